/*
 * Keeps login data and app settings in one SharedPreferences file through a single static instance
 * that init creates. Every static method dereferences that instance, so calling any of them before
 * init throws NullPointerException. Each save method sets an in-memory field and stages the value
 * on one shared Editor. Nothing reaches the file until commit() is called. Some read methods cache
 * the value in its field and return that from then on, while others reread the file on every call,
 * and this decides whether a saved but uncommitted value is visible.
 */
package com.dorlalor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ArtSharedPreferences {

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * One Editor is created once and reused by every save method and by commit, so changes from
     * separate save calls pile up until the next commit.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * ART单例
     */
    private static ArtSharedPreferences mInstance;

    /**
     * 产品名
     */
    private String preferenceName = "Art_SharedPreferences";

    /**
     * 用户名称
     */
    private  String userName;
    /**
     * Key names are fixed strings shared by save and read, so renaming one loses access to values
     * already stored under the old key.
     */
    private  String userNameKey="userName";

    /**
     * 用户密码
     */
    private  String userPassword;
    private  String userPasswordKey="userPassword";


    /**
     * deviceToken
     */
    private  String deviceToken;


    /**
     * 用户的ID
     */
    private  String userId;
    private  String userIdKey="userId";

    private  boolean isLogin;
    private String loginStateKey="isLogin";

    /**
     * 存LOGIN的号码
     */
    private String LoginPhone;
    private String LoginPhoneKey="LoginPhone";

    /**
     * egg屏蔽词版本
     */
    private int filterVersion;
    private String filterVersionKey="filterversion";

    private String shareId;
    private String shareIdKey="shareId";

    /**
     * egg 启动页 活动信息
     */
    private String ActivityMessage;
    private String ActivityMessageKey="activitymessageKey";

    /**
     * egg deviceToken
     */
    private String deviceTokenKey="deviceTokenKey";

    /**
     * 构造方法
     *
     * @param context
     */
    private ArtSharedPreferences(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(preferenceName, Context.MODE_APPEND);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Only the first context is kept; later calls with another context leave the existing
        // instance and its file unchanged.
        if (mInstance == null) {
            mInstance = new ArtSharedPreferences(context);
        }

    }

    /**
     * save LOGIN Phone
     *
     * @param LoginPhone
     */
    public static void saveLoginPhone(String LoginPhone) {
        mInstance.LoginPhone = LoginPhone;
        // Only staged on the editor; the file keeps its old value until commit().
        mInstance.mEditor.putString(mInstance.LoginPhoneKey, LoginPhone);
    }

    /**
     * get SaveLOGIN Phone
     *
     * @return
     */
    public static String readLoginPhone() {
        // Reads the file on each call, so a phone number saved but not yet committed is not
        // returned; an absent key gives an empty string.
        mInstance.LoginPhone = mInstance.mSharedPreferences.getString(mInstance.LoginPhoneKey, "");
        return mInstance.LoginPhone;
    }
    /**
     * save 活动信息
     *
     * @param ActivityMessage
     */
    public static void saveActivityMessage(String ActivityMessage) {
        mInstance.ActivityMessage = ActivityMessage;
        mInstance.mEditor.putString(mInstance.ActivityMessageKey, ActivityMessage);
    }
    /**
     * get 活动信息
     *
     * @return
     */
    public static String readActivityMessage() {
        mInstance.ActivityMessage = mInstance.mSharedPreferences.getString(mInstance.ActivityMessageKey, "");
        return mInstance.ActivityMessage;
    }
    /**
     * save ShareId
     *
     * @param shareId
     */
    public static void saveShareId(String shareId) {
        mInstance.shareId = shareId;
        mInstance.mEditor.putString(mInstance.shareIdKey, shareId);
    }
    /**
     * get ShareId
     *
     * @return
     */
    public static String readShareId() {
        mInstance.shareId = mInstance.mSharedPreferences.getString(mInstance.shareIdKey, "");
        return mInstance.shareId;
    }


    /**
     * save FilterVersion
     *
     * @param filterVersion
     */
    public static void saveFilterVersion(int filterVersion) {
        mInstance.filterVersion = filterVersion;
        mInstance.mEditor.putInt(mInstance.filterVersionKey, filterVersion);
    }

    /**
     * get  FilterVersion
     *
     * @return
     */
    public static int readFilterVersion() {
        // Returns -1 when no version has been committed.
        mInstance.filterVersion = mInstance.mSharedPreferences.getInt(mInstance.filterVersionKey, -1);
        return mInstance.filterVersion;
    }
    /**
     * 保存当前用户ID
     *
     * @param userId
     */
    public static void saveUserId(String userId) {
        mInstance.userId = userId;
        mInstance.mEditor.putString(mInstance.userIdKey, userId);
    }

    /**
     * 获取当前用户ID
     *
     * @return
     */
    public static String readUserId() {
        // Caches after the first read; because saveUserId also sets this field, a new id is
        // returned at once, even before commit().
        if (mInstance.userId == null) {
            mInstance.userId = mInstance.mSharedPreferences.getString(mInstance.userIdKey, "");
        }
        return mInstance.userId;
    }
    public static String readDevicetoken() {
        if (mInstance.deviceToken == null) {
            mInstance.deviceToken = mInstance.mSharedPreferences.getString(mInstance.deviceTokenKey, "");
        }
        return mInstance.deviceToken;
    }
    public static String readUserId(String defValue) {
        String temp = readUserId();
        // Example: with nothing stored, readUserId returns "" and this returns defValue; any
        // non-empty id is returned as is.
        return temp.equals("") ? defValue : temp;
    }

    /**
     * 保存当前用户名称
     *
     * @param username
     */
    public static void saveUsername(String username) {
        mInstance.userName = username;
        mInstance.mEditor.putString(mInstance.userNameKey,username);
    }

    public static void saveDevicetoken(String deviceToken) {
        mInstance.deviceToken = deviceToken;
        mInstance.mEditor.putString(mInstance.deviceTokenKey, deviceToken);
    }


    /**
     * 获取当前登录用户名称
     *
     * @return
     */
    public static String readUsername() {
        if (mInstance.userName == null) {
            mInstance.userName = mInstance.mSharedPreferences.getString(mInstance.userNameKey,"");
        }
        return mInstance.userName;
    }

    /**
     * 获取当前登录用户名称
     *
     * @return
     */
    public static String readUsername(String defValue) {
        String temp = readUsername();
        return temp.equals("") ? defValue : temp;
    }

    /**
     * save UserPassword
     *
     * @param password
     */
    public static void saveUserPassword(String password) {
        mInstance.userPassword = password;
        mInstance.mEditor.putString(mInstance.userPasswordKey, password);
    }

    /**
     * is Login
     *
     * @param isLogin
     */
    public static void saveIsLoginState(boolean isLogin) {
        mInstance.isLogin = isLogin;
        mInstance.mEditor.putBoolean(mInstance.loginStateKey, isLogin);
    }

    /**
     * clear UserPassword
     */
    public static void clearUserPassword() {
        // The file changes only on commit(); the cached userPassword field is emptied at once.
        mInstance.userPassword = "";
        mInstance.mEditor.remove(mInstance.userPasswordKey);
    }

    public static String readUserPassword() {
        if (mInstance.userPassword == null) {
            mInstance.userPassword = mInstance.mSharedPreferences.getString(mInstance.userPasswordKey, "");
        }
        return mInstance.userPassword;
    }

    public static String readUserPassword(String defValue) {
        String temp = readUserPassword();
        return temp.equals("") ? defValue : temp;
    }

    public static boolean readIsLoginState() {
        // Only a false cache is checked again: once true has been read or saved it is returned
        // without touching the file, while false rereads the file each time.
        if (!mInstance.isLogin) {
            mInstance.isLogin = mInstance.mSharedPreferences.getBoolean(mInstance.loginStateKey, false);
        }
        return mInstance.isLogin;
    }

    public static boolean readIsLoginState(boolean defState) {
        boolean temp = readIsLoginState();
        // Returns true if the state is true, otherwise defState; for example a false state with
        // defState true returns true.
        return temp?temp:defState;
    }

    /**
     * 提交
     */
    public static void commit() {
        // commit() writes all staged changes to the file synchronously on the calling thread.
        mInstance.mEditor.commit();
    }
}
