/*
 * Process-wide holder for a launch parameter string, a host prefix and a user entity. The fields
 * are static, so every caller sees the same values. The single instance is created lazily on the
 * first getInstance call.
 */
package com.zensatra.h5;

import com.zensatra.common.entity.UserEntity;

public class AppInfo {
    private static AppInfo mInstance;
    private static String mAppParams;
    private static String mAppHost;
    private static UserEntity mUserEntity;

    public static AppInfo getInstance(){
        if(mInstance==null){
            mInstance = new AppInfo();
        }
        return mInstance;
    }
    public String getmAppParams() {
        return mAppParams;
    }

    public void setmAppParams(String mAppParams) {
        // Writes the static field, so the value is shared by every instance and by later
        // activities.
        this.mAppParams = mAppParams;
    }

    public void setUserEntity(UserEntity entity){
        mUserEntity = entity;
    }
    public UserEntity getUserEntity(){
        return mUserEntity;
    }

    public void setAppHost(String host){
        mAppHost = host;
    }
    public String getAppHost(){
        return mAppHost;
    }
}
