/*
 * Queues danmaku items and shows at most two at a time, one per display slot. Items arrive through
 * onCommentArrival, which keeps only present type 2 comments, or through addDanmaku, and each add
 * tries dequeueAnimation. The view reports finished animations through onAnimationEnd, which frees
 * that slot and tries again, so the queue drains as slots open. The pendingQueue monitor guards
 * both the queue and the slot array.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.callback.DanmakuHost;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 弹幕队列：收到弹幕后入队，依次交给界面显示动画
 */
public class DanmakuPresenter {
    private Queue<DanmakuHost.DanmakuItem> pendingQueue = new LinkedList<>();
    /**
     * Slot array indexed by the position passed to showDanmaku; null marks a free slot.
     */
    private volatile DanmakuHost.DanmakuItem[] showingItems = new DanmakuHost.DanmakuItem[2];//同时显示2条弹幕
    private DanmakuHost.DanmakuView view;//UI回调
    private int displayDuration;

    public DanmakuPresenter(DanmakuHost.DanmakuView view, int displayDuration) {
        this.view = view;
        this.displayDuration = displayDuration;
    }

    /**
     * [尝试出栈一条弹幕显示动画]
     */
    private void dequeueAnimation() {
        int position=0;
        DanmakuHost.DanmakuItem damuakuItem = null;
        synchronized (pendingQueue) {
            // Takes an item only when one is waiting and at least one slot is empty; otherwise it
            // stays queued until the next onAnimationEnd.
            if (pendingQueue.size() > 0 && (showingItems[0] == null || showingItems[1] == null)) {
                damuakuItem = pendingQueue.remove();
                // Slot 1 is filled first, and slot 0 only when slot 1 is busy. With both slots
                // free, the first item goes to 1 and the next to 0.
                if (showingItems[1] == null) {
                    position = 1;
                } else if (showingItems[0] == null) {
                    position = 0;
                }
                showingItems[position] = damuakuItem;
            }
        }
        // The view is called outside the lock, using the slot chosen while the lock was held.
        if (damuakuItem != null) {
            view.showDanmaku(position, damuakuItem, displayDuration);
        } else {
            LogUtil.d("DamuakuPresenter", "DamuakuPresenter->deQueueAnimation: damuakuItem is null ");
        }
    }

    /**
     * [重置缓存中的信息]
     */
    public void reset() {
        showingItems[0] = null;
        showingItems[1] = null;
        pendingQueue.clear();
    }

    /**
     * [处理动画结束]
     */
    public void onAnimationEnd(int position) {
        synchronized (pendingQueue) {
            showingItems[position] = null;
        }
        dequeueAnimation();
    }

    /**
     * [入队列]
     */
    public void onCommentArrival(STCommentMsg comment) {
        LogUtil.d("DamuakuPresenter", "onDanmuArrival comment = " + comment.toString());
        if (comment.getPresentType()== 2) {
            DanmakuHost.DanmakuItem damuakuItem = new DanmakuHost.DanmakuItem(comment.getImageUrl(), comment.getName(),
                    comment.getText(), comment.getBusinessId(), comment.getOpenId(), comment.getLevel(), comment.getIsVip());
            synchronized (pendingQueue) {
                pendingQueue.add(damuakuItem);
            }
            dequeueAnimation();
        }
    }
    /**
     * [增加弹幕]
     */
    public void addDanmaku(String headImg,String name,String msgText,
                           int businessId,int openId,int userLevel,boolean isVipRoom) {
        DanmakuHost.DanmakuItem damuakuItem = new DanmakuHost.DanmakuItem(headImg,name, msgText, businessId, openId, userLevel, isVipRoom);
        synchronized (pendingQueue) {
            pendingQueue.add(damuakuItem);
        }
        LogUtil.d("DamuakuPresenter", "onDanmuArrival comment = " + damuakuItem);
        dequeueAnimation();
    }

    public void release(){
        if(view!=null){
            view=null;
        }
    }
}
