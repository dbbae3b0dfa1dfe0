/*
 * Login screen for phone-and-password sign-in and for WeChat sign-in. onCreate adjusts the
 * status-bar area on old API levels, binds the views, and creates a LoginPresenter that watches
 * the two input fields. It then disables the login button until the presenter enables it. Clicks
 * and the keyboard's Done action are forwarded to the presenter. The presenter calls back through
 * the UserInfoView methods to navigate to register, register-info, password recovery or main, or
 * to show errors and dialogs.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.UserInfoContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.LoginPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页面使用新的UI和设计
 */
public class LoginNewActivity extends BaseEventActivity implements View.OnClickListener,TextView.OnEditorActionListener,UserInfoContract.UserInfoView{
    private static final String TAG = LoginNewActivity.class.getSimpleName();
    //控件
    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView problemText;
    private ImageButton wechatButton;
    private TextView registerText;
    private LoginPresenter presenter;
    private ImageView clearPhoneIcon;
    private ImageView passwordToggleIcon;
    private ImageView logoView;
    //当前的输入框是否能显示内容
    private boolean passwordVisible = true;
    private boolean loginEnabledFlag = true;


    /**
     * 开始第三方登录流程
     * @param loginType 选择哪种第三方登录
     */
    private void  startThirdPartLogin(String loginType){
        // The progress dialog opened here is hidden in onResume and in showThirdPartyLoginError.
        showProgressDialog(getString(R.string.please_waiting));
        KsyLog.d("thirdLogin","startThirdPartLogin .. ");
        presenter.loginWithPlatform(loginType);
    }



    /**
     * 初始化presenter
     */
    private void initPresenter(){
        // Must run after initViews, because bindInputWatchers receives the two EditText fields
        // that initViews looks up.
        presenter = new LoginPresenter(this,this);
        presenter.bindInputWatchers(phoneEdit, passwordEdit);
    }


    /**
     * 绑定控件
     */
    private void initViews(){
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        problemText = (TextView) findViewById(R.id.tv_login_have_problems);
        wechatButton = (ImageButton) findViewById(R.id.login_wechat);
        registerText = (TextView) findViewById(R.id.tv_register);
        clearPhoneIcon = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        passwordToggleIcon = (ImageView) findViewById(R.id.iv_passwordVisiblity);
        logoView = (ImageView) findViewById(R.id.new_login_logo_iv);



        loginButton.setOnClickListener(this);
        problemText.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        passwordEdit.setOnEditorActionListener(this);
        logoView.setOnClickListener(this);





    }

