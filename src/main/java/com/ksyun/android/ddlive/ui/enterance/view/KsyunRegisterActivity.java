/*
 * Registration screen that collects a phone number, a verification code and a password and hands
 * them to RegisterPresenter. The presenter reads input through the getters and drives the UI back
 * through setSubmitEnabled, setCodeButtonEnabled, showCountdown and the loading methods. The
 * navigation callbacks onRegisterSuccess and openUserAgreement go through RouterManager. onCreate
 * resolves the page style and an optional phoneNumber query parameter, then calls initViews, whose
 * fields every later view method dereferences. Analytics page tracking brackets each resume and
 * pause.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.graphics.Paint;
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

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.RegisterPresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DeviceIdUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class KsyunRegisterActivity extends BaseEventActivity implements View.OnClickListener, LoginContract.LoginNavigator {

    /**
     * Page name for the paired MobclickAgent page calls, taken from the class's simple name.
     */
    private static final String pageName = KsyunRegisterActivity.class.getSimpleName();

    /**
     * Typed as LoginContract.LoginView even though initViews assigns a RegisterPresenter; every
     * click path and the countdown teardown call through this field.
     */
    private LoginContract.LoginView presenter;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private TextView agreementText;
    private Button registerButton;
    private TextView titleText;
    private ImageButton leftButton;

    private Button sendVerifyButton;
    private ImageView showPasswordButton;
    private ImageView clearPhoneButton;
    private boolean passwordVisible = true;
    /**
     * Filled from the phoneNumber query parameter; when it is non-empty it is prefilled and the
     * send-code button starts enabled.
     */
    private String phoneNumFromUri;
    private String phoneNumber;
    private String password;

    private ModuleItem moduleItem;
    private int pageType;
    private RelativeLayout toolbarLayout;

    /**
     * Reads pageType, moduleItem and phoneNumFromUri, so onCreate must set them first. It finds
     * the views, styles the toolbar, registers click listeners, builds the presenter from a new
     * UserApi and this activity, styles the agreement link and sets the starting button states.
     */
    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        agreementText = (TextView) findViewById(R.id.user_license_service_agreement);
        registerButton = (Button) findViewById(R.id.btn_register);
        sendVerifyButton = (Button) findViewById(R.id.btn_send_verify);
        showPasswordButton = (ImageView) findViewById(R.id.iv_showpassword);
        clearPhoneButton = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        titleText = (TextView) findViewById(R.id.title);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar);


        leftButton = (ImageButton) findViewById(R.id.left_btn);

        // Type 0 swaps the back-button drawable; type 1 recolours the toolbar and title from the
        // module style when a module item exists; any other type keeps the layout defaults.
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

        // The title text is set after styling, so only its colour comes from the module item.
        titleText.setText(getResources().getString(R.string.register_title_text));
        if (null != registerButton) {
            registerButton.setOnClickListener(this);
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
        presenter = new RegisterPresenter(this, api, this, this);
        // Fields are bound before the phone prefill below, so any text watcher added here sees the
        // prefilled number.
        presenter.bindInputFields(phoneEdit, passwordEdit, verifyCodeEdit);

        // setFlags replaces every paint flag with underline alone, which also clears
        // anti-aliasing; the next line turns it back on, so keep the two in this order.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.getPaint().setAntiAlias(true);
        // Agreement clicks reach onClick through this listener; without it the link text is inert.
        agreementText.setOnClickListener(this);

        // A prefilled number enables the send-code button at once; otherwise it starts disabled
        // and grey until onCountdownFinished or setCodeButtonEnabled(true) runs.
        if (!TextUtils.isEmpty(phoneNumFromUri)) {
            phoneEdit.setText(phoneNumFromUri);
            onCountdownFinished();
        } else {
            onVerifyCodeSent();
        }
        // Register always starts disabled, whatever the prefill; only setSubmitEnabled re-enables
        // it.
        registerButton.setEnabled(false);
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
        // Unlike onSendCodeFailed, errors are anchored to this activity's content view through
        // TopSnakeBarUtil; showServerError does the same.
        TopSnakeBarUtil.showSnakeBar(s, findViewById(android.R.id.content));
    }

    @Override
    public void setSubmitEnabled(boolean isEnable) {
        // Selected and enabled move together, so the selected-state drawables match whether
        // registration can be submitted.
        registerButton.setSelected(isEnable);
        registerButton.setEnabled(isEnable);
    }

    @Override
    public void setPhoneFilled(boolean isFilled) {

    }

    @Override
    public void onSendCodeFailed() {
        // Shown through the application context with 3500 as the duration argument, not through
        // the content view that showError uses.
        KsyunTopSnackBar.make(getApplicationContext(), getResources().getString(R.string.register_verifty_code_error), 3500).show();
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

        TopSnakeBarUtil.showSnakeBar(msg, findViewById(android.R.id.content));
    }

    @Override
    public String getPassword() {
        // Reads the field on each call and stores it in password; it never returns null.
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
        // Reads the field on each call and stores it in phoneNumber; empty text gives an empty
        // string.
        phoneNumber = phoneEdit.getText().toString();
        return !TextUtils.isEmpty(phoneNumber) ? phoneNumber : "";
    }

    @Override
    public void onRegisterSuccess() {
        RouterManager.getInstance(this).getService().openRegisterInfo("", "", String.valueOf(-1));
    }

    @Override
    public void openUserAgreement() {
        // Logs the protocol value and opens the user protocol page.
        KsyLog.d("GlobalInfo.getUser_protocol() = " + GlobalInfo.getUser_protocol());
        RouterManager.getInstance(this).getService().openProtocol(true, true);
    }

    @Override
    public void showLoading() {
        // Opens the registering progress dialog; hideLoading is what closes it.
        showProgressDialog("正在注册...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }


    @Override
    public void onClick(View view) {
        // Register sends onRegisterClicked, send-code sends sendVerifyCode and the agreement
        // link sends onAgreementClicked; keep these pairings if the presenter changes.
        int id = view.getId();
        if (id == R.id.btn_register) {
            presenter.onRegisterClicked();
        } else if (id == R.id.btn_send_verify) {
            presenter.sendVerifyCode();
        } else if (id != R.id.iv_showpassword && id != R.id.iv_clearPhoneNum) {
            if (id == R.id.left_btn) {
                finish();
            } else if (id == R.id.user_license_service_agreement) {
                presenter.onAgreementClicked();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_register_new);
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        moduleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1(
                "ksyapp://route/common/page", "CommonPage"
        );
        // Without a data uri no phone number is prefilled.
        Uri uri = getIntent().getData();
        if (null != uri && !TextUtils.isEmpty(uri.toString())) {
            // The key here is phoneNumber, while the password-reset screen reads PHONENUM.
            phoneNumFromUri = uri.getQueryParameter("phoneNumber");
        }

        initViews();
        LogUtil.d("LogUtil", "enter device id = " + DeviceIdUtil.getUniquePsuedoID());
        UmengUtils.reportCustomEvent(this, "entrance_register");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the presenter only exists once initViews has run
        if (presenter != null) {
            // cancelCountdown is the teardown hook called here; it is skipped when the presenter
            // was never created.
            presenter.cancelCountdown();
        }
    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onShowNetworkConnectUI() {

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
