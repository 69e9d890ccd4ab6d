/* Stand-in for the umeng community SDK: the push provider the community uses. */
package com.umeng.comm.core.push;

public interface Pushable {

    void disable();
}
