package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.ksyun.android.ddlive.R;

/**
 * Icons that go with a user's level and sex.
 */
public class UserUtils {

    /** Badge colour per block of ten levels: 0-9, 10-19, ... and 50 and up. */
    private static final int[] LEVEL_COLORS = {
            Color.rgb(0x8F, 0xD3, 0x6B),
            Color.rgb(0x4F, 0xB6, 0xF0),
            Color.rgb(0x7E, 0x73, 0xF2),
            Color.rgb(0xF2, 0x9A, 0x3C),
            Color.rgb(0xF2, 0x5F, 0x7A),
            Color.rgb(0xE8, 0x3A, 0x3A),
    };

    /**
     * A rounded badge (the level number is drawn by the caller's text on top of it), coloured
     * by the level's block of ten.
     */
    public static Drawable getLevelIconByLevel(Context context, int level) {
        // Negative levels count as block 0. Level 27 is block 2, the third colour. Level 73 is
        // block 7, capped to the last colour.
        int block = Math.max(0, level) / 10;
        int color = LEVEL_COLORS[Math.min(block, LEVEL_COLORS.length - 1)];
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.RECTANGLE);
        badge.setColor(color);
        // An 8dp corner radius in pixels, for example 24px at density 3.
        badge.setCornerRadius(8f * context.getResources().getDisplayMetrics().density);
        return badge;
    }

    /**
     * 1 man, 2 woman, anything else secret.
     */
    public static Drawable getSexIconBySex(Context context, int sex) {
        int resId;
        if (sex == 1) {
            resId = R.mipmap.ksyun_man_icon;
        } else if (sex == 2) {
            resId = R.mipmap.ksyun_woman_icon;
        } else {
            // Unknown values, including 0, get the secret icon rather than failing.
            resId = R.mipmap.ksyun_sex_secret_icon;
        }
        return context.getResources().getDrawable(resId);
    }
}
