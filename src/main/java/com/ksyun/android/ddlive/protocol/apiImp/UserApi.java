/*
 * Client calls for the account, verification code, anchor audit, VIP, shop, credit, IM token and
 * cover picture endpoints of the live service. Most methods are one-line wrappers that hand a
 * server path, the caller's request tag, an optional request object and a ResponseCallback to the
 * inherited exeRequest or exeRequestWithCookie helpers, and results arrive only through that
 * callback. reportUserStatus differs by returning the JsonRequest the helper built.
 * doSyncGetKs3TokenAction differs further: it builds its own JSON body and headers, posts through
 * HttpUtil, blocks the calling thread on a latch until one of its callbacks runs, and returns an
 * AuthResult or null.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.bean.authority.AnchorAuthorityUploadInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.GetImTokenReq;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryAnchorLiveStateReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryCookieStatReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryUserAttrReq;
import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReq;
import com.ksyun.android.ddlive.bean.protocol.request.STAnchorSubmitAuditReq;
import com.ksyun.android.ddlive.bean.protocol.request.STBuyVipReq;
import com.ksyun.android.ddlive.bean.protocol.request.STCreateMultiRelationReq;
import com.ksyun.android.ddlive.bean.protocol.request.STGetZfbZhimaInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.STGetZmxyInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryConsumeListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryMyVipInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.STSetUserShopUrlReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendReCaptchaReq;
import com.ksyun.android.ddlive.bean.protocol.request.SetUserAttrReq;
import com.ksyun.android.ddlive.bean.protocol.request.SetUserCoverPicReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserGetbackpswReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserLoginReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserRegisterReq;
import com.ksyun.android.ddlive.bean.protocol.request.VisitorCreateTokenReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.Ks3AuthResponse;
import com.ksyun.android.ddlive.net.http.HttpUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.DeviceIdUtil;
import com.ksyun.android.ddlive.utils.StatisticUtil;
import com.ksyun.ks3.services.AuthResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user api
 */
public class UserApi extends BaseModelApi {


    /**
     * Log tag passed to LogUtil in the signing call; the KsyLog calls there take no tag.
     */
    public static final String TAG = "UserApi";

    /**
     * 注册
     *
     * @param requestTag
     * @param phone
     * @param verifyCode
     * @param password
     * @param deviceId
     * @param callback
     */
    public static void doRegisterAction(String requestTag, String phone, String verifyCode, String password,
                                        String deviceId, ResponseCallback callback) {
        // Registration uses exeRequest, without the cookie, because the user has no session yet.
        // The trailing client system type is passed unchanged into the request object, as in the
        // other calls that pass it.
        exeRequest("/account/userregister", requestTag,
                new UserRegisterReq(phone, password, verifyCode, deviceId, CLIENT_SYSTEM_ANDROID),
                callback);
    }

    /**
     * 登录
     *
     * @param requestTag
     * @param phone
     * @param password
     * @param callback
     */
    public static void doLogin(String requestTag, String phone, String password, ResponseCallback callback) {
        // Login also goes without a cookie. It passes the same client system type as registration.
        exeRequest("/account/userlogin", requestTag, new UserLoginReq(phone, password, CLIENT_SYSTEM_ANDROID),
                callback);
    }

    /**
     * 上传用户信息,不带头像更新用户信息接口
     *
     * @param nickName
     * @param gender
     * @param age
     * @param briefInfo
     * @param birthDate
     * @param requestTag
     * @param callback
     */
    public static void doUploadUserInfoAction(String requestTag, String nickName, int gender, int age, String briefInfo,
                                              String birthDate, String star, String city,
                                              int type, ResponseCallback callback) {
        // The nine-argument SetUserAttrReq constructor carries the full profile. Several methods
        // below post to this same /account/setuserattr path, and the constructor overload each one
        // picks is what decides the attributes placed in the body.
        exeRequestWithCookie("/account/setuserattr", requestTag,
                new SetUserAttrReq(nickName, gender, age, briefInfo, birthDate, star, city, type),
                callback);
    }

