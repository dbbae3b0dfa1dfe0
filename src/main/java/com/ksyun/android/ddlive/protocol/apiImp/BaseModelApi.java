/*
 * Shared base of the API classes: it holds the host prefixes, the endpoint paths and the channel,
 * and builds every HTTP request. Each helper joins getServerHost() to an endpoint path, fills a
 * new header map with Accept-Encoding gzip,deflate and the Statistics header, and hands off to
 * HttpUtil, returning the Volley JsonRequest it gives back. The WithCookie helpers also add a
 * UserKey header; POST bodies are "{}", a GsonUtil serialization of a request object, or a
 * caller-supplied string. Because the host is resolved per call, a change of environment code
 * applies to the next request built. init() is separate and only updates CHANNEL from the
 * manifest.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.AppEnvironment;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.http.HttpUtil;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.StatisticUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseModelApi {
    /**
     * Not final: init() replaces this default with the manifest's UMENG_CHANNEL value when one is
     * present, so reads before init() see "android_common".
     */
    public static String CHANNEL = "android_common";

    /**
     * Every prefix already ends with the /v2.0 segment and has no trailing slash, so an endpoint
     * path, which starts with "/", is appended directly; only the release prefix uses https.
     */
    public static final String SERVER_PREFIX_RELEASE = "https://live.api-host.example/v2.0";
    public static final String SERVER_PREFIX_SANDBOX = "http://sandbox.live.api-host.example/v2.0";
    public static final String SERVER_PREFIX_TEST = "http://test.live.api-host.example/v2.0";
    public static final String SERVER_PREFIX_DEV = "http://dev.live.api-host.example/v2.0";
    public static final String SERVER_PREFIX_PRE = "http://pre.live.api-host.example/v2.0";
    private static final String DEV_SHARE_URL = "http://dev.live.api-host.example:8980";

    private static final String TAG = "BaseModelApi";
    /**
     * Header name constants; the request helpers below set the Statistics header, but none of them
     * sets Channel.
     */
    public static final String HEADER_CHANNEL = "Channel";
    public static final String HEADER_STATISTICS = "Statistics";
    protected static final String cookie = "";

    /**
     * Module segments; the full endpoint constants below spell these segments out literally
     * instead of building on them, so changing one here does not change those paths.
     */
    protected static final String UNIVERSAL = "/universal";
    protected static final String MESSAGE = "/message";
    protected static final String RECOMMEND = "/recommend";
    protected static final String FEEDBACK = "/feedback";
    protected static final String HOME_PAGE = "/homepage";
    protected static final String ROOM = "/room";
    protected static final String RECOMMENDERANDAGENT = "/recommenderandagent";
    protected static final String COMMON = "/common";
    protected static final String REPLAY = "/vod";
    protected static final String RELATION = "/relation";
    protected static final String Financial = "/financial";
    protected static final String SEARCH = "/search";
    protected static final String VIP = "/vip";
    protected static final String TOPIC = "/topic";
    protected static final String UserState = "/userstate";
    protected static final String RedPacket = "/redpacket";
    protected static final String zmxy = "/zmxy";


    /**
     * Endpoint paths, each joined to the host by plain concatenation; for example, with
     * environment code 1, UserLogin resolves to SERVER_PREFIX_TEST + "/account/userlogin", a URL
     * ending in /v2.0/account/userlogin.
     */
    protected static final String UserRegister = "/account/userregister";
    protected static final String GetImToken = "/message/getimtoken";
    protected static final String UserLogin = "/account/userlogin";
    protected static final String SendReCaptcha = "/account/sendrecaptcha";
    protected static final String OperaRelationBlackList = "/account/operrelationblacklist";
    protected static final String SetUserAttr = "/account/setuserattr";
    protected static final String UserLogout = "/account/userlogout";
    /**
     * The few public paths here can be read from outside this package and its subclasses, unlike
     * the protected ones.
     */
    public static final String Setusershopurl = "/account/setusershopurl";
    public static final String Queryshopurllist = "/account/queryshopurllist";
    protected static final String GetVerifyCode = "/account/getvcode";
    protected static final String GetbackPsw = "/account/findpassword";
    protected static final String ThirdPartLogin = "/account/thirdpartylogin";
    protected static final String QueryCookieStat = "/account/querycookiestat";
    protected static final String SyncMessage = "/message/syncmessage";
    protected static final String QueryHomepage = "/homepage/queryhomepageinfo";
    protected static final String QueryUserInfo = "/account/queryuserattr";
    protected static final String QueryRecommendList = "/recommend/queryrecommendlist";
    protected static final String QueryRoomInfo = "/room/queryroominfo";
    protected static final String GetReplayerData = "/vod/beginvod";
    protected static final String EnterOrQuitRoom = "/room/userenterorquitroom";
    protected static final String SendClickLike = "/room/clicklike";
    protected static final String ShareDone = "/room/sharedone";
    protected static final String QueryGiftList = "/gift/querygiftlist";
    protected static final String QuerycontributionList = "/gift/querycontributionlist";
    protected static final String SendGift = "/gift/sendgift";
    protected static final String QueryOpenIdByToken = "/account/getmystructids";
    protected static final String QueryRelationBlackList = "/account/queryrelationblacklist";
    protected static final String QueryMyGrade = "/homepage/queryrankinfo";
    protected static final String QueryLivingRoom = "/room/querylivingroom";
    protected static final String QueryRelationList = "/relation/queryrelationuserlist";
    protected static final String DoAnchorApplyAction = "/account/anchorsubmitaudit";
    protected static final String CreateRelation = "/relation/createrelation";
    protected static final String DeleteRelation = "/relation/deleterelation";
    protected static final String QueryReplayList = "/vod/getmyvodlist";
    protected static final String QueryAnchorReplay = "/vod/getvodlist";
    protected static final String DeleteReplay = "/vod/delmyvod";
    protected static final String GetMyCoverPic = "/account/getmycoverpic";
    protected static final String SetUserCoverPic = "/account/setusercoverpic";
    protected static final String GetRechargeInfo = "/financial/getrechargeinfo";
    protected static final String QueryForbidComment = "/room/queryforbidcomment";
    protected static final String ForbidComment = "/room/forbidcomment";
    protected static final String IsRelated = "/relation/isrelated";
    protected static final String QueryRoomUserIsManager = "/room/queryroomuserismanager";
    protected static final String QueryRoomUserList = "/room/queryroomuserlist";
    protected static final String SearchUserList = "/search/searchuserlist";

    protected static final String queryglobalconfiglist = "/universal/queryglobalconfiglist";


    protected static final String QueryRoomManagerList = "/room/queryroommanagerlist";
    protected static final String CreateReport = "/feedback/createreport";
    protected static final String Createtransaction = "/financial/createtransaction";
    protected static final String Checktransactionstatus = "/financial/checktransactionstatus";
    protected static final String Getzmxyinfo = "/zmxy/getzmxyinfo";
    protected static final String Gift = "/gift";

    protected static final String Queryanchorstatue = "/account/queryanchorlivestate";
    protected static final String QueryAuditState = "/account/anchorqueryauditstat";
    protected static final String Queryanchorrecommendlist = "/recommend/queryanchorrecommendlist";
    protected static final String BeginLive = "/room/beginlive";
    protected static final String EndLive = "/room/endlive";
    protected static final String UploadInfo = "/universal/queryuploadinfo";
    /**
     * Like the other paths, this one has a leading "/", so joining it to the host produces
     * ".../v2.0/video/livestream".
     */
    protected static final String LiveStream = "/video/livestream";
    protected static final String ReportUserState = "/userstate/reportuserstate";

    public static final String QueryShareGetDrill = "/recommenderandagent/getinvitecodeinfo";
    public static final String QueryAgentIdAndNickName = "/recommenderandagent/queryuseragent";
    protected static final String GrabRedPacket = "/redpacket/grabpacket";

    protected static final String QueryReportListInfo = "/feedback/queryreporttypeinfo";
    protected static final String SendMail = "/message/sendmail";

    protected static final String OperRoomManager = "/room/operroommanager";

    protected static final String Querystartpagelist = "/universal/querystartpagelist";
    protected static final String CreateFeedback = "/feedback/createfeedback";

    protected static final String QueryPushStreamAddr = "/room/querypushstreamaddr";
    protected static final String QueryPullStreamAddr = "/room/querypullstreamaddr";
    public static final String QueryAvatarAudit = "/account/queryiconreviewstat";
    protected static final String QueryTopicList = "/topic/querytopiclist";
    protected static final String AddTopic = "/topic/addtopic";
    protected static final String Getzfbzhimainfo = "/financial/getzfbzhimainfo";

    protected static final String CheckAliPayTransaction = "/financial/checkalipayresult";
    protected static final String CreateAliPayTransaction = "/financial/createalipaytransaction";
    /**
     * This path ends with an open query parameter, so the business id has to be concatenated onto
     * it before it is used as an api path; the helpers below only prepend the host.
     */
    public static final String ServiceAgrement = "/feedback/GetUserProtocol?BusinessId=";


    protected static final String ConsumeList = "/gift/queryconsumelist";
    protected static final String Relationmultianchor = "/relation/createmultirelation";

    protected static final String SendComment = "/room/sendcomment";


    protected static final String BindPush = "/message/bindpush";


    protected static final String ACCOUNT = "/account";
    protected static final String AuthInfo = "/universal/getauthinfo";
    /**
     * Used by BannerApi.queryBannerListReq through exeRequestWithCookie, so the banner query
     * carries the UserKey header.
     */
    protected static final String QUERYBANNERLIST = "/universal/querybannerlist";

    protected static final String VISITOR_CREATE_TOKEN = "/account/visitorcreatetoken";
    protected static final String QUERY_VIP_INFO = "/vip/querymyvipinfo";
    protected static final String BUY_VIP = "/vip/buyvip";


    protected static final String QueryUserBlackListRelation = "/account/queryuserblacklistrelation";

    protected static final String CHECKNEWVERSION = "/universal/checknewversion";


    /**
     * A plain public int; nothing in this class puts it into a request or a header.
     */
    public static final int CLIENT_SYSTEM_ANDROID = 2; //客户端系统类型-Android

    /**
     * Adds the Statistics header from StatisticUtil; each helper calls it after setting its other
     * headers, and since the keys differ nothing is overwritten.
     */
    private static void addHeader(HashMap<String, String> header) {
        String st = StatisticUtil.getHeader();
        header.put(HEADER_STATISTICS, st);
    }

    /**
     * GET variant: the params map is handed to HttpUtil.sendGet unchanged and the URL built here
     * has no query string, so any encoding of params happens there; no UserKey header is sent.
     */
    protected static JsonRequest<JSONObject> exeGetRequest(String api, String requestTag, HashMap<String, String> params, ResponseCallback callback) {
        String url = getServerHost() + api;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip,deflate");
        //添加参数的上报
        addHeader(headers);
        return HttpUtil.sendGet(url, requestTag, params, headers, callback);
    }

    /**
     * Posts the literal body "{}" without a UserKey header, so the request carries no user key
     * from this class.
     */
    protected static JsonRequest<JSONObject> exeRequest(String api, String requestTag, ResponseCallback callback) {
        String url = getServerHost() + api;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip,deflate");
        //添加参数的上报
        addHeader(headers);
        return HttpUtil.sendPost(url, requestTag, "{}", headers, callback);
    }

    /**
     * Like the previous overload, but the body is the JSON text that GsonUtil.bean2Json produces
     * for param.
     */
    protected static JsonRequest<JSONObject> exeRequest(String api, String requestTag, Object param, ResponseCallback callback) {
        String url = getServerHost() + api;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip,deflate");
        //添加参数的上报
        addHeader(headers);
        return HttpUtil.sendPost(url, requestTag, GsonUtil.bean2Json(param), headers, callback);
    }

    protected static JsonRequest<JSONObject> exeRequestWithCookie(String api, String requestTag, ResponseCallback callback) {
        String url = getServerHost() + api;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip,deflate");
        // The user key is fetched from the AppEnvironment singleton each time a request is built,
        // so every request carries the key current at that moment rather than one cached here.
        headers.put("UserKey", AppEnvironment.getInstance().getUserKey());
        //添加参数的上报
        addHeader(headers);
        return HttpUtil.sendPost(url, requestTag, "{}", headers, callback);
    }

    /**
     * Serializes param like the cookie-less Object overload and adds the UserKey header; this is
     * the path BannerApi takes.
     */
    protected static JsonRequest<JSONObject> exeRequestWithCookie(String api, String requestTag, Object param, ResponseCallback callback) {
        String url = getServerHost() + api;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("UserKey", AppEnvironment.getInstance().getUserKey());
        //添加参数的上报
        addHeader(headers);
        return HttpUtil.sendPost(url, requestTag, GsonUtil.bean2Json(param), headers, callback);
    }

    /**
     * Java picks this overload over the Object one whenever the argument's static type is String,
     * so a prepared JSON string is posted verbatim; a String held in an Object variable goes to
     * the overload above and through bean2Json instead.
     */
    protected static JsonRequest<JSONObject> exeRequestWithCookie(String api, String requestTag, String content, ResponseCallback callback) {
        String url = getServerHost() + api;
        HashMap<String, String> headers = new HashMap<>();

        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("UserKey", AppEnvironment.getInstance().getUserKey());
        //添加参数的上报
        addHeader(headers);
        return HttpUtil.sendPost(url, requestTag, content, headers, callback);
    }

    /**
     * This reads UMENG_CHANNEL from the application meta-data. A missing key keeps the default
     * channel. If the application has no meta-data at all, metaData is null and the default
     * channel is kept as well.
     */
    public static void init() {
        try {
            // Looks up this app's own package with GET_META_DATA so that metaData is filled in
            // from the manifest.
            ApplicationInfo app = AppEnvironment.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(AppEnvironment.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            //通过getString获取相应的value的值
            String channelStr = app.metaData != null ? app.metaData.getString("UMENG_CHANNEL") : null;
            if (channelStr != null) {
                CHANNEL = channelStr;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failing only prints the stack trace; CHANNEL keeps whatever value it had.
            e.printStackTrace();
        }
    }

    /**
     * Resolves the host on every call from AppEnvironment's environment code: 0 release, 1 test, 2
     * dev, 3 pre, 4 sandbox.
     */
    public static String getServerHost() {
        // Dev is the fallback: an unknown code such as 7 matches no case, so the dev prefix is
        // returned.
        String pre = SERVER_PREFIX_DEV;
        switch (AppEnvironment.getInstance().getEnvironment()) {
            case 0:
                pre = SERVER_PREFIX_RELEASE;
                break;
            case 1:
                pre = SERVER_PREFIX_TEST;
                break;
            case 2:
                pre = SERVER_PREFIX_DEV;
                break;
            case 3:
                pre = SERVER_PREFIX_PRE;
                break;
            case 4:
                pre = SERVER_PREFIX_SANDBOX;
                break;
        }
        return pre;
    }
}
