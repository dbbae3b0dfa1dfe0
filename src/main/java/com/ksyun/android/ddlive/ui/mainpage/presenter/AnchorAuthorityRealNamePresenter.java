/*
 * Runs the real-name step of anchor verification. Shared text watchers toggle the commit button,
 * commitRealName validates the fields and copies them into uploadInfo, and setStepAndCommit stamps
 * a step and sends the data. A successful send either queries Zhima certification or routes to the
 * anchor authority screen. The view is cast to AnchorAuthorityRealNameExamineActivity in the
 * constructor and in setStepAndCommit, so it must be that activity. The chosen step is stored in
 * uploadInfo and in the activity's static authStep, which commitUploadInfo's success handler reads
 * to pick the next action.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.authority.AnchorAuthorityUploadInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EAnchorAuditType;
import com.ksyun.android.ddlive.bean.protocol.response.STGetZfbZhimaInfoRsp;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.AccountContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityRealNameExamineActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import org.json.JSONObject;

public class AnchorAuthorityRealNamePresenter {

    private AccountContract.RealNameView view;
    /**
     * Public and reused across commits; commitRealName overwrites the fields it sets before each
     * send.
     */
    public AnchorAuthorityUploadInfo uploadInfo;
    private Context context;

    public AnchorAuthorityRealNamePresenter(AccountContract.RealNameView view){
        this.view=view;
        this.uploadInfo=new AnchorAuthorityUploadInfo();
        // The cast throws ClassCastException unless the view is that activity. The context is used
        // for resources, routing and snackbars.
        context = (AnchorAuthorityRealNameExamineActivity)view;

    }

    /**
     * One instance listens to all three fields. On every change it recomputes the button state
     * from the current text of all three fields, not just the edited one.
     */
    private class RealNameTextWatcher implements TextWatcher{
            //监听键盘输入
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enabled only when the id card is 15 or 18 characters, the trimmed name is
                // non-empty and the trimmed phone is exactly 11 characters. For example, a
                // 17-character id keeps the button disabled whatever the other fields hold.
                if((isIdCardLengthValid()) && (view.getTrueName().trim().length() > 0) && view.getPhone().trim().length()==11){
                    view.setCommitEnabled(true);
                }else {
                    view.setCommitEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        }

    /**
     * 检测证件号码的长度，15/18都属于正确的
     */
    private boolean isIdCardLengthValid() {

        // The id card is not trimmed, unlike name and phone in the watcher, so a trailing space
        // turns 18 characters into 19 and fails.
        return view.getIdCard().length() == 15 || view.getIdCard().length() == 18;
    }

    /**
     * 是否存在可用信息
     */
    private boolean hasAnyText() {
        // True as soon as any one of name, phone or id card has text; reached through
        // isInputPresent.
        return !TextUtils.isEmpty(view.getTrueName())|| !TextUtils.isEmpty(view.getPhone())|| !TextUtils.isEmpty(view.getIdCard());
    }
    /**
     * 刷新view
     */
    public void refreshView(){
        view.refreshView();
    }
    /**
     * 添加editetext监听
     * @param TrueName 真实姓名
     * @param Phonenum 手机号
     * @param IDcard 身份证号码
     */
    public void bindTextWatchers(EditText TrueName,EditText Phonenum,EditText IDcard){
        RealNameTextWatcher realNameTextWatcher=new RealNameTextWatcher();
        TrueName.addTextChangedListener(realNameTextWatcher);
        Phonenum.addTextChangedListener(realNameTextWatcher);
        IDcard.addTextChangedListener(realNameTextWatcher);
    }

    /**
     * 提交上传数据
     * @param info 提交信息
     */
    public void commitUploadInfo(AnchorAuthorityUploadInfo info) {
        LogUtil.d("AnchorAuthorityRealNamePresenter","UPLOADINFO toString = " + info.toString());
        LogUtil.d("AnchorAuthorityRealNamePresenter","UPLOADINFO getStep = " + info.getStep());
        UserApi.doAnchorApplyAction2("anchor_authority_real_name" , info, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                LogUtil.e("AnchorAuthorityRealNamePresenter","doAnchorAuthorityCommit ---->ksvcHttpError");
                // A transport failure maps to error code 6, the same code used below for failures
                // with no server message.
                view.showError(6);
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                LogUtil.d("AnchorAuthorityRealNamePresenter","doAnchorAuthorityCommit ---->resp.getRspJson()" + responseJson.toString());
                BaseResponse response = BaseParser.parseJsonObject(responseJson, EAnchorAuditType.class);
                if (response.isSuccess()) {
                    LogUtil.d("AnchorAuthorityRealNamePresenter","doAnchorAuthorityCommit ---->resp.getErrNo()" +  response.getErrNo());
                    LogUtil.d("AnchorAuthorityRealNamePresenter","doAnchorAuthorityCommit ---->resp.getRspObject()" +  response.getRspObject());
                    LogUtil.d("AnchorAuthorityRealNamePresenter","UPLOADINFO = " + info.toString());
                    // authStep was set by setStepAndCommit just before this send. Step 4 goes on
                    // to the Zhima query; any other step routes to the anchor authority screen
                    // with -2 and reports success.
                    if(AnchorAuthorityRealNameExamineActivity.authStep == 4){
                        queryZhimaInfo(info);
                    }else {
                        RouterManager.getInstance(context).getService().openAnchorAuthority(-2, "");
                        view.onCommitSuccess();
                    }
                } else {
                    // Known error numbers map to view error codes: 5008 to 1, 5009 to 4, 1420 to
                    // 3, 1430 to 5 and 1290 to 8. Otherwise the server message is shown in a 3500
                    // ms snackbar, or code 6 is used when there is no message.
                    if (response.getErrNo() == 5008){
                        view.showError(1);
                    }else if(response.getErrNo() == 5009) {
                        view.showError(4);
                    }else if(response.getErrNo() == 1420) {
                        view.showError(3);
                    }
                    else if(response.getErrNo() == 1430) {
                        view.showError(5);
                    }else if (response.getErrNo() == 1290){
                        view.showError(8);
                    }else if (!TextUtils.isEmpty(response.getRspHeader().getErrMsg())){
                        KsyunTopSnackBar.make(context.getApplicationContext(),
                                response.getRspHeader().getErrMsg(),
                                3500).show();
                            } else {
                        view.showError(6);
                            }
                        }
                    }
        });
    }

    /**
     * 提交真实信息
     *
     */
    public void commitRealName(){
        // Checks run in order and stop at the first failure: an empty name gives 0, a phone that
        // is empty or not exactly 11 characters gives 2, an id card not 15 or 18 long gives 4, and
        // no uploaded picture gives 7. Unlike the watcher, nothing is trimmed here.
        if(TextUtils.isEmpty(view.getTrueName())){
            view.showError(0);
            return;
        }
        if(TextUtils.isEmpty(view.getPhone())||view.getPhone().length()!=11){
            view.showError(2);
            return;
        }
            // The empty branch lets valid lengths fall through to the next check.
            if((view.getIdCard().length()==15)||(view.getIdCard().length()==18)){
            }else {
                view.showError(4);
                return;
            }
        if(!view.hasUploadedPicture())
        {
            LogUtil.d("AnchorAuthorityRealNamePresenter", "commitRealNameResult()------》未上传照片");
            view.showError(7);
            return;
        }else {
            // Name, phone and id card are copied before the agent id is parsed, so a non-numeric
            // agent id stops the commit with these three fields already updated.
            uploadInfo.setTureName(view.getTrueName());
            uploadInfo.setPhone(view.getPhone());
            uploadInfo.setAnchorIDCard(view.getIdCard());
            if(!TextUtils.isEmpty(view.getAgentId())){
                // Integer.valueOf throws NumberFormatException when the agent id is not numeric;
                // that case shows the generic error and stops the commit.
                try {
                    uploadInfo.setAgentId(Integer.valueOf(view.getAgentId()));
                } catch (NumberFormatException e) {
                    view.showError(6);
                    return;
                }
            }else {
                // An empty agent id is stored as 0.
                uploadInfo.setAgentId(0);
            }
            uploadInfo.setUrl("");
            LogUtil.d("AnchorAuthorityRealNamePresenter","Presenter--->commitRealNameResult-->name = " + uploadInfo.getTureName() + ", IDCard = " + uploadInfo.getAnchorIDCard());
            setStepAndCommit();
        }
    }
