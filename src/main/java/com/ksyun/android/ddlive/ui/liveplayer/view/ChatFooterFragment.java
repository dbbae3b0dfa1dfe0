/*
 * Runs the chat input footer of a live room. Typing passes through a ChineseOrEnglishTextWatcher,
 * which caps the length and calls back into onCommentBtnStatus to enable or disable the send
 * button. The send button or the keyboard's done action calls sendComment, which trims the text
 * and passes it to the host activity's charm bar. The message goes as a barrage (type 2) when the
 * checkbox is ticked and as a plain comment (type 1) otherwise. roomType, set through setRoomType,
 * decides whether the barrage checkbox is shown and which bottom panel comes back when the
 * fragment hides. The host activity is captured in onAttach and cleared in onDetach.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.ChineseOrEnglishTextWatcher;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class ChatFooterFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ChineseOrEnglishTextWatcher.CommentBtnStatusListener {

    private static final String TAG = ChatFooterFragment.class.getSimpleName();
    private BaseRoomActivity hostActivity;
    private View rootView;
    private boolean isSending = false;
    /**
     * Character cap handed to each new text watcher: 400 for comments and 60 while the barrage
     * checkbox is ticked.
     */
    private int maxInputLength = 400;
    private Button sendButton;


    public EditText inputEdit;
    private CheckBox barrageCheckBox;
    private UserInfo userInfo;
    private int roomType;
    ChineseOrEnglishTextWatcher textWatcher;

    /**
     * The null check is needed because setRoomType can run before onViewCreated has found the
     * checkbox; onViewCreated calls this again once it exists. Room type 1 shows the checkbox,
     * type 3 hides it, and any other value leaves its visibility as it was.
     */
    private void updateBarrageVisibility() {
        if (barrageCheckBox == null) {
            return;
        }
        switch (roomType) {
            case 1:
                barrageCheckBox.setVisibility(View.VISIBLE);
                break;
            case 3:
                barrageCheckBox.setVisibility(View.GONE);
                break;
        }
    }

    private void sendComment() {
        String input = inputEdit.getText().toString();
        // Empty or whitespace-only input sends nothing and leaves the field untouched.
        if (TextUtils.isEmpty(input) || input.trim().isEmpty()) {
        } else {
            //去除前面的空格
            while (input.startsWith(" ")) {
                // Each pass also trims, so " hi " becomes "hi " after substring(1) and then "hi"
                // after trim(), and the loop stops after one pass.
                input = input.substring(1, input.length()).trim();
            }
            //去除最后面的空格
            while (input.endsWith(" ")) {
                input = input.substring(0, input.length() - 1).trim();
            }
            // The room id is read from the charm bar and handed straight back to it with the
            // message. This needs hostActivity, which is null before onAttach and after onDetach.
            int roomId = hostActivity.getCharmBar().getRoomId();
            if (barrageCheckBox.isChecked()) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_comment_event", "type", "send_barrage");
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_comment_event", "type", "send_comment");
            }
            // The input field is not cleared here, so whatever the charm bar does after sending
            // decides whether the text stays.
            hostActivity.getCharmBar().sendComment(input, barrageCheckBox.isChecked() ? 2 : 1, roomId);

        }
    }

    @Override
    protected void initData() {
    }


    /**
     * Can be called before or after the view exists; updateBarrageVisibility handles both cases.
     */
    public void setRoomType(int type) {
        this.roomType = type;
        updateBarrageVisibility();
    }

    @Override
    protected void onFragmentShow() {
        // Only re-enables the button when leftover text is present; an empty field keeps whatever
        // state the watcher last reported.
        if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
            onCommentBtnStatus(true);
        }
    }


    @Override
    protected void onFragmentHide() {
        // Gives the charm bar back the bottom panel that matches the room type (1 or 3). Other
        // room types, or a detached fragment, leave the panels unchanged.
        switch (roomType) {
            case 1:
                if (hostActivity != null) {
                    hostActivity.getCharmBar().showBottomPanel(1);
                }
                break;
            case 3:
                if (hostActivity != null) {
                    hostActivity.getCharmBar().showBottomPanel(3);
                }
                break;
        }
    }


    public void resetState() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseRoomActivity; any other context throws ClassCastException here.
        hostActivity = (BaseRoomActivity) (context);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The barrage hint is formatted with GlobalInfo.ENUM_GLOBAL_DIAMONDS_BARRAGE.
            inputEdit.setHint(String.format(getString(R.string.chat_input_damuaku_hint), GlobalInfo.ENUM_GLOBAL_DIAMONDS_BARRAGE));
            maxInputLength = 60;
            // The old watcher is removed before a new one with the new limit is added, so only one
            // length cap is applied to the field at a time.
            inputEdit.removeTextChangedListener(textWatcher);
            textWatcher = new ChineseOrEnglishTextWatcher(inputEdit, maxInputLength);
            textWatcher.setOnCommentBtnStatusListener(ChatFooterFragment.this);
            inputEdit.addTextChangedListener(textWatcher);
        } else {
            inputEdit.setHint(R.string.chat_input_hint);
            maxInputLength = 400;
            inputEdit.removeTextChangedListener(textWatcher);
            textWatcher = new ChineseOrEnglishTextWatcher(inputEdit, maxInputLength);
            textWatcher.setOnCommentBtnStatusListener(ChatFooterFragment.this);
            inputEdit.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_mb_liveroom_input_send) {
            sendComment();
        }
    }

    /**
     * Called by the text watcher while typing and by onFragmentShow. The enabled state and the
     * highlighted background are switched together.
     */
    @Override
    public void onCommentBtnStatus(boolean shouldEnabled) {
        if (shouldEnabled) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.ksyun_mb_shape_liveroom_input_send_hl);
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.ksyun_mb_shape_liveroom_input_send);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.ksyun_chat_footer, container, false);
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
        // Listeners are cleared so the button and the watcher stop calling into this fragment once
        // it has no host activity.
        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }
        if (textWatcher != null) {
            textWatcher.setOnCommentBtnStatusListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing under the class name; onPause ends it.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        sendButton = (Button) view.findViewById(R.id.btn_mb_liveroom_input_send);
        sendButton.setOnClickListener(this);
        inputEdit = (EditText) view.findViewById(R.id.et_mb_liveroom_input);
        // Built with the current maxInputLength, which is 400 on the first view of a new fragment.
        textWatcher = new ChineseOrEnglishTextWatcher(inputEdit, maxInputLength);

        textWatcher.setOnCommentBtnStatusListener(ChatFooterFragment.this);
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The field's imeOptions must map its action key to IME_ACTION_DONE for this path
                // to send.
                if (actionId == EditorInfo.IME_ACTION_DONE) {//对应editText的imeOptions属性
                    sendComment();
                    handled = true;
                }
                return handled;
            }
        });

        // The field takes focus and the keyboard opens as soon as the footer view is created.
        inputEdit.requestFocus();
        Utils.showKeyBoard(inputEdit);

        barrageCheckBox = (CheckBox) view.findViewById(R.id.sw_damuaku);
        // The checkbox listener is set only after textWatcher exists, because onCheckedChanged
        // removes and replaces it.
        barrageCheckBox.setOnCheckedChangeListener(ChatFooterFragment.this);
        userInfo = UserInfoManager.getUserInfo();
        // Applies any roomType set before the checkbox was available.
        updateBarrageVisibility();
    }
}
