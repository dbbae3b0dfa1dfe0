/*
 * Stand-in for the backend's sign-in part (not a part of the SDK): phone accounts and their
 * passwords, the recaptcha codes it would text to a phone (kept here, for a test to read), the
 * cookie state, following many anchors at once, and KS3 upload info (the avatar's; other types
 * go on to StandInWebPay) and request signing. IM tokens are StandInMessages', the app's
 * release StandInServices'.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static server.StandInServer.*;
import static server.StandInViews.*;

public class StandInSignIn {

    /** ErrNo of a phone that has no account; the login screen offers to register it. */
    public static final int ERR_NO_ACCOUNT = 1030;
    public static final int ERR_WRONG_PASSWORD = 1031;
    public static final int ERR_PHONE_TAKEN = 1032;
    public static final int ERR_WRONG_CAPTCHA = 1033;
    public static final String MSG_WRONG_PASSWORD = "Wrong phone number or password";
    public static final String MSG_WRONG_CAPTCHA = "Wrong verification code";
    /** SendReCaptchaReq.Type: 1 register, 2 get back the password, 3 anchor. */
    public static final int CAPTCHA_REGISTER = 1;
    public static final int CAPTCHA_PASSWORD = 2;

    private static final String KS3_ACCESS_KEY = "standin";
    private static final byte[] KS3_SECRET = "stand-in ks3 secret".getBytes(StandardCharsets.UTF_8);

    private static final Map<StandInServer, StandInSignIn> sInstances = new HashMap<>();

    private final StandInServer mServer;
    private final Map<String, String> mPasswords = new HashMap<>();
    private final Map<String, Account> mPhones = new HashMap<>();
    /** The last code sent for "type:phone". */
    private final Map<String, String> mCaptchas = new HashMap<>();
    private final Random mRandom = new Random();
    private int mNextKey = 1;
    private int mNextObject = 1;
    private StandInSignIn(StandInServer server) {
        mServer = server;
    }

    static void register(StandInServer server) {
        StandInSignIn signIn = new StandInSignIn(server);
        sInstances.put(server, signIn);
        signIn.registerEndpoints();
    }

    /** The sign-in part of a server. */
    public static StandInSignIn of(StandInServer server) {
        return sInstances.get(server);
    }

    /** Opens an account for a phone and password, as a registration would. */
    public Account addPhoneAccount(String phone, String password) {
        synchronized (mServer) {
            Account account = mServer.addAccount(newKey(), 0);
            mPhones.put(phone, account);
            mPasswords.put(phone, password);
            return account;
        }
    }

    public Account getPhoneAccount(String phone) {
        synchronized (mServer) {
            return mPhones.get(phone);
        }
    }

    /** The code last sent to a phone for a SendReCaptchaReq.Type, or null. */
    public String sentCaptcha(String phone, int type) {
        synchronized (mServer) {
            return mCaptchas.get(type + ":" + phone);
        }
    }

    /** A new session key (cookie) for an account. */
    String newSession(Account account) {
        String key = newKey();
        mServer.mAccountsByKey.put(key, account);
        return key;
    }

    private String newKey() {
        return "session-" + (mNextKey++) + "-" + Integer.toHexString(mRandom.nextInt());
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** Checks and uses up the code sent to a phone; a wrong or missing code is refused. */
    private void useCaptcha(int type, String phone, String code) throws ApiError {
        String sent = mCaptchas.get(type + ":" + phone);
        if (sent == null || !sent.equals(code)) {
            throw new ApiError(ERR_WRONG_CAPTCHA, MSG_WRONG_CAPTCHA);
        }
        mCaptchas.remove(type + ":" + phone);
    }

    private static void checkPassword(String password) throws ApiError {
        if (password.length() < 6 || password.length() > 16) {
            throw new ApiError(ERR_BAD_REQUEST, "password must have 6 to 16 characters");
        }
    }

    /** UserLoginResponse / UserRegisterResponce; AccountStat 2 while the profile has no name. */
    private static JsonObject session(String key, Account account) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("UserKey", key);
        rsp.addProperty("OpenId", account.openId);
        rsp.addProperty("IsOfficial", false);
        rsp.addProperty("AccountStat", account.stringAttr(ATTR_NAME) == null ? 2 : 1);
        return rsp;
    }

    private void registerEndpoints() {
        // Captcha types of the other screens (3, an anchor's phone) go to the endpoint registered before.
        final Endpoint otherCaptcha = mServer.mOpenEndpoints.get("/account/sendrecaptcha");
        mServer.mOpenEndpoints.put("/account/sendrecaptcha", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                String phone = string(body, "Phone");
                int type = intOf(body, "Type");
                if (type != CAPTCHA_REGISTER && type != CAPTCHA_PASSWORD && otherCaptcha != null) {
                    return otherCaptcha.handle(caller, body);
                }
                if (!phone.matches("1[3-9]\\d{9}")) {
                    throw new ApiError(ERR_BAD_REQUEST, "bad phone number");
                }
                if (type == CAPTCHA_REGISTER && mPhones.containsKey(phone)) {
                    throw new ApiError(ERR_PHONE_TAKEN, "This phone number is registered already");
                }
                if (type == CAPTCHA_PASSWORD && !mPhones.containsKey(phone)) {
                    throw new ApiError(ERR_NO_ACCOUNT, "This phone number is not registered");
                }
                // Six digits with no leading zero: the app sends the code as a number.
                mCaptchas.put(type + ":" + phone, String.valueOf(100000 + mRandom.nextInt(900000)));
                JsonObject rsp = new JsonObject();
                rsp.addProperty("NeedVcode", false);
                return rsp;
            }
        });
        mServer.mOpenEndpoints.put("/account/userregister", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                String phone = string(body, "UserAccount");
                String password = string(body, "UserPassword");
                if (mPhones.containsKey(phone)) {
                    throw new ApiError(ERR_PHONE_TAKEN, "This phone number is registered already");
                }
                checkPassword(password);
                useCaptcha(CAPTCHA_REGISTER, phone, string(body, "Captcha"));
                Account account = addPhoneAccount(phone, password);
                return session(newSession(account), account);
            }
        });
        mServer.mOpenEndpoints.put("/account/userlogin", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                String phone = string(body, "UserAccount");
                Account account = mPhones.get(phone);
                if (account == null) {
                    throw new ApiError(ERR_NO_ACCOUNT, "This phone number is not registered");
                }
                if (!mPasswords.get(phone).equals(string(body, "UserPassword"))) {
                    throw new ApiError(ERR_WRONG_PASSWORD, MSG_WRONG_PASSWORD);
                }
                return session(newSession(account), account);
            }
        });
        mServer.mOpenEndpoints.put("/account/findpassword", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                String phone = string(body, "UserAccount");
                String password = string(body, "UserPassword");
                Account account = mPhones.get(phone);
                if (account == null) {
                    throw new ApiError(ERR_NO_ACCOUNT, "This phone number is not registered");
                }
                checkPassword(password);
                useCaptcha(CAPTCHA_PASSWORD, phone, string(body, "Captcha"));
                mPasswords.put(phone, password);
                return session(newSession(account), account);
            }
        });
        mServer.mEndpoints.put("/account/querycookiestat", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) {
                JsonObject rsp = new JsonObject();
                rsp.addProperty("AccountStat", caller.stringAttr(ATTR_NAME) == null ? 2 : 1);
                // A live that the anchor left without ending it can be resumed.
                rsp.addProperty("CanResume", isLive(caller));
                rsp.addProperty("IsOfficial", false);
                rsp.addProperty("Name", text(caller, ATTR_NAME));
                rsp.addProperty("OpenId", caller.openId);
                rsp.addProperty("Sex", caller.intAttr(ATTR_SEX));
                rsp.addProperty("Url", text(caller, ATTR_AVATAR));
                return rsp;
            }
        });
        mServer.mEndpoints.put("/relation/createmultirelation", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                for (int openId : ints(body, "OpenIdList")) {
                    if (mServer.mAccountsById.get(openId) == null || openId == caller.openId) {
                        throw new ApiError(ERR_BAD_REQUEST, "cannot follow " + openId);
                    }
                }
                for (int openId : ints(body, "OpenIdList")) {
                    caller.following.add(openId);
                }
                return new JsonObject();
            }
        });
        // Upload types other than the avatar (an anchor's photos) go to the endpoint registered before.
        final Endpoint otherUpload = mServer.mEndpoints.get("/universal/queryuploadinfo");
        mServer.mEndpoints.put("/universal/queryuploadinfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                int type = intOf(body, "UploadType");
                if (type != 1 && otherUpload != null) {
                    return otherUpload.handle(caller, body);
                }
                if (type != 1 && type != 2) {
                    throw new ApiError(ERR_BAD_REQUEST, "unknown UploadType");
                }
                String bucket = type == 1 ? "avatar" : "anchor-photo";
                String key = caller.openId + "/" + (mNextObject++);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("BucketName", bucket);
                rsp.addProperty("Ks3Domain", "127.0.0.1:" + mServer.getPort());
                rsp.addProperty("ObjectKey", key);
                rsp.addProperty("DownloadUrl", "http://127.0.0.1:" + mServer.getPort() + "/" + bucket + "/" + key);
                return rsp;
            }
        });
        mServer.mEndpoints.put("/universal/getauthinfo", new Endpoint() {
            @Override
            public JsonElement handle(Account caller, JsonObject body) throws ApiError {
                String resource = string(body, "Resource");
                if (resource.isEmpty()) {
                    throw new ApiError(ERR_BAD_REQUEST, "Resource missing");
                }
                String toSign = string(body, "HttpMethod") + "\n" + string(body, "ContentMd5") + "\n"
                        + string(body, "ContentType") + "\n" + string(body, "Date") + "\n"
                        + string(body, "Headers") + resource;
                JsonObject rsp = new JsonObject();
                rsp.addProperty("Signagture", "KSS " + KS3_ACCESS_KEY + ":" + sign(toSign));
                rsp.addProperty("Date", string(body, "Date"));
                return rsp;
            }
        });
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(KS3_SECRET, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
