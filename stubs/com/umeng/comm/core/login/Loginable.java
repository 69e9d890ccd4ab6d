/* Stand-in for the umeng community SDK: a login provider, which the app supplies (see LoginSDKManager). */
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {

    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);

    boolean isLogined(Context context);
}