    /**
     * 修改用户资料
     *
     * @param nickName
     * @param requestTag
     * @param callback
     */
    public static void doUploadClientInfoAction(String requestTag, String nickName,String avatarUrl,int sex,ResponseCallback callback) {
        // Same path as the full profile update, but the request is built from only the nickname,
        // the avatar URL and the sex through the three-argument constructor.
        exeRequestWithCookie("/account/setuserattr", requestTag,
                new SetUserAttrReq(nickName, avatarUrl,sex),
                callback);
    }

    /**
     * This sends only a content string and a type through the two-argument SetUserAttrReq
     * constructor.
     */
    public static void doUploadUserOneAttrAction(String requestTag, String content, int type, ResponseCallback callback){
        exeRequestWithCookie("/account/setuserattr", requestTag,
                new SetUserAttrReq(content, type),
                callback);
    }

    /**
     * 上传头像
     *
     * @param uploadInfo
     * @param requestTag
     * @param callback
     */
    public static void doUploadUserAvatarAction(String requestTag, String uploadInfo, ResponseCallback callback) {
        // The one-argument constructor takes the upload info string alone and sends it to the same
        // attribute path as the profile updates above.
        exeRequestWithCookie("/account/setuserattr", requestTag, new SetUserAttrReq(uploadInfo), callback);
    }


    /**
     * 获取验证码
     *
     * @param requestTag
     * @param businessId
     * @param callback
     */
    public static void sendVerifyCodeAction(String requestTag, String phone, int businessId, int type,
                                            String ksCaptchaCode, String ksCaptchaTicket, ResponseCallback callback) {
        // The device ID is computed here from DeviceIdUtil rather than taken from the caller,
        // unlike doRegisterAction. The captcha code and ticket are passed through unchanged, and
        // the call uses exeRequest, as registration and login do.
        exeRequest("/account/sendrecaptcha", requestTag,
                new SendReCaptchaReq(phone, businessId, type, DeviceIdUtil.getUniquePsuedoID(), ksCaptchaCode,
                        ksCaptchaTicket),
                callback);
    }

    /**
     * 获取图片验证码
     *
     * @param requestTag
     * @param callback
     */
    public static void doGetPictureVerifyCodeAction(String requestTag, ResponseCallback callback) {
        // This exeRequest overload takes no request object, so no body object is built for the
        // picture code request.
        exeRequest("/account/getvcode", requestTag, callback);
    }

    /**
     * 提交主播资质认证申请
     *
     * @param requestTag
     * @param callback
     */
    public static void doAnchorApplyAction(String requestTag, AnchorAuthorityUploadInfo uploadInfo,
                                           ResponseCallback callback) {
        // uploadInfo is dereferenced for every argument, so a null argument throws
        // NullPointerException before any request is built. The second constructor argument is
        // always the empty string, the slot that the six-argument overload further down fills with
        // zhengjianNo.
        exeRequestWithCookie("/account/anchorsubmitaudit", requestTag,
                new STAnchorSubmitAuditReq(uploadInfo.getTureName(), "", uploadInfo.getPhone(), uploadInfo.getAgentId(),
                        uploadInfo.getAnchorIDCard(), uploadInfo.getUrl(), uploadInfo.getIdCardReverseUrl(),
                        uploadInfo.getIdCardWithHandUrl(), uploadInfo.getCaptcha(), uploadInfo.getLifePhotoUrl(), uploadInfo.getStep()), callback);
    }

    /**
     * 提交主播资质认证申请
     *
     * @param requestTag
     * @param callback
     */
    public static void doAnchorApplyAction2(String requestTag, AnchorAuthorityUploadInfo uploadInfo,
                                            ResponseCallback callback) {
        // Same fields in the same order as doAnchorApplyAction, plus two trailing values from
        // uploadInfo, isbRetZmxy() and getBizNo(), which select the thirteen-argument constructor;
        // the empty second argument is kept.
        exeRequestWithCookie("/account/anchorsubmitaudit", requestTag,
                new STAnchorSubmitAuditReq(uploadInfo.getTureName(), "", uploadInfo.getPhone(), uploadInfo.getAgentId(),
                        uploadInfo.getAnchorIDCard(), uploadInfo.getUrl(), uploadInfo.getIdCardReverseUrl(),
                        uploadInfo.getIdCardWithHandUrl(), uploadInfo.getCaptcha(), uploadInfo.getLifePhotoUrl(), uploadInfo.getStep(), uploadInfo.isbRetZmxy(), uploadInfo.getBizNo()), callback);
    }