    /**
     * 设置status bar
     */
    private void setupStatusBar(){
        // Below API 21 the window is laid out under the status bar. The content view is padded by
        // the system's status_bar_height dimension so that it still starts below the bar.
        if (Build.VERSION.SDK_INT < 21) {
            ViewGroup v = (ViewGroup) findViewById(android.R.id.content);
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int result = getResources().getDimensionPixelSize(id);
            if (v != null) {
                v.setPadding(0, result, 0, 0);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void showRegister() {
        RouterManager.getInstance(this).getService().openRegister("");
    }

    @Override
    public void showRegisterInfo(UserInfoBundle bundle) {
        // Without a bundle, the register-info screen gets an empty name and icon and the gender
        // "-1", which is not a valid Gender ordinal.
        if (bundle == null){
            RouterManager.getInstance(this).getService().openRegisterInfo("","",String.valueOf(-1));
        }else {
            KsyLog.d("bundle.getUserGender().ordinal() = "+bundle.getUserGender().ordinal());
            // Gender travels as the enum's ordinal in string form, which KsyunRegisterInfoActivity
            // compares with Gender.MALE.ordinal().
            RouterManager.getInstance(this).getService().openRegisterInfo(bundle.getUserName(), bundle.getUserIcon(),String.valueOf(bundle.getUserGender().ordinal()));
        }

    }

    @Override
    public void showThirdPartyLoginError(String message) {
        // An empty or null message leaves the progress dialog open and shows nothing; onResume
        // still hides the dialog.
        if (!TextUtils.isEmpty(message)) {
            hideProgressDialog();
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message,3500).show();
        }
    }

    @Override
    public void showGetBackPassword(boolean phoneValid) {
        // The typed phone number is passed to password recovery only when the presenter reports it
        // valid; otherwise an empty string is passed.
        if (phoneValid) {
            RouterManager.getInstance(this).getService().openGetBackPsw(getPhone());
        }else {
            RouterManager.getInstance(this).getService().openGetBackPsw("");
        }

    }

    @Override
    public void onLoginSuccess() {
        RouterManager.getInstance(this).getService().openMain(true,false);
        finish();

    }

    @Override
    public void showError(String error) {
        TopSnakeBarUtil.showSnakeBar(error,findViewById(android.R.id.content));
    }

    @Override
    public void setPhoneFilled(boolean filled) {
        if(filled){

        }else{

        }
    }

    @Override
    public String getPhone() {
        String phone = phoneEdit.getText().toString().trim();
        // The text is trimmed, and an empty result is returned as "" rather than null.
        return TextUtils.isEmpty(phone) ? "" : phone;
    }

    @Override
    public void showErrorDialog(String message) {
        DialogUtil.getInstants(this).CreateDialog(getResources().getString(R.string.activity_my_manager_dialog_title), message, getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
            @Override
            public void onClick() {

            }
        }, true, false);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Unlike setLoginButtonEnabled, this also sets the selected state, which the button's
        // drawable can use for styling.
        loginButton.setSelected(enabled);
        loginButton.setEnabled(enabled);
    }

    @Override
    public String getPassword() {
        String password = passwordEdit.getText().toString().trim();
        return TextUtils.isEmpty(password) ? "" : password;
    }

    @Override
    public void setLoginButtonEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    @Override
    public void clearPhone() {
        phoneEdit.setText("");
    }

    @Override
    public void togglePasswordVisibility() {
        // Flips the flag and mirrors it in the icon's selected state. For example, true becomes
        // false, the icon is unselected and the password is masked.
        passwordVisible = !passwordVisible;
        passwordToggleIcon.setSelected(passwordVisible);
        if(passwordVisible){
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation method changes.
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }


    @Override
    public void showLoading() {
        showProgressDialog("正在登录...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onAccountNotFound() {
        DialogUtil.getInstants(this).CreateDialog(getString(R.string.ksyun_login_dialog_message), getString(R.string.ksyun_login_dialog_leftstring)
                , getString(R.string.ksyun_login_dialog_rightstring), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                            // The register screen receives the untrimmed phone text, whereas
                            // getPhone trims it.
                            RouterManager.getInstance(LoginNewActivity.this).getService().openRegister(phoneEdit.getText().toString());
                    }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 100 closes the login screen as well.
        if(requestCode == 100 && resultCode == RESULT_OK){
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            presenter.login();
        } else if (id == R.id.tv_login_have_problems) {
            presenter.goToForgotPassword();
        } else if (id == R.id.login_wechat) {
            // The click event is reported before the third-party flow starts.
            UmengUtils.reportCustomEvent(this,"entrance_login_click_event","type","wechat");
            startThirdPartLogin(Wechat.NAME);
        } else if (id == R.id.tv_register) {
            presenter.goToRegister();
        } else if (id == R.id.iv_clearPhoneNum) {
            presenter.clearPhone();
        } else if (id == R.id.iv_passwordVisiblity) {
            presenter.togglePasswordVisibility();
        } else if (id == R.id.new_login_logo_iv) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_login_new);
        setupStatusBar();
        initViews();
        initPresenter();
        // The button starts disabled; enabling it is left to the presenter's input watchers.
        setLoginButtonEnabled(false);
        UmengUtils.reportCustomEvent(this, "entrance_login");
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress dialog still showing when the user returns, including one from
        // third-party login.
        hideProgressDialog();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action triggers login, but returning true consumes every editor action on
        // the password field.
        if(actionId== EditorInfo.IME_ACTION_DONE){
            presenter.login();
        }
        return true;
    }


}
