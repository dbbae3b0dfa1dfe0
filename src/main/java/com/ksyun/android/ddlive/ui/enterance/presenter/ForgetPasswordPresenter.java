/*
 * Drives a password-reset form. Text watchers on the phone, code and password fields enable the
 * code and submit buttons. sendVerifyCode requests an SMS code, sometimes after a picture captcha.
 * submitResetPassword validates the fields and sends the phone, code and new password. canResend
 * is shared between the 60-second countdown and the watchers, so the code button stays under
 * countdown control while a countdown runs. A successful reset stores the returned cookie and user
 * info and reports analytics events.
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
import com.ksyun.android.ddlive.ui.enterance.contract.RegisterContract;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.ErrorTypeUtil;
import com.ksyun.android.ddlive.utils.PictureVerifyUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.util.NetworkUtil;

import org.json.JSONObject;

public class ForgetPasswordPresenter {

    private final RegisterContract.RegisterView view;
    private final UserApi userApi;
    private final Context context;
    /**
     * Starts true so the code button follows the phone field before any code is sent. Each
     * countdown tick clears it and the finish callback sets it again.
     */
    private boolean canResend = true;
    /**
     * Used only as the owner of the picture-captcha dialog.
     */
    private Activity activity;

    public ForgetPasswordPresenter(RegisterContract.RegisterView view, UserApi userApi, Context context,
                                   Activity activity) {
        this.view = view;
        this.userApi = userApi;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Counts down 60 seconds in 1-second ticks, and each call creates and starts a new timer. The
     * displayed value uses integer division: for example, 59500 ms left shows 59.
     */
    private void startCountdown() {
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This is set on every tick rather than before start, so the flag drops when the
                // first tick fires.
                canResend = false;
                view.showCountdown(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                canResend = true;
                view.onCountdownFinished();
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks the phone, then the code, then the password, and shows only the first failure's
     * message. It returns true only when all three pass.
     */
    private boolean validateInputs() {
        if (!isPhoneValid()) {
            view.showError(context.getResources().getString(R.string.register_phone_num_incorrect));
        } else if (!isVerifyCodeValid()) {
            view.showError(context.getResources().getString(R.string.register_verify_code_incorrect));
        } else if (!isPasswordValid()) {
            view.showError(context.getResources().getString(R.string.register_password_error));
        } else {
            return true;
        }
        return false;
    }

    /**
     * The length must be 6 to 16 characters inclusive and is not trimmed, so spaces count. For
     * example, "abc12" (5 characters) fails.
     */
    private boolean isPasswordValid() {
        return !TextUtils.isEmpty(view.getPassword()) && view.getPassword().length() >= 6 && view.getPassword().length() <= 16;
    }

    private boolean isVerifyCodeValid() {
        // Only the length, exactly 6, is checked here; the code is sent as typed at submit.
        return !TextUtils.isEmpty(view.getVerifyCode()) && view.getVerifyCode().length() == 6;
    }

    /**
     * The same check gates both the code request and the submit.
     */
    private boolean isPhoneValid() {
        return Utils.isMobileNO(view.getPhone());
    }

    /**
     * A valid phone and a network connection are both needed before any request is made. Otherwise
     * an error message is shown and nothing is sent.
     */
    public void sendVerifyCode() {
        if (isPhoneValid()) {
            if (NetworkUtil.isNetworkConnected(context)) {
                // The type value 2 passed here is the same one later given to the picture-verify
                // dialog. The tag string is shared with the reset request.
                UserApi.sendVerifyCodeAction("get_back_password_tag",
                        view.getPhone(), UserInfoManager.getBusinessId(),
                        2, "", "",
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                BaseResponse parseJsonObject = BaseParser
                                        .parseJsonObject(response,
                                                STSendReCaptchaByVcodeRsp.class);
                                if (parseJsonObject.isSuccess()) {
                                    // The server may require a picture captcha before the code is sent
                                    if (((STSendReCaptchaByVcodeRsp) parseJsonObject
                                            .getRspObject()).NeedVcode) {
                                        // No countdown starts here; it begins only from
                                        // PictureVerifyCallback once the captcha is passed.
                                        DialogUtil
                                                .getInstants(activity)
                                                .showPictureVerifyDialog(
                                                        2,
                                                        view.getPhone(),
                                                        new PictureVerifyCallback());
                                    } else {
                                        view.onVerifyCodeSent();
                                        startCountdown();
                                    }
                                } else {
                                    // Server error 1240 goes to onAccountNotFound and any other
                                    // failure shows the server message. In both cases no countdown
                                    // starts, so canResend stays as it was.
                                    if(parseJsonObject.getErrNo() == 1240){
                                        view.onAccountNotFound();
                                    }else {
                                        view.showServerError(parseJsonObject.failMsg());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpResponse error) {
                                // onCountdownFinished is also called so the view can restore its
                                // code button after a transport failure. canResend is left
                                // unchanged.
                                view.onSendCodeFailed();
                                view.onCountdownFinished();
                            }
                        });
            } else {
                view.showError(context.getResources().getString(R.string.net_request_failed));

            }
        } else {
            view.showError(context.getResources().getString(R.string.register_phone_num_incorrect));
        }
    }

    /**
     * One watcher is attached per field. Each one recomputes every button state from all three
     * fields, whichever field changed. Its own input is used only for the selected state.
     */
    private class InputWatcher implements TextWatcher {
        private EditText input;

        InputWatcher(EditText et) {
            input = et;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            boolean isPhoneFilled = view.getPhone().trim().length() > 0;
            view.setPhoneFilled(isPhoneFilled);
            // While a countdown runs, phone edits leave the code button's enabled state alone.
            if (canResend) {
                view.setCodeButtonEnabled(isPhoneFilled);
            }
            // This is looser than validateInputs: the phone only needs 11 characters after
            // trimming and the password only needs to be non-empty. For example, password "abc"
            // enables submit, but validateInputs then rejects it for being shorter than 6.
            boolean allFieldsValid= isVerifyCodeValid() &&
                    view.getPassword().trim().length() > 0 && view.getPhone().trim().length() == 11;
            view.setSubmitEnabled(allFieldsValid);

            boolean isNotEmpty = arg0.toString().trim().length() > 0;
            // arg0 is the changed field's text, so only that field's selected state is updated.
            input.setSelected(isNotEmpty);
        }
    }


    /**
     * Once the captcha passes, this behaves the same as a direct send success: it reports the code
     * as sent and starts the countdown.
     */
    private class PictureVerifyCallback implements PictureVerifyUtil.PictureVerifySuccessListener {
        @Override
        public void onPictureVerifySuccess() {
            view.onVerifyCodeSent();
            startCountdown();
        }
    }

    /**
     * Adds a watcher on every call, so calling it twice would run each watcher twice. The view
     * getters are read on each change and should return these fields' text.
     */
    public void bindInputWatchers(EditText phoneInput,
                                  EditText passwordInput, EditText verifyCodeInput) {
        phoneInput.addTextChangedListener(new InputWatcher(phoneInput));
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput));
        verifyCodeInput.addTextChangedListener(new InputWatcher(verifyCodeInput));
    }

    public void submitResetPassword() {
        if (validateInputs()) {
            if (NetworkUtil.isNetworkConnected(context)) {
                // The click event is reported only after validation and the network check pass.
                UmengUtils.reportCustomEvent(context,"entrance_forget_password_click_event");
                view.showLoading();
                UserApi.doGetbackPswAction("get_back_password_tag", view.getPhone(),
                        view.getVerifyCode(), view.getPassword(),
                        new ResponseCallback() {

                            @Override
                            public void onSuccess(JSONObject response) {
                                // Loading is hidden before parsing, so it is dismissed on both
                                // server success and server failure.
                                view.hideLoading();
                                BaseResponse parseJsonObject = BaseParser
                                        .parseJsonObject(response,
                                                UserRegisterResponce.class);
                                if (parseJsonObject.isSuccess()) {

                                    UmengUtils.reportCustomEvent(context,"entrance_forget_password_result",
                                            "type","success");

                                    // The cookie comes from the response's user key and is stored
                                    // along with the user info only when a response object exists.
                                    // onResetSuccess is called either way.
                                    if (parseJsonObject.getRspObject() != null) {
                                        UserInfoManager.setCookie(((UserRegisterResponce) parseJsonObject.getRspObject()).getUserKey());
                                        UserInfoManager.setUserInfo((UserRegisterResponce) parseJsonObject.getRspObject());
                                    }
                                    view.onResetSuccess();
                                } else {
                                    String message = parseJsonObject.failMsg();
                                    // The failure reason is derived from the server error number
                                    // by ErrorTypeUtil, while the user sees the server's own
                                    // failure message.
                                    UmengUtils.reportCustomEvent(context,"entrance_forget_password_result",
                                            "type","failure",
                                            "failure_reason",ErrorTypeUtil.getErrorHint(context,parseJsonObject.getErrNo()));
                                    view.showServerError(message);
                                }

                            }

                            @Override
                            public void onFailure(HttpResponse error) {
                                // Transport failures are reported with a generic network hint and
                                // show a fixed resource message instead of a server message.
                                UmengUtils.reportCustomEvent(context,"entrance_forget_password_result",
                                        "type","failure",
                                        "failure_reason",ErrorTypeUtil.getNetworkFailureHint(context));
                                view.hideLoading();
                                view.showError(context.getResources().getString(
                                        R.string.getbackpsw_request_failed));
                            }
                        });
            } else {
                // Without a network no loading is shown and no analytics event is reported.
                view.showError(context.getResources().getString(R.string.net_request_failed));
            }
        }
    }
}
