/*
 * Stand-in for the umeng community SDK (com.umeng.comm.core), which no registry serves:
 * the listener a login provider completes; 200 means success.
 */
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int stCode, CommUser userInfo);
}
