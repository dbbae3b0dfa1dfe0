/*
 * Drives the login screen. It checks phone and password input and sends phone logins through
 * UserApi.doLogin. Platform logins go through KsyInernalLoginManager and then
 * KsyunLoginApi.thirdPartLogin. Both paths parse the reply into UserLoginResponse, store the user
 * key as the cookie and the user info in UserInfoManager, save the official flag in preferences,
 * and branch on AccountStat: 1 means logged in and 2 means registration info is still needed.
 * Input values are read back from the view whenever they are needed, never kept here. The inner
 * text watcher keeps the submit button and field selection in step with typing.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.KsyInernalLoginManager;
import com.ksyun.android.ddlive.apshare.login.OnLoginListener;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sharelogin.ThirdLoginRequester;
import com.ksyun.android.ddlive.ui.enterance.contract.UserInfoContract;
import com.ksyun.android.ddlive.ui.enterance.model.KsyunLoginApi;
import com.ksyun.android.ddlive.utils.ErrorTypeUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.util.NetworkUtil;

import org.json.JSONObject;

/**
 * 登录页面逻辑
 */
public class LoginPresenter {

    /**
     * Every outcome of validation, networking and parsing is reported through this view rather
     * than returned to the caller.
     */
    private UserInfoContract.UserInfoView view;
    private KsyunLoginApi loginApi;
    private Context context;
    private UserApi userApi;

    public LoginPresenter(UserInfoContract.UserInfoView view, Context context) {
        this.view = view;
        this.context = context;
        // Only the third-party path uses loginApi; the phone path calls UserApi's static doLogin.
        loginApi = new KsyunLoginApi();
        userApi = new UserApi();
    }

