/*
 * Collects the first step of an anchor application (name, phone, verification code and agent name)
 * and passes the name, phone and code fields to the presenter of the hosting
 * AnchorAuthorityExamineNewActivity once the view exists. The view is driven through the contract
 * methods: commit is enabled or disabled, the send-code button is relabelled or greyed, and
 * countdown seconds are shown on it. Clicks go the other way, asking the presenter to send a code,
 * or to run its pre-commit step, stop the timer and commit. The host must be an
 * AnchorAuthorityExamineNewActivity, since each presenter call here casts getActivity() to it.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.ui.mainpage.contract.LiveRoomContract;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.utils.Utils;

/**
 * 申请成为主播页面的第一步，第一个fragment
 *
 */
public class AnchorAuthorityFirstStepFragment extends BaseDialogFragment
        implements View.OnClickListener, LiveRoomContract.Presenter {

    //btn
    /**
     * 提交按钮
     */
    private Button commitButton;
    //edit

    /**
     * 姓名编辑框
     */
    private EditText nameEdit;

    /**
     * 电话编辑框
     */
    private EditText phoneEdit;

    /**
     * 验证码编辑框
     */
    private EditText verifyCodeEdit;

    /**
     * 代理人名称编辑框
     */
    private EditText agentEdit;
    /**
     * Starts disabled in bindViews; its label moves between the first-send text, the resend text
     * and the countdown seconds.
     */
    private Button sendVerifyButton;

    /**
     * Page type of the anchor-apply page, read in onCreateView; 0 and 1 pick the commit button's
     * drawables in setCommitEnabled, and any other value leaves the background as the layout set
     * it.
     */
    int pageType;

    /**
     * 个别页面需求：主播认证页面的的顶部提示文字
     */
    private TextView noticeView;

    /**
     * Runs from onViewCreated, after onCreateView has set pageType, which setCommitEnabled(false)
     * needs to choose the disabled background. Both buttons start disabled. agentEdit is not among
     * the fields passed to setFirstStepEditTexts.
     */
    private void bindViews(View view) {
        commitButton = (Button) view.findViewById(R.id.ksyun_authority_first_step_commit_btn);
        sendVerifyButton = (Button)view.findViewById(R.id.btn_send_verify);
        sendVerifyButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.ksyun_authority_first_step_name_et);
        phoneEdit = (EditText) view.findViewById(R.id.ksyun_authority_first_step_phone_num_et);
        verifyCodeEdit = (EditText) view.findViewById(R.id.ksyun_authority_first_step_verify_et);
        agentEdit = (EditText)view.findViewById(R.id.ksyun_authority_first_step_agent_et);

        ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().setFirstStepEditTexts(nameEdit, phoneEdit
                , verifyCodeEdit);


        noticeView = (TextView) view.findViewById(R.id.notice_tv);

        setCommitEnabled(false);
        disableVerifyButton();
        applyNoticeStyle();
    }


    /**
     * Looks up a style module for the NoticeView tag on the anchor-apply page; when there is none,
     * the notice keeps the colours from its layout.
     */
    private void applyNoticeStyle(){
        ModuleItem item = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/anchor_apply",
                "NoticeView");
        if(item != null){
            noticeView.setTextColor(item.getStyle().getTxtColorInt());
            noticeView.setBackgroundColor(item.getStyle().getBgColorInt());
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout comes from the module switcher, so whatever it returns must hold every id
        // that bindViews looks up; the click listener calls would fail on a missing button.
        int layoutId = ModuleLayoutSwitcher.getAnchorReplaySetByType();
        View v = inflater.inflate(layoutId, container, false);

        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/anchor_apply");

        return  v;
    }


    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onPause(){
        // Stops the presenter's countdown timer when the page leaves the foreground; showCountdown
        // also drops ticks while the fragment is not resumed.
        super.onPause();
        ((AnchorAuthorityExamineNewActivity)getActivity()).getPresenter().stopFirstStepTimer();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }


    /**
     * 获得用户输入的姓名
     *
     * @return 姓名，为空时返回空字符串
     */
    @Override
    public String getName() {
        // Text is returned as typed, untrimmed, so whitespace-only input counts as non-empty; an
        // empty field gives "".
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }


    /**
     * 展示按钮的状态
     *
     * @param state 为2时显示发送验证码文字，否则显示重新发送文字
     */
    @Override
    public void showVerifyButtonState(int state) {
        // Always re-enables the button in the primary colour. State 2, which resetVerifyButton
        // passes, shows the first-send label, and any other state shows the resend label.
        sendVerifyButton.setEnabled(true);
        sendVerifyButton.setTextColor(getResources().getColor(R.color.live_primary_colors));
        String tvStr;
        if (state == 2) {
            tvStr = getResources().getString(R.string.ksyun_authority_first_step_phone_verify_btn_text);
        } else {
            tvStr = getResources().getString(R.string.ksyun_authority_first_step_phone_verify_btn_resend_text);
        }
        sendVerifyButton.setText(tvStr);
    }

    /**
     * 展示倒数
     *
     * @param time 剩余秒数
     */
    @Override
    public void showCountdown(long time) {
        // The long is narrowed to int first. At 1 the button shows the send-again text in the
        // primary colour instead of a number; any other value is shown as seconds, e.g. 45 becomes
        // "45s".
        int _time = (int) time;
        if (!isResumed()) {
            return;
        }
        if (_time == 1) {
            sendVerifyButton.setTextColor(getResources().getColor(R.color.live_primary_colors));
            sendVerifyButton.setText(getResources().getString(R.string.register_send_again));
            return;
        }
        sendVerifyButton.setText(Integer.toString(_time) + "s");
    }

    @Override
    public void onVerifyEnabled(boolean enable) {

    }


    @Override
    public void onVerifyResult(boolean result, int state) {
        // On success the label is set from state through showVerifyButtonState; on failure the
        // button stays disabled.
        if (result) {
            showVerifyButtonState(state);
        } else {
            disableVerifyButton();
        }
    }


    @Override
    public String getPhone() {
        // Same rule as getName: raw text, "" when empty.
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return phone;
    }


    @Override
    public void setCommitEnabled(boolean flag) {
        // Enabled means the next-step background and white text, disabled means the verify
        // background and grey text; pageType 0 or 1 selects which variant of each drawable is
        // used.
        if (flag) {
            commitButton.setEnabled(true);
            if (pageType == 0) {
                commitButton.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_first_step_next_bg);
            }else if (pageType == 1){
                commitButton.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_first_step_next_bg_1);
            }
            commitButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            commitButton.setEnabled(false);
            if (pageType == 0) {
                commitButton.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_verify_bg);
            }else if (pageType == 1){
                commitButton.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_verify_bg_1);
            }
            commitButton.setTextColor(getResources().getColor(R.color.anchor_authority_verify_bg_disable_gray));
        }
    }


    @Override
    public String getVerifyCode() {
        // Raw text of the code field, "" when nothing is entered.
        String code = verifyCodeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        return code;
    }

    /**
     * 不可再点击验证按钮，禁用按钮
     */
    @Override
    public void disableVerifyButton() {
        // Also greys the text; showVerifyButtonState is what turns the button back on.
        sendVerifyButton.setEnabled(false);
        sendVerifyButton.setTextColor(getResources().getColor(R.color.anchor_authority_verify_bg_disable_gray));
    }


    /**
     * 获得用户输入的代理人名字
     *
     * @return 代理人名字，为空时返回空字符串
     */
    @Override
    public String getAgentName() {
        // Same rule as getName for the agent field.
        String name = agentEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    @Override
    public void resetVerifyButton() {
        showVerifyButtonState(2);
    }

    @Override
    public void onClick(View v) {
        // Commit hides the keyboard, then runs the presenter's pre-commit step, stops the
        // countdown and commits, in that order. The send-code button only asks the presenter to
        // send a code.
        if (v.getId() == R.id.ksyun_authority_first_step_commit_btn) {
            Utils.hiddenKeyBoard(getActivity());
            ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().beforeFirstStepCommit();
            ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().stopFirstStepTimer();
            ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().commitFirstStep();
        } else if(v.getId() == R.id.btn_send_verify){
            ((AnchorAuthorityExamineNewActivity) getActivity()).getPresenter().sendVerifyCode();
        }
    }

}
