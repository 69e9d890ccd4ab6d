/* Stand-in for the umeng community SDK: hands out the one community instance. */
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {

    public static CommunitySDK getCommSDK(Context context) {
        CommunitySDKImpl.get().attach(context);
        return CommunitySDKImpl.get();
    }
}
