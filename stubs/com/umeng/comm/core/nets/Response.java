/* Stand-in for the umeng community SDK: a reply; errCode 0 means success. */
package com.umeng.comm.core.nets;

public class Response {

    public int errCode;

    public Response() {
    }

    public Response(int errCode) {
        this.errCode = errCode;
    }
}
