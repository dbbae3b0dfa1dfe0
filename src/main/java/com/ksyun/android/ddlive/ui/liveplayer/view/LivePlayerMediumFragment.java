/*
 * Dialog fragment that inflates a fixed layout and reports page start and end to Umeng analytics
 * under its simple class name. Its destruction is logged under the tag "LIVE_ROOM_OOM" in two
 * ways: by onDestroy, and by logDestroyEvent, which other code must call itself.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.umeng.analytics.MobclickAgent;

public class LivePlayerMediumFragment extends BaseDialogFragment implements RoomContract.EmptyMarker {
    private static final String PAGE_NAME = LivePlayerMediumFragment.class.getSimpleName();
    public void logDestroyEvent() {
        // Uses the same tag as onDestroy but a different suffix, so the two entries can be told
        // apart in the log.
        LogUtil.d("LIVE_ROOM_OOM", getClass().getSimpleName() + "===>onDestroyEvent");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("LIVE_ROOM_OOM", getClass().getSimpleName() + "===>onDestroy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.ksyun_fragment_live_player_medium,container,false);
        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
