/*
 * Runs the phone-number registration screen: input checks, SMS verification code requests with a
 * 60-second resend countdown, and the register call. sendVerifyCode may first route through a
 * picture-verification dialog; either way the countdown starts and disables resending until it
 * ends. InputWatcher re-checks the form on every keystroke to toggle the code and submit buttons.
 * onRegisterClicked runs full validation, then registers and stores the returned cookie and user
 * info.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STSendReCaptchaByVcodeRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserRegisterResponce;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginContract;
import com.ksyun.android.ddlive.utils.DeviceIdUtil;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.ErrorTypeUtil;
import com.ksyun.android.ddlive.utils.PictureVerifyUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.util.NetworkUtil;

import org.json.JSONObject;

public class RegisterPresenter implements LoginContract.LoginView {
    private final Context context;
    private final UserApi userApi;
    private final LoginContract.LoginNavigator view;
    private Activity activity;
    /**
     * The running resend timer; cancelCountdown stops it and clears the reference.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared with InputWatcher. While false, typing does not re-enable the code button. It starts
     * true so the button works before any code is sent.
     */
    private boolean countdownFinished = true;

    public RegisterPresenter(LoginContract.LoginNavigator view, UserApi userApi, Context context, Activity activity) {
        this.view = view;
        this.userApi = userApi;
        this.context = context;
        this.activity = activity;
    }

    private void startCountdown() {
        // Sixty seconds in one-second ticks. Each tick marks the countdown as running, and
        // onFinish marks it done and lets the view restore the button.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                countdownFinished = false;
                // Integer division drops the fraction: 42,700 ms remaining shows 42.
                view.showCountdown(millisUntilFinished / 1000);
            }

            public void onFinish() {
                countdownFinished = true;
                view.onCountdownFinished();
            }
        }.start();
    }

    /**
     * Checks run in order phone, code, password, and only the first failing one is reported, so a
     * bad phone hides any code or password error.
     */
    private boolean validateForm() {
        if (!isPhoneValid()) {
            view.showError(context.getResources().getString(R.string.register_phone_num_incorrect));
            return false;
        } else if (!isVerifyCodeValid()) {
            view.showError(context.getResources().getString(R.string.register_verify_code_incorrect));
            return false;
        } else if (!isPasswordValid()) {
            view.showError(context.getResources().getString(R.string.register_password_error));
            return false;
        }
        return true;
    }

    /**
     * The length must be 6 to 16 inclusive: a 5-character password fails, and 16 characters pass.
     */
    private boolean isPasswordValid() {
        return !TextUtils.isEmpty(view.getPassword())
                && view.getPassword().length() >= 6 && view.getPassword().length() <= 16;
    }


    private boolean isVerifyCodeValid() {
        // The code must be exactly 6 digits; registration sends it as typed.
        return !TextUtils.isEmpty(view.getVerifyCode()) && view.getVerifyCode().length() == 6
                && TextUtils.isDigitsOnly(view.getVerifyCode());
    }

    private boolean isPhoneValid() {
        return Utils.isMobileNO(view.getPhone());
    }

    /**
     * Order of checks: phone format, then connectivity, then the request. Each failure shows its
     * own message and sends nothing.
     */
    @Override
    public void sendVerifyCode() {
        if (isPhoneValid()) {
            if (NetworkUtil.isNetworkConnected(context)) {
                UserApi.sendVerifyCodeAction("register_tag", view.getPhone(), UserInfoManager.getBusinessId(), 1, "", "",
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject serverResponse) {
                                BaseResponse response
                                        = BaseParser.parseJsonObject(serverResponse, STSendReCaptchaByVcodeRsp.class);
                                if (response.isSuccess()) {
                                    // 需要图片验证时先弹出验证对话框
                                    if (((STSendReCaptchaByVcodeRsp) response.getRspObject()).NeedVcode) {
                                        DialogUtil.getInstants(activity).showPictureVerifyDialog(1, view.getPhone(), new PictureVerifyListener());
                                    } else {
                                        view.onVerifyCodeSent();
                                        startCountdown();
                                    }
                                } else {
                                    view.showServerError(response.failMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpResponse error) {
                                // A transport failure also calls onCountdownFinished, so the view
                                // restores the send button as if a countdown had ended.
                                view.onSendCodeFailed();
                                view.onCountdownFinished();
                            }
                        });
            } else {
                view.showServerError(context.getResources().getString(R.string.net_request_failed));
            }
        } else {
            view.showError(context.getResources().getString(R.string.register_phone_num_incorrect));
        }
    }

    /**
     * One watcher per field; every watcher re-evaluates the whole form, not just its own field.
     */
    @Override
    public void bindInputFields(final EditText phoneInput, final EditText passwordInput, EditText verifyCodeInput) {
        phoneInput.addTextChangedListener(new InputWatcher(phoneInput));
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput));
        verifyCodeInput.addTextChangedListener(new InputWatcher(verifyCodeInput));
    }

    private class InputWatcher implements TextWatcher {
        private EditText editText;

        InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            boolean mobileNum = view.getPhone().trim().length() > 0;
            view.setPhoneFilled(mobileNum);
            // The code button follows the phone field only when no countdown is running, so typing
            // cannot re-enable it mid-countdown.
            if (countdownFinished) {
                view.setCodeButtonEnabled(mobileNum);
            }
            // Submit enables only with a 6-digit code, a non-blank password and an
            // 11-character trimmed phone. Full validation still runs in validateForm when the user
            // submits.
            if (isVerifyCodeValid() && view.getPassword().trim().length() > 0 && view.getPhone().trim().length() == 11) {
                view.setSubmitEnabled(true);
            } else {
                view.setSubmitEnabled(false);
            }
            // The field's selected state follows whether its own text is non-blank.
            editText.setSelected(charSequence.toString().trim().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Analytics is reported only after validation passes. The network check follows, so an offline
     * attempt is still counted as a click.
     */
    @Override
    public void onRegisterClicked() {
        if (validateForm()) {
            UmengUtils.reportCustomEvent(context, "entrance_register_click_event", "type", "register");
            if (NetworkUtil.isNetworkConnected(context)) {
                view.showLoading();
                // Sends the phone, code and password as entered, plus a device ID from
                // DeviceIdUtil.
                UserApi.doRegisterAction("register_tag",
                        view.getPhone(),
                        view.getVerifyCode(),
                        view.getPassword(),
                        DeviceIdUtil.getUniquePsuedoID(),
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject serverResponse) {
                                view.hideLoading();
                                BaseResponse response
                                        = BaseParser.parseJsonObject(serverResponse, UserRegisterResponce.class);

                                if (response.isSuccess()) {
                                    UmengUtils.reportCustomEvent(context, "entrance_register_result", "type", "success");
                                    // The cookie and user info are stored only when the response
                                    // body is present, but onRegisterSuccess is called in either
                                    // case.
                                    if (response.getRspObject() != null) {
                                        // The cookie is the user key from the register response
                                        // and is stored before the user info.
                                        UserInfoManager.setCookie(((UserRegisterResponce) response.getRspObject()).getUserKey());
                                        UserInfoManager.setUserInfo(((UserRegisterResponce) response.getRspObject()));
                                    }
                                    view.onRegisterSuccess();
                                } else {
                                    String errorMessage = response.failMsg();
                                    UmengUtils.reportCustomEvent(context, "entrance_register_result", "type", "failure", "failure_reason",
                                            ErrorTypeUtil.getErrorHint(context, response.getErrNo()));
                                    view.showServerError(errorMessage);
                                }
                            }

                            @Override
                            public void onFailure(HttpResponse error) {
                                UmengUtils.reportCustomEvent(context, "entrance_register_result", "type", "failure", "failure_reason", ErrorTypeUtil.getNetworkFailureHint(context));
                                view.hideLoading();
                                // A transport failure uses showError with a fixed message, while
                                // server rejections above go through showServerError with the
                                // server's text.
                                view.showError(context.getResources().getString(R.string.register_request_failed));
                            }
                        });
            } else {
                view.showServerError(context.getResources().getString(R.string.net_request_failed));
            }
        }
    }

    /**
     * Called by the picture-verification dialog once the check passes, and it then starts the same
     * countdown as the direct path.
     */
    private class PictureVerifyListener implements PictureVerifyUtil.PictureVerifySuccessListener {

        @Override
        public void onPictureVerifySuccess() {
            view.onVerifyCodeSent();
            startCountdown();
        }
    }

    /**
     * Safe to call when no timer exists or when called twice, because of the null check;
     * countdownFinished is not changed here.
     */
    @Override
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onAgreementClicked() {
        view.openUserAgreement();
    }
}
