/*
 * Shows the confirmation screen after an anchor audit submission, choosing a layout by page type
 * and wiring one jump button whose label and action depend on auditType. The host sets auditType
 * through setAuditType. onViewCreated binds the button, and onResume, which runs after it, applies
 * the current auditType, so a value set before the fragment resumes takes effect. Both click paths
 * finish the host activity. Both also finish and clear the static
 * AnchorAuthorityRealNameExamineActivity.instance when it is set.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

public class AnchorAuditCommitFragment extends BaseDialogFragment {
    private Button commitJumpButton;
    private int pageType;
    /**
     * Defaults to 2, so without a setAuditType call the button shows the jump_2 text and takes the
     * result-returning branch.
     */
    private int auditType = 2;

    /**
     * Needs commitJumpButton from bindViews. Because it runs on every resume, it replaces the
     * previous click listener rather than adding another.
     */
    private void updateJumpButton() {
        if (auditType == 3) {
            commitJumpButton.setText(getActivity().getString(R.string.anchor_audit_commit_jump_3));
        } else {
            commitJumpButton.setText(getActivity().getString(R.string.anchor_audit_commit_jump_2));
        }

        commitJumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // auditType is read when the button is clicked, not when the listener was set, so
                // a later setAuditType still changes the action.
                if (auditType == 3) {
                    // Value 3 reopens the authority flow with that type and an empty string before
                    // closing this screen, and sets no result for the caller.
                    RouterManager.getInstance(getActivity()).getService().openAnchorAuthority(auditType, "");
                    getActivity().finish();
                    if (null != AnchorAuthorityRealNameExamineActivity.instance) {
                        AnchorAuthorityRealNameExamineActivity.instance.finish();
                        AnchorAuthorityRealNameExamineActivity.instance = null;
                    }
                } else {
                    // Any other value reports RESULT_OK to the caller, finishes the host, and asks
                    // it to finish the activity it started with request code 1000.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    getActivity().finishActivity(1000);
                    if (null != AnchorAuthorityRealNameExamineActivity.instance) {
                        AnchorAuthorityRealNameExamineActivity.instance.finish();
                        AnchorAuthorityRealNameExamineActivity.instance = null;
                    }
                }

            }
        });
    }

    private void bindViews(View view) {
        commitJumpButton = (Button) view.findViewById(R.id.fg_commit_jump_btn);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //对外公开接口
    ////////////////////////////////////////////////////////////////////////////////////
    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //重写父类接口
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Types 0 and 1 get their own layouts; any other value falls back to the type 0 layout.
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");

        if(pageType == 0) {
            return inflater.inflate(R.layout.ksyun_fg_audit_commit_0, container, false);
        }else if(pageType == 1){
            return inflater.inflate(R.layout.ksyun_fg_audit_commit_1, container, false);
        }else {
            return inflater.inflate(R.layout.ksyun_fg_audit_commit_0, container, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("AnchorAuthorityCommitFg", "onResume: "+auditType);
        updateJumpButton();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

    }
}
