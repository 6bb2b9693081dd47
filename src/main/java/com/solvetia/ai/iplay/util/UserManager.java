/*
 * Singleton that reads the current user's id from MyApplication; the id is null before login and
 * after resetLogin.
 */
package com.solvetia.ai.iplay.util;

import com.aitak.model.UserInfo;
import com.solvetia.ai.iplay.MyApplication;

public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    // 登錄用戶的id，未登錄時為null
    public String getUserId() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }
}
