/*
 * Adds space pixels above and below the item at adapter position 1 only; every other item,
 * including position 0, gets no offset.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FirstSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public FirstSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position ==1){
            outRect.top = space;
        }
        if(position ==1){
            outRect.bottom= space;
        }
    }
}
