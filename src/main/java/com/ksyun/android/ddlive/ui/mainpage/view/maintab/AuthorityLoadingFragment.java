/*
 * Shows the under-review screen for the third anchor-application step, choosing its layout from
 * the page type of the common page. Type 1 uses the committing layout, whose button closes the
 * hosting activity. Type 0 and any other value use the loading layout, which gets no bindings.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

/**
 * 主播认证第三步，正在审核中界面
 */
public class AuthorityLoadingFragment extends BaseDialogFragment {


    /**
     * Set in onCreateView and read in onViewCreated, which runs after it, so both choices always
     * agree.
     */
    private int pageType;

    private void bindViews(View view) {
        Button mButton = (Button) view.findViewById(R.id.fg_commit_jump_btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached; a click at that point does
                // nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        if (pageType == 0) {
            return inflater.inflate(R.layout.ksyun_fragment_authority_loading_step, container, false);
        } else if (pageType == 1) {
            return inflater.inflate(R.layout.ksyun_fg_audit_committing, container, false);
        }
        return inflater.inflate(R.layout.ksyun_fragment_authority_loading_step, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pageType == 1) {
            bindViews(view);
        }

    }
}
