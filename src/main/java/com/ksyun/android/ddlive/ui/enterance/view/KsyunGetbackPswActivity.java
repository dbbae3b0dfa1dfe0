/*
 * Password-recovery screen that collects a phone number, a verification code and a new password,
 * then hands them to ForgetPasswordPresenter. The activity acts as the presenter's view. The
 * presenter reads input through getPhone, getVerifyCode and getPassword, and drives the UI back
 * through callbacks such as setSubmitEnabled, setCodeButtonEnabled, showCountdown and
 * onResetSuccess. onCreate resolves the page style and an optional phone number from the intent
 * data, then calls initViews, which wires the listeners and builds the presenter. The view methods
 * dereference fields set there, so they assume initViews has run.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.RegisterContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.ForgetPasswordPresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class KsyunGetbackPswActivity extends BaseActivity implements View.OnClickListener, RegisterContract.RegisterView {

    /**
     * Page name for the paired MobclickAgent onPageStart and onPageEnd calls; it is the class's
     * simple name, so renaming the class changes the reported page.
     */
    private static final String pageName = KsyunGetbackPswActivity.class.getSimpleName();
    private Toast toast;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private TextView forgetPasswordText;
    private Button loginButton;
    private TextView titleText;
    private ImageButton leftButton;
    private RelativeLayout toolbarLayout;

    private Button sendVerifyButton;
    private ImageView showPasswordButton;
    private ImageView clearPhoneButton;
    private boolean passwordVisible = true;
    /**
     * Taken from the PHONENUM query parameter of the intent data; when it is non-empty it is
     * prefilled and the send-code button starts enabled.
     */
    private String phoneNumFromUri;
    private ForgetPasswordPresenter presenter;
    private String phoneNumber;
    private String password;

    private ModuleItem moduleItem;
    /**
     * Page type from KsyunUIModule for the common page uri; initViews handles 0 and 1, and any
     * other value leaves the layout's default toolbar.
     */
    private int pageType;

    /**
     * Reads pageType, moduleItem and phoneNumFromUri, so onCreate must set them first. It finds
     * the views, styles the toolbar, registers this activity as the click listener, builds the
     * presenter from a new UserApi and this activity, and sets the starting button states.
     */
    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        sendVerifyButton = (Button) findViewById(R.id.btn_send_verify);
        showPasswordButton = (ImageView) findViewById(R.id.iv_showpassword);
        clearPhoneButton = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        titleText = (TextView) findViewById(R.id.title);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar);

        titleText.setText(getResources().getString(R.string.foget_send_again));
        leftButton = (ImageButton) findViewById(R.id.left_btn);

        // Type 0 only swaps the back-button drawable; type 1 recolours the toolbar background and
        // title text from the module style, and is skipped when no module item was found.
        switch (pageType) {
            case 0:
                leftButton.setBackground(getResources().getDrawable(R.mipmap.ksyun_ranklist_back_button));
                break;
            case 1:
                if (null != moduleItem) {
                    toolbarLayout.setBackgroundColor(moduleItem.getStyle().getBgColorInt());
                    titleText.setTextColor(moduleItem.getStyle().getTxtColorInt());
                }
                break;
            default:
                break;
        }

        // Each listener is attached only when findViewById found that view.
        if (null != loginButton) {
            loginButton.setOnClickListener(this);
        }
        if (null != sendVerifyButton) {
            sendVerifyButton.setOnClickListener(this);
        }
        if (null != showPasswordButton) {
            showPasswordButton.setOnClickListener(this);
        }
        if (null != clearPhoneButton) {
            clearPhoneButton.setOnClickListener(this);
        }
        if (null != leftButton) {
            leftButton.setOnClickListener(this);
        }

        UserApi api = new UserApi();
        presenter = new ForgetPasswordPresenter(this, api, this, this);
        // Binding happens before the prefill below, so any text watcher added here also sees the
        // prefilled number.
        presenter.bindInputWatchers(phoneEdit, passwordEdit, verifyCodeEdit);
        // A prefilled number enables the send-code button at once; otherwise it starts disabled
        // and grey until onCountdownFinished or setCodeButtonEnabled(true) runs.
        if (!TextUtils.isEmpty(phoneNumFromUri)) {
            phoneEdit.setText(phoneNumFromUri);
            onCountdownFinished();
        } else {
            onVerifyCodeSent();
        }
        // Submit always starts disabled, whatever the prefill; only setSubmitEnabled turns it back
        // on.
        loginButton.setEnabled(false);
    }


    @Override
    public void onVerifyCodeSent() {
        sendVerifyButton.setEnabled(false);
        sendVerifyButton.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg_gary);
    }

    @Override
    public void showCountdown(long millisUntilFinished) {
        sendVerifyButton.setTextSize(Utils.dp2px(this, 6.0F));

        int time = (int) millisUntilFinished;
        if (time == 1) {
            sendVerifyButton.setText(getResources().getString(R.string.register_send_again));
            sendVerifyButton.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
        } else {
            sendVerifyButton.setText(getResources().getString(R.string.register_send_again) +
                    "(" + Integer.toString(time) + ")");
        }
    }

    @Override
    public void showError(String s) {
        // Shown through the application context rather than this activity, with 3500 as the
        // duration argument; onSendCodeFailed and showServerError do the same.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, s, 3500).show();
    }

    @Override
    public void setSubmitEnabled(boolean isEnable) {
        // Selected and enabled are set together, so the button's selected-state look matches
        // whether a submit is allowed.
        loginButton.setSelected(isEnable);
        loginButton.setEnabled(isEnable);
    }

    @Override
    public void setPhoneFilled(boolean isFilled) {
    }

    @Override
    public void onSendCodeFailed() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.getbackpsw_verifty_code_error), 3500).show();
    }

    @Override
    public void setCodeButtonEnabled(boolean isEnable) {
        if (isEnable) {
            onCountdownFinished();
        } else {
            onVerifyCodeSent();
        }
    }

    @Override
    public void onCountdownFinished() {
        sendVerifyButton.setEnabled(true);
        sendVerifyButton.setBackgroundResource(R.drawable.ksyun_btn_verification_code_bg);
    }

    @Override
    public void showServerError(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public String getPassword() {
        password = passwordEdit.getText().toString();
        return !TextUtils.isEmpty(password) ? password : "";
    }

    @Override
    public String getVerifyCode() {
        // Empty input comes back as an empty string, never null.
        String verifyCode = verifyCodeEdit.getText().toString();
        return TextUtils.isEmpty(verifyCode) ? "" : verifyCode;
    }

    @Override
    public String getPhone() {
        // Like getPassword, it reads the field on each call and stores the text in phoneNumber.
        phoneNumber = phoneEdit.getText().toString();
        return !TextUtils.isEmpty(phoneNumber) ? phoneNumber : "";
    }

    @Override
    public void onResetSuccess() {
        RouterManager.getInstance(this).getService().openLogin(false);
        finish();
    }


    @Override
    public void showLoading() {
        // Fixed progress message; hideLoading must follow to dismiss it.
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onAccountNotFound() {

        DialogUtil.getInstants(this).
                CreateDialog(getString(R.string.ksyun_login_dialog_message), getString(R.string.ksyun_login_dialog_leftstring),
                        getString(R.string.ksyun_login_dialog_rightstring), new DialogUtil.DialogClick() {
                            @Override
                            public void onClick() {
                                RouterManager.getInstance(KsyunGetbackPswActivity.this).getService().openRegister(phoneEdit.getText().toString());
                            }
                        });

    }


    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        cancelToast();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            presenter.submitResetPassword();
        } else if (id == R.id.btn_send_verify) {
            presenter.sendVerifyCode();
        } else if (id != R.id.iv_showpassword && id != R.id.iv_clearPhoneNum && id == R.id.left_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_get_back_password_new);
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        moduleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1(
                "ksyapp://route/common/page", "CommonPage"
        );

        Uri uri = getIntent().getData();
        if (null == uri) {
            return;
        }
        if (!TextUtils.isEmpty(uri.toString())) {
            // The query key here is PHONENUM, unlike the phoneNumber key the register screen
            // reads.
            phoneNumFromUri = uri.getQueryParameter("PHONENUM");
        }

        initViews();

        UmengUtils.reportCustomEvent(this, "entrance_forget_password");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
}
