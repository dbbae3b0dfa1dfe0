/*
 * Shows a full-width bottom popup for sharing a live room to WeChat Moments or WeChat friends
 * through ShareHelper, or for copying the room's share link to the clipboard. The constructor
 * stores the streamer's name, avatar url, user id, type, room id and live id. Each click combines
 * them with the global share url and the current business id. Every click first reports an Umeng
 * live_share_event, then acts on the tapped button and finally dismisses the popup. Share failures
 * come back through MyShareListener and appear in a top snackbar.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.share.ShareHelper;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.UmengUtils;

public class ShareBottomPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private ImageView shareWechatImage;
    private ImageView shareWechatMonmentImage;
    private ImageView copyLinkImage;
    private Context mContext;
    private RoomApi mRoomApi;
    private int openId;
    private final int SHARE_SUCCESS = 1;
    private final int SHARE_FAIL = 2;
    private final int SHARE_CANCEL = 3;
    private String userName;
    private String avatarUrl;
    private int userId;
    private int type;
    private int roomId;
    private int liveId;

    public ShareBottomPopupWindow(Context context, String name, String url,int userId, int type, int roomId,int liveId) {
        super(context);
        mContext = context;
        this.userName = name;
        this.avatarUrl = url;
        this.userId = userId;
        this.type = type;
        this.roomId = roomId;
        this.liveId = liveId;
        initView(context);
    }

    private void initView(Context context) {
        openId = UserInfoManager.getUserInfo().getUserId();
        mRoomApi = new RoomApi();
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_share_drill, null);
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // As in ShareBottomPopup, shareWechatImage holds the view handled as Moments and
        // shareWechatMonmentImage holds the WeChat friends view.
        shareWechatImage = (ImageView) mPopView.findViewById(R.id.share_wechatmontent_image);
        shareWechatMonmentImage = (ImageView) mPopView.findViewById(R.id.share_wechat_image);
        copyLinkImage = (ImageView) mPopView.findViewById(R.id.copy_link_image);
        shareWechatImage.setOnClickListener(this);
        shareWechatMonmentImage.setOnClickListener(this);
        copyLinkImage.setOnClickListener(this);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        //点击区域外消失
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An ACTION_UP above ll_pop_parent's top dismisses the popup; returning true
                // consumes all touches on the root view.
                int top = mPopView.findViewById(R.id.ll_pop_parent).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both values are read at click time, not at construction.
        String url = GlobalInfo.getShare_url();
        int businessId = UserInfoManager.getBusinessId();

        KsyLog.d("--->" + url);

         // Reported for every button, including copy link.
         UmengUtils.reportCustomEvent(mContext, "live_share_event", "type", "live_room");

        if (id == R.id.share_wechatmontent_image) {
            // When type is not 3, mContext must be a LivePlayerNewActivity: its media presenter is
            // flagged as sharing before the share starts, and any other context makes the cast
            // throw. Type 3 shares without touching the presenter.
            if (type == 3){
                //朋友圈
                ShareHelper.getInstance().share(url,businessId,userName,
                        avatarUrl,roomId,userId,WechatMoments.NAME,liveId,
                        new MyShareListener());
            }else {
                ((LivePlayerNewActivity)mContext).getMediaPresenter().setSharing(true);
                ShareHelper.getInstance().share(url,businessId,userName,
                        avatarUrl,roomId,userId,WechatMoments.NAME,liveId,
                        new MyShareListener());
            }
        }else if (id == R.id.share_wechat_image) {
            if (type == 3){
                //微信
                ShareHelper.getInstance().share(url,businessId,userName,
                        avatarUrl,roomId,userId, Wechat.NAME,liveId,
                        new MyShareListener());
            }else {
                ((LivePlayerNewActivity)mContext).getMediaPresenter().setSharing(true);
                ShareHelper.getInstance().share(url,businessId,userName,
                        avatarUrl,roomId,userId, Wechat.NAME,liveId,
                        new MyShareListener());
            }
        }else if (id == R.id.copy_link_image) {
            //复制链接
            String itemurl = ShareHelper.getInstance().buildShareUrl(url, businessId, roomId, userId, liveId);
            KsyLog.d("--->" + itemurl);
            // The link uses the same url, business id, room, user and live ids as the share calls.
            // It replaces the clipboard's current text, and a snackbar then confirms the copy.
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(itemurl);
            showToast(mContext.getResources().getString(R.string.ksyun_copy_link_success));
        }
        // Dismisses after every click; whether the share succeeded is reported later through
        // MyShareListener.
        dismiss();
    }

    /**
     * Only onShareFail has an effect, showing the given text in a top snackbar on mContext.
     */
    public class MyShareListener implements ShareHelper.ShareListener2 {
        @Override
        public void onComplete() {}

        @Override
        public void onCancel() {}


        @Override
        public void onShareFail(String msg) {
            KsyunTopSnackBar.make(mContext, msg, 3500).show();
        }
    }

    /**
     * Uses the application context rather than mContext for the snackbar.
     */
    public void showToast(String content) {
        KsyunTopSnackBar.make(mContext.getApplicationContext(), content, 3500).show();
    }

}
