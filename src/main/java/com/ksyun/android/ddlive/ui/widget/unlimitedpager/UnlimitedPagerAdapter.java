/*
 * Supplies fragments for the pager from the recommendation list and current index held by
 * LivePlayerNewActivity. getCount returns 3 when the list has more than one entry and 1 otherwise.
 * Each created fragment gets its pager position and an image URL for the entry at the activity's
 * contentIndex.
 */
package com.ksyun.android.ddlive.ui.widget.unlimitedpager;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.widget.viewpager.FragmentPagerAdapter;

public class UnlimitedPagerAdapter extends FragmentPagerAdapter {
	private LivePlayerNewActivity mLiveplayerNewActivity;

	 private static final int SIZE = 3; // 3


	public UnlimitedPagerAdapter(FragmentManager fm, LivePlayerNewActivity activity) {
		super(fm);
		mLiveplayerNewActivity = activity;
	}

	@Override
	public int getCount() {
		/**
		 * 根据列表随时更新 判断 建立Fragment缓冲 同时显示3个
		 * */
		if (mLiveplayerNewActivity.recommendList.size() > 1) // 默认是当前fragment
		{
			return SIZE;
		}
		return 1;
	}

	@Override
	public PageContentFragment getItem(int item) {
			Log.e("tkestrel", "&& item position = " + item + ",current position = " + mLiveplayerNewActivity.contentIndex);
			PageContentFragment fragment = new PageContentFragment();
			Bundle args = new Bundle();
			args.putInt("PARAM", item);
			// Every position takes its URL from the same contentIndex entry, preferring the
			// thumbnail and falling back to the anchor URL. When the index is past the end of the
			// list, the error is logged and no URL is set.
			if(mLiveplayerNewActivity.contentIndex < mLiveplayerNewActivity.recommendList.size()) {
				
				if (mLiveplayerNewActivity.recommendList.get(mLiveplayerNewActivity.contentIndex).getThumbnail() != null) {
					args.putString("URL",mLiveplayerNewActivity.recommendList.get(mLiveplayerNewActivity.contentIndex).getThumbnail());
				} else {
					args.putString("URL", mLiveplayerNewActivity.recommendList.get(mLiveplayerNewActivity.contentIndex).getAnchorUrl());
				}
			}else {
				KsyLog.e(" throwIndexOutOfBoundsException ");
			}
			fragment.setArguments(args);

			return fragment;
	}
}
