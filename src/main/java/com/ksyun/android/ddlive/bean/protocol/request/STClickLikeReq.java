/*
 * Wraps one STClickLikeMsg in the ClickLike field by reference, so edits to that message after
 * construction are carried along.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;

/**
 * 点赞请求Bean
 */
public class STClickLikeReq {

    private STClickLikeMsg ClickLike;


    public STClickLikeReq(STClickLikeMsg clickLikeMsg) {
        ClickLike = clickLikeMsg;
    }

    public STClickLikeMsg getClickLike() {
        return ClickLike;
    }

    public void setClickLike(STClickLikeMsg clickLike) {
        ClickLike = clickLike;
    }
}
