/* Stand-in for the umeng community SDK: the reply to a login check; errCode 0 means logged in. */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class LoginResponse extends Response {

    public LoginResponse(int errCode) {
        super(errCode);
    }
}
