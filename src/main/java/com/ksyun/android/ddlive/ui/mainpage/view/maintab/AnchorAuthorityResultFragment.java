/*
 * Shows why an anchor audit failed and offers a retry, with its layout picked by page type. The
 * reason comes from the EAnchorAuditFailReason argument and is read in onViewCreated before
 * bindViews puts it in the text view. Without arguments the text is set to null. The retry button
 * calls queryAuditState on the host, so the fragment must be hosted by
 * AnchorAuthorityExamineNewActivity or the cast fails at click time.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

public class AnchorAuthorityResultFragment extends BaseDialogFragment {
    private TextView reasonText;
    private Button retryButton;
    private String reason;
    private int pageType;

    private void bindViews(View view) {
        reasonText = (TextView) view.findViewById(R.id.fg_result_reason_tv);
        retryButton = (Button) view.findViewById(R.id.fg_result_retry_btn);

        reasonText.setText(reason);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnchorAuthorityExamineNewActivity) getActivity()).queryAuditState();
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // 重写父类方法
    ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Types 0 and 1 get their own layouts; any other value reuses the type 0 layout.
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");

        if(pageType == 0) {
            return inflater.inflate(R.layout.ksyun_fg_audit_result_0, container, false);
        }else if(pageType == 1){
            return inflater.inflate(R.layout.ksyun_fg_audit_result_1, container, false);
        }else {
            return inflater.inflate(R.layout.ksyun_fg_audit_result_0, container, false);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read here rather than in onCreateView, so reason is set just before
        // bindViews uses it.
        if (null != this.getArguments()) {
            reason = this.getArguments().getString("EAnchorAuditFailReason");
        }

        Log.d("AnchorAuthorityFailFg", "onViewCreated: " + reason);

        bindViews(view);
    }

}
