/* Stand-in for the umeng community SDK's local database: users go to the in-memory community. */
package com.umeng.comm.core.db.ctrl.impl;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunitySDKImpl;

public class DatabaseAPI {

    private static final DatabaseAPI instance = new DatabaseAPI();
    private final UserDBAPI userDBAPI = new UserDBAPI();

    public static DatabaseAPI getInstance() {
        return instance;
    }

    public UserDBAPI getUserDBAPI() {
        return userDBAPI;
    }

    public static class UserDBAPI {
        public void saveUserInfoToDB(CommUser user) {
            CommunitySDKImpl.get().addUser(user);
        }
    }
}