//提交真实信息成功后，如果需要芝麻认证，会请求芝麻认证的详细信息
    public void queryZhimaInfo(AnchorAuthorityUploadInfo info){
        // Requests Zhima info with the submitted name and id card. On success, a non-null response
        // object hands its URL to startZhimaCertify, and a null one does nothing.
        UserApi.getzfbzhimainfo("finical_tag", info.getTureName(), info.getAnchorIDCard(), new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                // Status -1 is reported as no network; any other failure as a failed query.
                if (error.getStatusCode() == -1) {
                    view.showMessage(context.getResources().getString(R.string.app_not_have_network));
                } else {
                    view.showMessage(context.getResources().getString(R.string.anchor_audit_query_failed));
                }
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                LogUtil.d("AnchorAuthorityRealNamePresenter","response = " + responseJson.toString());
                BaseResponse response = BaseParser.parseJsonObject(responseJson, STGetZfbZhimaInfoRsp.class);
                LogUtil.d("AnchorAuthorityRealNamePresenter","onSuccess -----> = " + response.getRspHeader().toString());
                LogUtil.d("AnchorAuthorityRealNamePresenter","onSuccess -----> = " + response.getRspObject());
                LogUtil.d("AnchorAuthorityRealNamePresenter","onSuccess -----> getRspJson = " + response.getRspJson());
                LogUtil.d("AnchorAuthorityRealNamePresenter","onSuccess -----> = " + response.getErrNo());
                if (response.isSuccess()) {
                    STGetZfbZhimaInfoRsp rspObject = (STGetZfbZhimaInfoRsp) response.getRspObject();
                    if (rspObject != null) {
                        view.startZhimaCertify(rspObject.getUrl());
                    }
                } else {
                    view.showError(6);
                }
            }
        });
    }


    /**
     * 是否存在可用信息
     */
    public boolean isInputPresent() {
        return hasAnyText();
    }


    /**
     * 设置认证步骤（3 或 4）后提交
     */
    public void setStepAndCommit(){
        // A true isZhimaCertify gives step 3 and false gives step 4, and only step 4 leads to
        // queryZhimaInfo after the send succeeds. The static authStep is written before
        // commitUploadInfo so that its callback sees this value.
        if(((AnchorAuthorityRealNameExamineActivity)view).isZhimaCertify){
            AnchorAuthorityRealNameExamineActivity.authStep = 3;
            uploadInfo.setStep(3);
        }else{
            AnchorAuthorityRealNameExamineActivity.authStep = 4;
            uploadInfo.setStep(4);
        }
        this.commitUploadInfo(uploadInfo);
    }
}
