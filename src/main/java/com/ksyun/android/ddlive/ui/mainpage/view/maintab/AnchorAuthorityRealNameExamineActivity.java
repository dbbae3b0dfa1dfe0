package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.ui.mainpage.contract.AccountContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.AnchorAuthorityRealNamePresenter;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.utils.DialogUtil;

/**
 * Real-name step of the anchor application: true name, phone, ID card number, optional agent id
 * and an ID card photo, committed by AnchorAuthorityRealNamePresenter (then Zhima certification
 * when needed). Route ksyapp://route/streamer/sesameCredit with TrueName, Phone, IDCard and
 * isbZhimaCertify, which prefill the form.
 */
public class AnchorAuthorityRealNameExamineActivity extends BaseEventActivity
        implements AccountContract.RealNameView, View.OnClickListener {

    private static final int REQUEST_PICK_IMAGE = 160;

    /**
     * The running screen, finished by AnchorAuditCommitFragment when the audit flow ends.
     */
    public static AnchorAuthorityRealNameExamineActivity instance;
    /**
     * Step of the last commit: 3 (Zhima certified) or 4 (Zhima certification follows).
     */
    public static int authStep;
    public boolean isZhimaCertify;

    private AnchorAuthorityRealNamePresenter presenter;
    private EditText nameEdit, phoneEdit, idCardEdit, agentIdEdit;
    private SimpleDraweeView idCardImage;
    private Button submitButton;
    private Uri pictureUri;

    private void readIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            isZhimaCertify = uri.getBooleanQueryParameter("isbZhimaCertify", false);
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        findViewById(R.id.ib_back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("实名认证");
        nameEdit = (EditText) findViewById(R.id.et_inputname);
        phoneEdit = (EditText) findViewById(R.id.et_inputphone);
        idCardEdit = (EditText) findViewById(R.id.et_inputidcard);
        agentIdEdit = (EditText) findViewById(R.id.et_input_agentid);
        idCardImage = (SimpleDraweeView) findViewById(R.id.iv_upload_idcard);
        submitButton = (Button) findViewById(R.id.submit_application);
        idCardImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        Uri uri = getIntent().getData();
        if (uri != null) {
            setRealName(uri.getQueryParameter("TrueName"));
            phoneEdit.setText(emptyIfNull(uri.getQueryParameter("Phone")));
            setIdNumber(uri.getQueryParameter("IDCard"));
        }
        presenter.bindTextWatchers(nameEdit, phoneEdit, idCardEdit);
        presenter.refreshView();
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (instance != null) {
            instance.finish();
        }
        instance = this;
        setContentView(ModuleLayoutSwitcher.getAnchorRrealNameSetByType());
        readIntent();
        presenter = new AnchorAuthorityRealNamePresenter(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back_btn) {
            confirmExit();
        } else if (id == R.id.iv_upload_idcard) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            try {
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                showError(7);
            }
        } else if (id == R.id.submit_application) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            pictureUri = data.getData();
            DraweeImageLoader.loadImage(idCardImage, pictureUri.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving with typed input asks first.
     */
    private void confirmExit() {
        if (!presenter.isInputPresent()) {
            finish();
            return;
        }
        DialogUtil.getInstants(this).CreateDialog("",
                getString(R.string.activity_anchor_authority_exit_hint),
                getString(R.string.cancel), getString(R.string.confirm),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }, true);
    }

    @Override
    public String getTrueName() {
        return nameEdit.getText().toString();
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    @Override
    public String getIdCard() {
        return idCardEdit.getText().toString().trim();
    }

    @Override
    public String getAgentId() {
        return agentIdEdit == null ? "" : agentIdEdit.getText().toString().trim();
    }

    @Override
    public boolean hasUploadedPicture() {
        return pictureUri != null;
    }

    @Override
    public void setCommitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /**
     * Commit is enabled only while the three required fields are filled as the presenter checks.
     */
    @Override
    public void refreshView() {
        String idCard = getIdCard();
        setCommitEnabled(getTrueName().trim().length() > 0 && getPhone().trim().length() == 11
                && (idCard.length() == 15 || idCard.length() == 18));
    }

    @Override
    public void showError(int code) {
        int res;
        switch (code) {
            case 0:
                res = R.string.anchor_authority_presenter_invalid_name;
                break;
            case 1:
                res = R.string.phone_invalid;
                break;
            case 2:
                res = R.string.anchor_authority_presenter_invalid_phone_num;
                break;
            case 3:
                res = R.string.phone_repeat;
                break;
            case 4:
                res = R.string.id_card_invalid;
                break;
            case 5:
                res = R.string.idcard_repeat;
                break;
            case 7:
                res = R.string.anchor_authority_presenter_upload_photo;
                break;
            case 8:
                res = R.string.agent_not_found;
                break;
            default:
                res = R.string.anchor_authority_commit_failure;
                break;
        }
        showMessage(getString(res));
    }

    @Override
    public void showMessage(String message) {
        showSnackBar(message, false);
    }

    @Override
    public void onCommitSuccess() {
        showMessage(getString(R.string.anchor_authority_commit));
        finish();
    }

    /**
     * Opens the certification page that the financial service returned.
     */
    @Override
    public void startZhimaCertify(String url) {
        if (TextUtils.isEmpty(url)) {
            showError(6);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showError(6);
        }
    }

    @Override
    public String getRealName() {
        return getTrueName();
    }

    @Override
    public void setRealName(String realName) {
        nameEdit.setText(emptyIfNull(realName));
    }

    @Override
    public String getIdNumber() {
        return getIdCard();
    }

    @Override
    public void setIdNumber(String id) {
        idCardEdit.setText(emptyIfNull(id));
    }

    /**
     * This form has no bank card field.
     */
    @Override
    public String getBankCard() {
        return "";
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showProgressDialog(getString(R.string.data_loading));
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void setStatus(int status) {
        authStep = status;
    }

    @Override
    public boolean isVerified() {
        return isZhimaCertify;
    }

    @Override
    public void submit() {
        presenter.commitRealName();
    }

    @Override
    public void clear() {
        nameEdit.setText("");
        phoneEdit.setText("");
        idCardEdit.setText("");
        if (agentIdEdit != null) {
            agentIdEdit.setText("");
        }
        pictureUri = null;
        refreshView();
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        showMessage(getString(R.string.no_network_hint));
    }
}