    /**
     * 主播提交用户认证信息
     *
     * @param requestTag
     * @param trueName 姓名
     * @param zhengjianNo 证件号码
     * @param tel 手机号
     * @param agentId 代理id
     * @param anchorIDCard 身份认证码
     * @param displayUrl id图像
     * @param callback
     */
    public static void doAnchorApplyAction(String requestTag, String trueName, String zhengjianNo,
            String tel,  int agentId, String anchorIDCard,String displayUrl, ResponseCallback callback){
        // Plain-argument overload: the six values go to the six-argument constructor in the order
        // received, with zhengjianNo in the slot the uploadInfo overloads fill with the empty
        // string.
        exeRequestWithCookie("/account/anchorsubmitaudit",requestTag,
                new STAnchorSubmitAuditReq(trueName,zhengjianNo,tel,agentId,anchorIDCard,displayUrl),callback);
    }

    /**
     * 获取用户信息
     *
     * @param requestTag
     * @param openIdList
     * @param attrIdList
     * @param callback
     */
    public static void doQueryUserInfo(String requestTag, List<Integer> openIdList, List<Integer> attrIdList,
                                       ResponseCallback callback) {
        // Both lists go into QueryUserAttrReq as given; nothing here checks them for null or
        // emptiness.
        exeRequestWithCookie("/account/queryuserattr", requestTag,
                new QueryUserAttrReq(openIdList, attrIdList),
                callback);
    }

    /**
     * 获取KS3上传信息
     */
    public static void doKs3UploadPrepareInfoQuery(String requestTag, Ks3UploadPrepareInfoReq uploadPrepareInfoReq,
                                                   ResponseCallback callback) {
        // The caller builds the whole Ks3UploadPrepareInfoReq, and it is passed on as is.
        exeRequestWithCookie("/universal/queryuploadinfo", requestTag, uploadPrepareInfoReq, callback);
    }


    /**
     * Field names for JSON bodies; doSyncGetKs3TokenAction below puts six of them (HTTP_METHOD,
     * CONTENT_TYPE, DATE, CONTENT_MD_5, RESOURCE and the private HEADERS) into its request body.
     */
    public static final String HTTP_METHOD = "HttpMethod";

    public static final String CONTENT_TYPE = "ContentType";

    public static final String DATE = "Date";

    public static final String CONTENT_MD_5 = "ContentMd5";

    public static final String RESOURCE = "Resource";

    public static final String DOWNLOAD_URL = "DownloadUrl";

    public static final String OBJECT_KEY = "ObjectKey";

    public static final String BUCKET_NAME = "BucketName";

    public static final String HEADER = "Header";

    public static final String SIGNATURE = "Signature";

    /**
     * Private and spelled with a trailing s, unlike the public HEADER key above; it is the key
     * under which the signing request sends the headers string.
     */
    private static final String HEADERS = "Headers";

