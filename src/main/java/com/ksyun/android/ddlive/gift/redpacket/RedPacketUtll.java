/*
 * Builds the content of a red packet dialog and runs the grab request behind it.
 * createRedPacketView must be called first: it inflates the layout, binds every view field and
 * shows the open state with the sender's name. Tapping the open button sends the grab for the
 * stored secret and room through GiftApi. Each server reply or request failure switches the same
 * view to the result state, showing a message and, when nonzero, the diamonds won. Both close
 * buttons dismiss the Dialog passed to the constructor, which this class never shows itself.
 */
package com.ksyun.android.ddlive.gift.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.gift.GiftApi;
import com.ksyun.android.ddlive.gift.model.STGrabPacketRsp;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.ks3.util.NetworkUtil;

import org.json.JSONObject;

public class RedPacketUtll {

    /**
     * These hold the constructor values; the view fields below stay null until createRedPacketView
     * binds them.
     */
    private Activity mActivity;
    private String mRpSecret;
    private int mRoonId;
    private String mSenderName;
    private Dialog mRpDialog;

    private ImageView mOpenCloseIv;
    private ImageView mOpenIv;
    private TextView mNameTv;

    private TextView mResultTv;
    private TextView mDiamondTv;
    private ImageView mResultCloseIv;

    private RelativeLayout mRpResultRl;
    private RelativeLayout mRpOpenRl;
    private RelativeLayout mRptRl;

    public RedPacketUtll(Activity activity, Dialog rpDialog, String rpSecret, int roonId, String senderName) {
        mActivity = activity;
        mRpDialog = rpDialog;
        mRpSecret = rpSecret;
        mRoonId = roonId;
        mSenderName = senderName;
    }

    /**
     * Falls back to an empty string when no Activity was given, so result text can still be built.
     */
    private String getString(int stringId) {
        return mActivity == null ? "" : mActivity.getString(stringId);
    }

    /**
     * Requires createRedPacketView to have run, since this method touches mOpenIv and the response
     * handlers use the result views. Without a connection a snackbar is shown and the open button
     * is made clickable again, so the user can retry.
     */
    private void grabRedPacket() {
        /* 判断网络是否连接 */
        if (!NetworkUtil.isNetworkConnected(mActivity)) {
            showTopSnakeBar(mActivity.getString(R.string.app_not_have_network));
            mOpenIv.setClickable(true);
            return;
        }
        KsyLog.d("RED_PACKET", "开始抢红包");
        GiftApi.grabRedPacket("gift_tag", mRpSecret, mRoonId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse httpResponse) {
                // A request failure shows the generic failure text with 0 diamonds, which hides
                // the diamond count.
                showOpenRedPacketResult(getString(R.string.red_packet_grab_fail), 0);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The JSON is parsed into an STGrabPacketRsp. On success the diamonds are shown
                // and the stored user data is refreshed. A rejected grab shows the server's error
                // message from the header when there is one, else the generic failure text.
                BaseResponse<STGrabPacketRsp> baseResponse = BaseParser.parseJsonObject(jsonObject, STGrabPacketRsp.class);
                KsyLog.d("RED_PACKET", "抢红包信息"+String.valueOf(baseResponse.getRspObject()));
                if (baseResponse.isSuccess()) {
                    STGrabPacketRsp packetRsp = baseResponse.getRspObject();
                    showOpenRedPacketResult(getString(R.string.red_packet_grab_success), packetRsp.Diamond);
                    UserInfoManager.refreshUserData();
                } else {
                    if (baseResponse.getRspHeader() != null) {
                        KsyLog.d("RED_PACKET", baseResponse.getRspHeader().getErrMsg() + ", errorNo:"+baseResponse.getErrNo());
                        showOpenRedPacketResult(baseResponse.getRspHeader().getErrMsg(), 0);
                    } else {
                        showOpenRedPacketResult(getString(R.string.red_packet_grab_fail), 0);
                    }
                }
            }
        });
    }

    /**
     * Puts the dialog in its open state: default background, result layout hidden, open layout
     * shown with the sender's name. Its two click listeners lead either to dismissal or to
     * grabRedPacket.
     */
    private void initOpenRedPacket() {
        mRptRl.setBackgroundResource(R.mipmap.ksyun_icon_rebpacket_default_bg);
        mRpResultRl.setVisibility(View.GONE);
        mRpOpenRl.setVisibility(View.VISIBLE);
        mOpenCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRpDialog.dismiss();
            }
        });
        mNameTv.setText(mSenderName);
        mOpenIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the request so repeated taps can't send more than one grab. A
                // no-network return makes it clickable again.
                view.setClickable(false);
                grabRedPacket();
            }
        });
    }

    /**
     * Switches the shared root to its opened background and shows the result layout. A diamond
     * value of 0 hides the count, so a successful grab reporting 0 shows only the message. A value
     * of 50 shows the count as 50.
     */
    private void showOpenRedPacketResult(String result,int diamond) {
        mRptRl.setBackgroundResource(R.mipmap.ksyun_icon_rebpacket_open_bg);
        mRpOpenRl.setVisibility(View.GONE);
        mRpResultRl.setVisibility(View.VISIBLE);
        mResultTv.setText(result);
        if (diamond == 0) {
            mDiamondTv.setVisibility(View.GONE);
        } else {
            mDiamondTv.setVisibility(View.VISIBLE);
            mDiamondTv.setText(String.valueOf(diamond));
        }
        mResultCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRpDialog.dismiss();
            }
        });
    }

    private void showTopSnakeBar(String text) {
        TopSnakeBarUtil.showSnakeBar(text);
    }

    /**
     * Inflated with no parent, so the caller must attach the returned view itself.
     */
    public View createRedPacketView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.ksyun_dialog_redpacket, null);
        mRptRl = (RelativeLayout) view.findViewById(R.id.dialog_red_packet_rl);
        mRpOpenRl = (RelativeLayout) view.findViewById(R.id.dialog_rp_open_rl);
        mOpenCloseIv = (ImageView) view.findViewById(R.id.dialog_rp_close_iv);
        mNameTv = (TextView) view.findViewById(R.id.dialog_rp_name_tv);
        mOpenIv = (ImageView) view.findViewById(R.id.dialog_rp_open_iv);
        mRpResultRl = (RelativeLayout) view.findViewById(R.id.dialog_rp_open_result_rl);
        mResultTv = (TextView) view.findViewById(R.id.dialog_rp_open_result_tv);
        mDiamondTv = (TextView) view.findViewById(R.id.dialog_rp_open_diamond_tv);
        mResultCloseIv = (ImageView) view.findViewById(R.id.dialog_rp_result_close_iv);

        initOpenRedPacket();
        return view;
    }
}