    /**
     * 处理第三方登录回传数据
     */
    private void handleThirdPartLogin(final UserInfoBundle bundle) {
        // A null bundle is dropped: no request is sent and the view gets no call.
        if (bundle != null) {
            loginApi.thirdPartLogin("login_tag", bundle, new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse error) {
                    // A transport failure here is only logged; the view receives no callback on
                    // this path.
                    KsyLog.d("thirdLogin", "onFailure ....");
                }

                @Override
                public void onSuccess(JSONObject response) {
                    // The reply is parsed into a BaseResponse whose payload is cast to
                    // UserLoginResponse in each step below.
                    BaseResponse resp = BaseParser.parseJsonObject(response, UserLoginResponse.class);
                    KsyLog.d("thirdLogin", "response = " + response);
                    KsyLog.d("thirdLogin", "resp.isSuccess() = " + resp.isSuccess());
                    if (resp.isSuccess()) {
                        // The user info must be stored before getUserInfo() is read back two steps
                        // later to set the official flag.
                        UserInfoManager.setCookie(((UserLoginResponse) resp.getRspObject()).getUserKey());
                        UserInfoManager.setUserInfo((UserLoginResponse) resp.getRspObject());
                        //设置是否为官方帐号
                        PreferencesUtil.putBoolean(context, "is_official", ((UserLoginResponse) resp.getRspObject()).isOfficial());
                        UserInfoManager.getUserInfo().setIsOfficial(((UserLoginResponse) resp.getRspObject()).isOfficial());
                        int mAccountStat = ((UserLoginResponse) resp.getRspObject()).AccountStat;

                        KsyLog.d("thirdLogin", "mAccountStat = " + mAccountStat);
                        // For example, a reply with AccountStat 2 sends the platform bundle to
                        // showRegisterInfo. Any value other than 1 or 2 ends here with no view
                        // call.
                        if (mAccountStat == 1) {
                            view.onLoginSuccess();
                        } else if (mAccountStat == 2) {
                            view.showRegisterInfo(bundle);
                        }
                    } else if (resp.getErrNo() == BeanConstants.LOGIN_NO_FOUND_ACCOUNT_ERROR) {
                        //错误码1030不做提示
                    } else if(resp.getErrNo() == BeanConstants.UER_IN_BLACKLIST_ERROR) {
                        // Error 1180 is routed to showErrorDialog rather than
                        // showThirdPartyLoginError, so its message lands in a different place in
                        // the view.
                        String msg = resp.failMsg();
                        view.showErrorDialog(msg);
                    } else {
                        String msg = resp.failMsg();
                        // Any other server error goes to the third-party error slot, not to
                        // showError.
                        view.showThirdPartyLoginError(msg);
                    }
                }
            });
        }
    }

    /**
     * 检查输入内容是否符合要求
     */
    private boolean validateInput() {
        //校验手机号
        if(!isPhoneValid()) {
            // The phone is checked first, so when both fields are bad only the phone message
            // appears. Each failure shows one message and returns false.
            view.showError(context.getResources().getString(R.string.register_phone_num_incorrect));
            return false;
        }
        //校验密码
        if(!isPasswordValid()) {
            view.showError(context.getResources().getString(R.string.register_password_format_incorrect));
            return false;
        }
        return true;
    }

    /**
     * 校验手机信息是否合法
     */
    private boolean isPhoneValid() {
        // The format rule is in Utils.isMobileNO; the view's text is passed untrimmed.
        return Utils.isMobileNO(view.getPhone());
    }

    /**
     * 校验密码是否合法
     */
    private boolean isPasswordValid() {
        // Length is counted on the untrimmed text and must be between 6 and 16 inclusive. "12345"
        // (5 characters) fails, "123456" passes and a 17-character password fails; spaces count as
        // characters.
        return !TextUtils.isEmpty(view.getPassword()) &&
                view.getPassword().length() >= 6  &&
                view.getPassword().length() <= 16;
    }

    public void goToRegister() {
        view.showRegister();
    }

    public void bindInputWatchers(EditText etPhone, EditText etPassword) {
        // These tag strings select the branch in InputTextWatcher.onTextChanged, so they must
        // match the literals checked there.
        etPhone.addTextChangedListener(new InputTextWatcher("et_phone", etPhone));
        etPassword.addTextChangedListener(new InputTextWatcher("et_password", etPassword));
    }

    public void loginWithPlatform(String platName) {
        // A new manager is made on every call, and the static init is repeated before its login
        // runs.
        final KsyInernalLoginManager loginManager = new KsyInernalLoginManager();
        KsyInernalLoginManager.init(ThirdLoginRequester.getInstance());
        KsyLog.d("thirdLogin","platName = " + platName);
        loginManager.login(KsyunLiveClient.sApplicationContext, platName, new OnLoginListener() {
            @Override
            public boolean onError(Throwable t) {
                KsyLog.d("thirdLogin","onError");
                // Every platform error shows the client-may-not-be-installed message, whatever the
                // Throwable is.
                view.showThirdPartyLoginError(KsyunLiveClient.sApplicationContext.getString(R.string.ksyun_login_have_problems_client_may_not_installed));
                return false;
            }

            @Override
            public boolean onLogin(UserInfoBundle infoBundle) {
                KsyLog.d("thirdLogin","onLogin");
                // A completed platform login is handed to handleThirdPartLogin for the server
                // exchange.
                handleThirdPartLogin(infoBundle);
                return true;
            }
        });
    }

    public void login() {
        // The order is validate, then check connectivity, then show loading and report the click.
        // Failing either check sends no request.
        if(validateInput()) {
            if (NetworkUtil.isNetworkConnected(context)) {
                view.showLoading();

                /** 友盟统计【登录】按钮点击事件*/
                UmengUtils.reportCustomEvent(context, "entrance_login_click_event", "type", "app");

                // Phone and password are read from the view again here rather than reusing the
                // values validateInput checked.
                UserApi.doLogin("login_tag", view.getPhone(), view.getPassword(), new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {
                        /** 友盟统计登录事件, 登录失败*/
                        UmengUtils.reportCustomEvent(context, "entrance_login_result", "type", "failure", "failure_reason", ErrorTypeUtil.getNetworkFailureHint(context));
                        // Both callbacks first undo the progress state (hideLoading,
                        // setLoginButtonEnabled) so the view never stays stuck loading.
                        view.hideLoading();
                        view.setLoginButtonEnabled(true);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        view.hideLoading();
                        view.setLoginButtonEnabled(true);

                        // Loading is cleared before parsing, so every server reply, success or
                        // error, leaves the button enabled.
                        BaseResponse resp = BaseParser.parseJsonObject(response, UserLoginResponse.class);
                        if(resp.isSuccess()) {
                            /** 友盟统计登录事件, 登录成功*/
                            UmengUtils.reportCustomEvent(context, "entrance_login_result", "type", "success");

                            // This is the same storage sequence as the third-party path: cookie,
                            // user info, then the official flag in preferences and on the stored
                            // user.
                            UserInfoManager.setCookie(((UserLoginResponse) resp.getRspObject()).getUserKey());
                            UserInfoManager.setUserInfo((UserLoginResponse) resp.getRspObject());
                            //设置是否为官方帐号
                            PreferencesUtil.putBoolean(context, "is_official", ((UserLoginResponse) resp.getRspObject()).isOfficial());
                            UserInfoManager.getUserInfo().setIsOfficial(((UserLoginResponse) resp.getRspObject()).isOfficial());

                            int mAccountStat = ((UserLoginResponse) resp.getRspObject()).AccountStat;
                            // AccountStat 1 finishes login, and 2 asks for registration info.
                            // Other values make no view call.
                            if (mAccountStat == 1) {
                                view.onLoginSuccess();
                            } else if (mAccountStat == 2) {
                                // A phone login has no platform data, so registration info is
                                // requested with a null bundle.
                                view.showRegisterInfo(null);
                            }
                        } else if(resp.getErrNo() == BeanConstants.LOGIN_NO_FOUND_ACCOUNT_ERROR) {
                            /** 友盟统计登录事件, 登录失败*/
                            UmengUtils.reportCustomEvent(context, "entrance_login_result", "type", "failure", "failure_reason", ErrorTypeUtil.getErrorHint(context, resp.getErrNo()));
                            // Unlike the third-party flow, error 1030 here is reported and shown
                            // through onAccountNotFound.
                            view.onAccountNotFound();
                        } else if (resp.getErrNo() == BeanConstants.UER_IN_BLACKLIST_ERROR) {
                            // The blacklist case is the only server failure on this path not
                            // reported to analytics.
                            String msg = resp.failMsg();
                            view.showErrorDialog(msg);
                        } else {
                            /** 友盟统计登录事件, 登录失败*/
                            UmengUtils.reportCustomEvent(context, "entrance_login_result", "type", "failure", "failure_reason", ErrorTypeUtil.getErrorHint(context, resp.getErrNo()));

                            String msg = resp.failMsg();
                            // Remaining server errors use the plain showError, unlike the
                            // third-party path.
                            view.showError(msg);
                        }
                    }
                });
            } else {
                // With no connection, an error is shown and no request is made. Loading was never
                // shown on this branch.
                view.showError(context.getResources().getString(R.string.net_request_failed));
            }
        } else {
            // On invalid input the login button is enabled again and the error message was
            // already shown by validateInput.
            view.setLoginButtonEnabled(true);
        }
    }

    public void clearPhone() {
        view.clearPhone();
    }

    public void togglePasswordVisibility() {
        view.togglePasswordVisibility();
    }

    //判断下一步是否可用
    public void goToForgotPassword() {
        // The phone is passed on after the phone check only, not the password length rules used
        // at submit time.
        view.showGetBackPassword(isPhoneValid());
    }

    /**
     * 输入文本监听
     */
    private class InputTextWatcher implements TextWatcher {
        /**
         * This is the field being watched. Its selected state follows whether it holds non-blank
         * text.
         */
        private EditText editText;
        /**
         * Either "et_phone" or "et_password". Any other value skips the submit logic but still
         * updates the selected state.
         */
        private String fieldName;

        InputTextWatcher(String fieldName, EditText editText) {
            this.fieldName = fieldName;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(fieldName.equals("et_phone")) {
                // Blankness is tested after trim: "  " counts as empty and " 1" as filled.
                boolean isValid = s.toString().trim().length() > 0 ? true : false;
                view.setPhoneFilled(isValid);

                // The other field is read from the view, so submit is enabled only when both
                // fields hold non-blank text. Format rules are not applied until login().
                String password = view.getPassword();
                if(isValid && password != null && password.trim().length() > 0) {
                    view.setSubmitEnabled(true);
                } else {
                    view.setSubmitEnabled(false);
                }
            } else if(fieldName.equals("et_password")) {
                // This mirrors the phone branch: the typed password is trimmed and the phone is
                // read from the view.
                String inputPassword = s.toString().trim();
                String phone = view.getPhone();

                boolean isValid = inputPassword.length() > 0 ? true : false;
                if(phone != null && phone.trim().length() > 0 && isValid) {
                    view.setSubmitEnabled(true);
                } else {
                    view.setSubmitEnabled(false);
                }
            }

            //有输入内容时设为选中状态
            if(s.toString().trim().length() > 0) {
                // The selected state is updated for both fields, after the submit state.
                editText.setSelected(true);
            } else {
                editText.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }

    }
}
