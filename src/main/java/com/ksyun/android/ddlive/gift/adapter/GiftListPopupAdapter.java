/*
 * Binds a page of gift items into grid cells showing the gift image, its price and a
 * continuous-send badge, and keeps at most one cell selected across the popup. The selected cell
 * is not stored here but in the PopWindowGiftList, so every adapter given that popup sees the same
 * selection. setGiftSelectedBg toggles a view's background and selected flag and updates that
 * shared reference. After a selection change the registered OnItemClickListener gets the tapped
 * view and item, and reads the view's selected flag to decide what to do.
 */
package com.ksyun.android.ddlive.gift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.gift.ui.PopWindowGiftList;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.utils.FileUtil;

import java.util.List;

/**
 * 礼物列表适配器
 */

public class GiftListPopupAdapter extends RecyclerView.Adapter<GiftListPopupAdapter.GiftViewHolder> {

    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder read it directly, so
     * changes to the caller's list show on the next bind.
     */
    private List<GiftItem> giftItemList;
    private LayoutInflater mInflater;
    private Context context;
    private static final String TAG = "GiftListPopupAdapter";
    private PopWindowGiftList popWindowGiftList;


    private int moduleType;


    public GiftListPopupAdapter(List<GiftItem> dataList, Context context, PopWindowGiftList popWindowGiftList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.giftItemList = dataList;
        this.popWindowGiftList = popWindowGiftList;
        moduleType = KsyunUIModule.getInstance().getUIModuleConfig().getModuleType();
       LogUtil.d(TAG, "GiftListPopupAdapter初始化");
    }

    private int mSelect = 0;

    /**
     * Toggles one cell. A selected view gets the translucent background, is unselected, and the
     * popup's selected view is cleared. An unselected view gets the checked background, becomes
     * the popup's selected view, and the send button is reset. The badge's selected state follows
     * the holder passed in.
     */
    private void setGiftSelectedBg(View view, GiftViewHolder holder) {

        KsyLog.d(TAG, "itemView.isSelected = " + view.isSelected());
        if (view.isSelected()) {
            view.setBackgroundResource(R.color.translucent);
            view.setSelected(false);

            popWindowGiftList.setSelectedGiftView(null);



            holder.tv_lian.setSelected(false);
        } else {
            view.setBackgroundResource(R.drawable.ksyun_shape_gift_item_bgcheck);
            view.setSelected(true);
            popWindowGiftList.setSelectedGiftView(view);

            popWindowGiftList.resetSendBtn();
            holder.tv_lian.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        return giftItemList.size();
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        final GiftItem giftItem = giftItemList.get(position);


        if (FileUtil.exists(giftItem.getLocalSetUri())) {
            DraweeImageLoader.loadImage(holder.gift_image, "file://" + giftItem.getLocalSetUri());
        } else {
            DraweeImageLoader.loadImage(holder.gift_image, giftItem.getGiftUrl());
        }
        DraweeImageLoader.loadImage(holder.gift_image, giftItem.getGiftUrl());
        holder.diamond_price.setText(giftItem.getGiftFictitiousPrice() + "");

        // A value of 1 shows the badge and 0 hides it while keeping its space. Any other value
        // leaves whatever visibility the recycled cell last had.
        switch (giftItemList.get(position).getIsContinueSend()) {
            case 1:
                holder.tv_lian.setVisibility(View.VISIBLE);
                break;
            case 0:
                holder.tv_lian.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        //默认选中第一个
        if (null == popWindowGiftList.getSelectedGiftView() && giftItem.getGiftName().equals
                (UserInfoManager.getGiftItemSortList().get(0).getGiftName())) {
            // Matched by gift name against the first entry of the sorted gift list, and applied
            // only while the popup holds no selected view, so a rebind leaves an existing selection
            // as it is. The sorted list must not be empty, or get(0) throws.
            setGiftSelectedBg(holder.itemView, holder);
            // The default selection also notifies the listener, so the pager adapter records the
            // first gift as sendable without a tap.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, giftItem);
            }
        }
        // Clicks are wired only when a listener is present at bind time; a cell bound while none
        // was set gets no click handler from this bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KsyLog.d(TAG, "itemView gift");

                    // There are three cases. With nothing selected, the tapped cell is selected.
                    // With another cell selected, that one is unselected first and then the tapped
                    // one is selected. Tapping the already selected cell changes nothing, so it
                    // stays selected. The listener is then called in every case.
                    if (null == popWindowGiftList.getSelectedGiftView()) {
                        setGiftSelectedBg(v, holder);
                        KsyLog.d(TAG, "null == popWindowGiftList.getSelectedGiftView()");
                    } else if (v != popWindowGiftList.getSelectedGiftView()) {
                        setGiftSelectedBg(popWindowGiftList.getSelectedGiftView(), holder);
                        setGiftSelectedBg(v, holder);
                        KsyLog.d(TAG, "setGiftSelectedBg(popWindowGiftList.getSelectedGiftView(), holder);");
                    }
                    onItemClickListener.onItemClick(v, giftItem);
                }
            });
        }

    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The cell layout comes from ModuleLayoutSwitcher, so any layout it returns must contain
        // the four view ids looked up in GiftViewHolder.
        View view = mInflater.inflate(ModuleLayoutSwitcher.getGiftPopItemByType(), parent, false);
        GiftViewHolder viewHolder = new GiftViewHolder(view);
        return viewHolder;
    }

    public void resetSendBtn() {
        popWindowGiftList.resetSendBtn();
    }

    /**
     * Looks up the cell's subviews once per inflated view, so rebinding avoids repeated
     * findViewById calls.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView gift_image;
        FrameLayout frameLayout_bg;
        TextView diamond_price;
        TextView tv_lian;

        public GiftViewHolder(View itemView) {
            super(itemView);
            gift_image = (SimpleDraweeView) itemView.findViewById(R.id.gift_item_image);
            frameLayout_bg = (FrameLayout) itemView.findViewById(R.id.framelayout_bg);
            diamond_price = (TextView) itemView.findViewById(R.id.diamond_price);
            tv_lian = (TextView) itemView.findViewById(R.id.tv_lian);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick receives the cell view after any selection change, so view.isSelected() tells
     * the receiver whether the item is now chosen.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, GiftItem giftItem);

        void onItemLongClick(View view, GiftItem giftItem);

    }
}
