/* Stand-in for the umeng community SDK: its push provider, which hands on to umeng push (PushAgent). */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.push.Pushable;
import com.umeng.message.PushAgent;

public class PushSDKManager {

    private static final PushSDKManager instance = new PushSDKManager();

    private final Pushable current = new Pushable() {
        @Override
        public void disable() {
            PushAgent.getInstance(CommunitySDKImpl.get().context()).disable();
        }
    };

    public static PushSDKManager getInstance() {
        return instance;
    }

    public Pushable getCurrentSDK() {
        return current;
    }
}
