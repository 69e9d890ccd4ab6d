/* Stand-in for the umeng community SDK: where a community account comes from. */
package com.umeng.comm.core.beans;

public enum Source {
    SELF_ACCOUNT
}
