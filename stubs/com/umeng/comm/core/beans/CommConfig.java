/* Stand-in for the umeng community SDK: the community settings, here only the logged-in user. */
package com.umeng.comm.core.beans;

public class CommConfig {

    private static final CommConfig config = new CommConfig();

    /** Null (or a user without id) while nobody is logged in. */
    public CommUser loginedUser;

    public static CommConfig getConfig() {
        return config;
    }
}
