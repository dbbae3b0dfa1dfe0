/*
 * Resolves image resources by name at runtime through the application context stored in
 * KsyunLiveClient and wraps them in StateListDrawables. Both getDrawable overloads look up a
 * resource id by name and type, return null when none exists, and otherwise size the drawable to
 * its intrinsic bounds. The two add methods build their state lists from the mipmap overload, so
 * that static context must be set before any call.
 */
package com.ksyun.android.ddlive.ui.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

/**
 * 资源工具类
 */

public class DrawableUtil {

    private final static String TAG = "UI_MODULE";

    /**
     * 添加单一drawable图片,业务UI Java文件中直接调用此方法
     * @param imageName 图片名
     */
    public static StateListDrawable addNormalDrawable(String imageName) {
        StateListDrawable state = new StateListDrawable();
        Drawable normal = getDrawable(imageName);
        // An empty state set matches every state, so this single image is shown always.
        state.addState(new int[]{}, normal);
        return state;
    }

    /**
     * 添加特殊的drawable图片
     * @param normalName 正常状态图片名
     * @param selectedName 选中状态图片名
     */
    public static StateListDrawable addStateDrawable(String normalName, String selectedName) {
        StateListDrawable sld = new StateListDrawable();
        Drawable normal = getDrawable(normalName);
        Drawable selected = getDrawable(selectedName);

        // StateListDrawable uses the first matching entry, so the selected state must come before
        // the catch-all; in the other order the normal image would match selected too.
        sld.addState(new int[]{android.R.attr.state_selected}, selected);
        sld.addState(new int[]{}, normal);
        return sld;
    }

    /**
     * 通过资源图片名获取Drawable对象
     * @param imageName 图片名
     */
    public static Drawable getDrawable(String imageName) {
        // A null or empty name becomes "", so getIdentifier never receives null.
        String drawableName = TextUtils.isEmpty(imageName) ? "" : imageName;

        Context context = KsyunLiveClient.sApplicationContext;
        int resId = context.getResources().getIdentifier(drawableName, "mipmap", context.getPackageName());
        KsyLog.d(TAG,"资源ID:"+resId);
        // getIdentifier returns 0 for an unknown name, and callers then get null.
        if (resId == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        // Bounds are set to the intrinsic size so the drawable can be used directly, e.g. with
        // setCompoundDrawables, which draws nothing without bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 通过资源名获取Drawable对象
     * @param resType 资源类型
     * @param resName 资源名
     */
    public static Drawable getDrawable(String resType, String resName) {
        Context context = KsyunLiveClient.sApplicationContext;
        // Unlike the one-argument overload, the name is not normalized, and resType picks the
        // folder, e.g. "drawable" or "mipmap".
        int resId = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        KsyLog.d(TAG,"资源ID:"+resId);
        if (resId == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
