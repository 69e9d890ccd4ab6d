/* Stand-in for the upload SDK's answer (see com.b.c.d): the HTTP status the host gave. */
package com.b.a;

public class Response {

    public final int statusCode;

    public Response(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Whether the host took the upload. */
    public boolean a() {
        return statusCode == 200;
    }
}
