package com.ksyun.android.ddlive;

import android.content.Context;

/**
 * Process-wide state of the SDK: the application context, the server environment (ENV_TYPE:
 * 0 release, 1 test, 2 dev, 3 pre, 4 sandbox) and the current account's UserKey, BusinessId and
 * OpenId that the request layer reads.
 */
public class AppEnvironment {

    /**
     * Created eagerly with the class, so every caller shares one instance and no creation race
     * exists.
     */
    private static final AppEnvironment sInstance = new AppEnvironment();

    private Context mContext;
    private int mEnvironment;
    private String mUserKey = "";
    private int mBusinessId;
    private int mOpenId;

    public static AppEnvironment getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Only the application context is kept, so this process-wide holder never keeps an
        // activity alive. A context that returns no application context is kept as given.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void init(Context context, int environment) {
        init(context);
        mEnvironment = environment;
    }

    public Context getContext() {
        return mContext;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public String getUserKey() {
        return mUserKey;
    }

    public void setUserKey(String userKey) {
        // null is stored as "", so getUserKey never returns null.
        mUserKey = userKey == null ? "" : userKey;
    }

    public int getBusinessId() {
        return mBusinessId;
    }

    public void setBusinessId(int businessId) {
        mBusinessId = businessId;
    }

    public int getOpenId() {
        return mOpenId;
    }

    public void setOpenId(int openId) {
        mOpenId = openId;
    }
}
