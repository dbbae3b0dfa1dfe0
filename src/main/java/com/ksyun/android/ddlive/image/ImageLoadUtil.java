package com.ksyun.android.ddlive.image;

/**
 * Older name of DraweeImageLoader; its static loaders (loadImage(view, url), ...) are reached
 * through this class too.
 */
public class ImageLoadUtil extends DraweeImageLoader {
}
