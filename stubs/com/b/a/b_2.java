/* Stand-in for the upload SDK's failure (see com.b.c.d): the host could not be reached. */
package com.b.a;

public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
