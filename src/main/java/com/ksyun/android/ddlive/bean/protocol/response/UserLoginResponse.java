package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Reply of password and third-party login: the session key, the user's open id, whether the
 * account is official, and the account state (1 ready, 2 profile still to fill in).
 */
public class UserLoginResponse {
    /**
     * Starts empty, not null.
     */
    public String UserKey = "";
    /**
     * Starts at -1, so a missing key is distinguishable from a real id of 0.
     */
    public int OpenId = -1;
    public boolean IsOfficial;
    /**
     * Left at 0, it matches neither state 1 nor state 2.
     */
    public int AccountStat;

    public String getUserKey() {
        return UserKey;
    }

    public int getOpenId() {
        return OpenId;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public int getAccountStat() {
        return AccountStat;
    }
}