    // 同步获取KS3签名，阻塞到请求返回为止
    public static AuthResult doSyncGetKs3TokenAction(String requestTag, String httpMethod,
                                                           String contentType, String date, String contentMd5, String resource, String headers) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HTTP_METHOD, httpMethod);
            jsonObject.put(CONTENT_TYPE, contentType);
            jsonObject.put(DATE, date);
            jsonObject.put(CONTENT_MD_5, contentMd5);
            jsonObject.put(RESOURCE, resource);
            jsonObject.put(HEADERS, headers);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // A one-element array lets the anonymous callback store the result, because locals it
        // captures must be effectively final; it stays null unless a successful reply is parsed.
        final AuthResult[] result = {null};
        // Count of one: each of the two callbacks counts down once, and whichever runs releases
        // the await below.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        // Headers are assembled by hand because this call goes straight to HttpUtil.sendPost
        // instead of through the exeRequest helpers; UserKey is the cookie as UserInfoManager
        // holds it at the moment of the call.
        Map<String, String> headerMaps = new HashMap<>();
        headerMaps.put("UserKey", UserInfoManager.getCookie());
        headerMaps.put("Accept-Encoding", "gzip,deflate");
        headerMaps.put("Statistics", StatisticUtil.getHeader());
        KsyLog.d("requestTag = "+requestTag);
        KsyLog.d("jsonObject.toString() = "+jsonObject.toString());
        // Only the header names are logged, so the cookie value does not reach the log.
        KsyLog.d("headerMaps = "+headerMaps.keySet());
        // The URL is the server host from BaseModelApi joined to the path, and the body is the
        // text of the JSON object built above.
        HttpUtil.sendPost(BaseModelApi.getServerHost() + "/universal/getauthinfo", requestTag, jsonObject.toString(), headerMaps, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                KsyLog.e("doSyncGetKs3TokenAction  Get ks3 token failure , code = "+error.statusCode+",message = "+error.getBody());
                LogUtil.e(TAG, "Get ks3 token failure , code = "+error.statusCode+",message = "+error.getBody());
                // Releases the waiting thread with the result still null, so the caller sees a
                // transport failure as a null AuthResult.
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(JSONObject rspJson) {
                KsyLog.e("doSyncGetKs3TokenAction onSuccess ....");
                // The reply is parsed into a BaseResponse whose payload is a Ks3AuthResponse; its
                // signature and date become the AuthResult.
                BaseResponse baseResponse = BaseParser.parseJsonObject(rspJson,Ks3AuthResponse.class);
                // A reply that parses but is not marked successful leaves the result null, the
                // same outcome as a transport failure.
                if (baseResponse.isSuccess())
                {
                    Ks3AuthResponse ks3AuthResponse = (Ks3AuthResponse)baseResponse.getRspObject();
                    result[0] = new AuthResult(ks3AuthResponse.getSignagture(), ks3AuthResponse.getDate());
                }
                // Counted down on both branches, so the waiting thread is released whether or not
                // the server reported success.
                countDownLatch.countDown();
            }

        });

        try {
            // Waits with no timeout. If neither callback ever runs, this never returns, and a
            // callback that could only run on this same thread would never release it.
            countDownLatch.await();
        } catch (InterruptedException exception) {
            // Catching InterruptedException clears the thread's interrupt status, and nothing here
            // restores it; the method then returns whatever the array holds, normally null.
            exception.printStackTrace();
            KsyLog.e("InterruptedException = "+exception);
            LogUtil.e(TAG, "doSyncGetKs3TokenAction count down latch error");
        }
        // Null covers three cases: a transport failure, a non-success reply and an interrupted
        // wait. Callers must check for it before using the signature.
        return  result[0];
    }


    /**
     * 更新推送状态
     *
     * @description
     */
    public static void doUploadUserPushNotifyConfigAction(String requestTag, boolean enablePushNotify, int pushType,
                                                          ResponseCallback callback) {
        // The boolean and int constructor selects the push notification attributes; it shares the
        // setuserattr path with the profile updates above.
        exeRequestWithCookie("/account/setuserattr", requestTag,
                new SetUserAttrReq(enablePushNotify, pushType),
                callback);
    }

    /**
     * 取回密码(找回密码)
     */
    public static void doGetbackPswAction(String requestTag, String phone, String verifyCode, String newPsw,
                                          ResponseCallback callback) {
        // Password recovery runs without a cookie, like login. The code is sent as typed, leading
        // zeros included.
        exeRequest("/account/findpassword", requestTag,
                new UserGetbackpswReq(phone, newPsw, verifyCode, CLIENT_SYSTEM_ANDROID), callback);
    }

    /**
     * 注册没有phonenumber时候上传的接口
     */
    public static void doUploadUserInfoRegister(String requestTag, String nickName, int gender, String briefInfo,
                                                ResponseCallback callback) {
        // This sends the nickname, the gender and the brief info as user attributes.
        // It is used when registration carried no phone number.
        exeRequestWithCookie("/account/setuserattr", requestTag,
                new SetUserAttrReq(nickName, gender, briefInfo),
                callback);
    }

    /**
     * 退出登录
     *
     * @description
     */
    public static void doLogout(String requestTag, ResponseCallback callback) {
        // No request object is built; only the path and the tag go to the helper.
        exeRequestWithCookie("/account/userlogout", requestTag, callback);
    }

    /**
     * 查询主播直播状态
     *
     * @description
     */
    public static void doQueryAnchorStatus(String requestTag, List<Integer> anchorList, int businessId,
                                           ResponseCallback callback) {
        // anchorList and businessId go into QueryAnchorLiveStateReq unchanged.
        exeRequestWithCookie("/account/queryanchorlivestate", requestTag,
                new QueryAnchorLiveStateReq(anchorList, businessId),
                callback);
    }

    public static void doQueryAvatarAuditAction(String requestTag, ResponseCallback callback) {
        exeRequestWithCookie("/account/queryiconreviewstat", requestTag, callback);
    }


    /**
     * 检查统计信息是否过期
     *
     * @param requestTag
     * @param callback
     */
    public static void doCheckedCookieAction(String requestTag, String cookie, ResponseCallback callback) {
        // The cookie is passed in as an argument here, rather than read from UserInfoManager
        // inside this method.
        exeRequestWithCookie("/account/querycookiestat", requestTag,
                new QueryCookieStatReq(cookie),
                callback);
    }

    /**
     * 查询主播资质认证状态
     */

    public static void doQueryauditstate(String requestTag, ResponseCallback callback) {
        exeRequestWithCookie("/account/anchorqueryauditstat", requestTag, callback);
    }

    /**
     * Create visitor token
     *
     * @description
     */
    public static void doVistorCeretaToken(String requestTag, ResponseCallback callback) {
        // Goes through exeRequest, like the calls made before login, with only the client system
        // type in the body.
        exeRequest("/account/visitorcreatetoken", requestTag,
                new VisitorCreateTokenReq(CLIENT_SYSTEM_ANDROID), callback);
    }


    /**
     * 查询每日排行榜
     *
     * @param requestTag
     * @param callback
     */
    public static void doQueryMyGrade(String requestTag, ResponseCallback callback) {
        // Whatever the name says, the request goes to /homepage/queryrankinfo, with no body
        // object.
        exeRequestWithCookie("/homepage/queryrankinfo", requestTag, callback);
    }



    /**
     * /account/setusershopurl 设置主播添加线上商铺url
     * @param url
     * @description
     */
    public static void doSetbusinessshoplist(String requestTag,String url,ResponseCallback callback){
        // The url is the only value given to STSetUserShopUrlReq; the list of stored URLs is
        // queried separately by doQueryshopurllist.
        exeRequestWithCookie("/account/setusershopurl", requestTag,
                new STSetUserShopUrlReq(url),callback);
    }

    /**
     * /account/queryshopurllist 查询主播添加的商铺url
     * @description
     */
    public static void doQueryshopurllist(String requestTag,ResponseCallback callback){
        exeRequestWithCookie("/account/queryshopurllist",requestTag,callback);
    }

    /**
     * 获取主播推荐的列表
     *
     * @param requestTag
     * @param callback
     * @description
     */
    public static void doGetAnchorRecommendList(String requestTag, ResponseCallback callback) {
        exeRequestWithCookie("/recommend/queryanchorrecommendlist", requestTag, callback);
    }

    /**
     * 买vip
     *
     * @param vipId
     */
    public static void buyVipAction(String requestTag, long vipId, ResponseCallback callback) {
        // vipId is a long and is sent together with the client system type.
        exeRequestWithCookie("/vip/buyvip", requestTag,
                new STBuyVipReq(vipId, CLIENT_SYSTEM_ANDROID), callback);
    }

    public static void queryMyVipInfo(String requestTag, ResponseCallback callback) {
        // A request object holding only the client system type is sent, where the other query
        // calls here send none.
        exeRequestWithCookie("/vip/querymyvipinfo", requestTag,
                new STQueryMyVipInfoReq(CLIENT_SYSTEM_ANDROID), callback);
    }

    /**
     * 生成主播间关系
     *
     * @param anchorIds
     * @param callback
     */
    public static void repeatedRelationmultianchor(String requestTag, List<Integer> anchorIds, ResponseCallback callback) {
        // The whole list goes in one request, so a single call covers every anchor ID given.
        exeRequestWithCookie("/relation/createmultirelation", requestTag,
                new STCreateMultiRelationReq(anchorIds), callback);
    }

    /**
     * 获取我的推广信息
     *
     * @param callback
     */
    public static void doQueryShareGetDrill(String requestTag, ResponseCallback callback) {
        exeRequestWithCookie("/recommenderandagent/getinvitecodeinfo", requestTag, callback);
    }

    /**
     * 查询该用户的推荐人和代理人信息
     *
     * @param requestTag
     * @param callback
     * @description
     */
    public static void doQueryAgentId(String requestTag, ResponseCallback callback) {
        exeRequestWithCookie("/recommenderandagent/queryuseragent", requestTag, callback);
    }

    /**
     * 获取芝麻信用
     *
     * @param idCard
     * @param callback
     */
    public static void getZmxyInfo(String requestTag, String trueName, String idCard, ResponseCallback callback) {
        // The name and ID card number go to the /zmxy path; getzfbzhimainfo sends the same pair of
        // values to /financial/getzfbzhimainfo with its own request type.
        exeRequestWithCookie("/zmxy/getzmxyinfo", requestTag,
                new STGetZmxyInfoReq(trueName, idCard), callback);

    }

    /**
     * 支付宝芝麻信用
     * @param requestTag
     * @param identityname
     * @param identitycardno
     * @param callback
     */
    public static void getzfbzhimainfo(String requestTag, String identityname, String identitycardno,  ResponseCallback callback ){
        exeRequestWithCookie("/financial/getzfbzhimainfo", requestTag, new STGetZfbZhimaInfoReq(
                identityname, identitycardno
        ), callback);
    }
    /**
     * 获取消费记录
     * @param requestTag
     */
    public void QueryConsumeList(String requestTag, int queryStartPos, int queryNumber, ResponseCallback callback )
    {
        // Instance method, unlike most here, so it needs a UserApi object; the two ints are passed
        // unchanged into STQueryConsumeListReq.
        exeRequestWithCookie("/gift/queryconsumelist", requestTag, new STQueryConsumeListReq(queryStartPos, queryNumber), callback);
    }

    /**
     * 获取融云IM Token
     */
    public static void doGetRongIMToken(String requestTag, ResponseCallback callback) {
        // An empty GetImTokenReq is still sent as the body, unlike the calls that pass no request
        // object.
        exeRequestWithCookie("/message/getimtoken", requestTag, new GetImTokenReq(), callback);
    }

    /**
     * 获取用户的background image
     */
    public void doGetMyCoverPicReq(String requestTag, ResponseCallback callback) {
        // Instance method, as are doGetOpenIdByToken and doSetUserCoverPicReq, so these calls need
        // a UserApi object rather than the class.
        exeRequestWithCookie("/account/getmycoverpic", requestTag, callback);
    }

    public void doGetOpenIdByToken(String requestTag, ResponseCallback callback) {
        exeRequestWithCookie("/account/getmystructids", requestTag, callback);
    }

    /**
     * 更新用户的background image
     */
    public void doSetUserCoverPicReq(String requestTag,String url,int urlType, ResponseCallback callback) {
        // url and urlType go unchanged into SetUserCoverPicReq.
        exeRequestWithCookie("/account/setusercoverpic", requestTag, new SetUserCoverPicReq(
                url, urlType
        ), callback);
    }

    /**
     * The only wrapper that returns the JsonRequest built by exeRequestWithCookie, so the caller
     * can keep a handle on the request after it is issued.
     */
    public static JsonRequest<JSONObject> reportUserStatus(String requestTag, ReportUserStateReq reportUserStateReq, ResponseCallback callback) {
       return exeRequestWithCookie("/userstate/reportuserstate", requestTag, reportUserStateReq, callback);
    }

}
