// Stand-in for the key-frame animation engine's EFElement: one image of an animation with its key
// frames. The engine's drawing is not rebuilt, so the image is not loaded.
package com.eflake.keyanimengine.keyframe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EFElement {
    public final String mImagePath;
    public final int mX;
    public final int mY;
    public String mName;
    public EFElement mParent;
    public final List<EFPosKeyFrame> mPosKeyFrames = new ArrayList<>();
    public final List<EFAlphaKeyFrame> mAlphaKeyFrames = new ArrayList<>();
    public final List<EFRotationKeyFrame> mRotationKeyFrames = new ArrayList<>();
    public final List<EFPathKeyFrame> mPathKeyFrames = new ArrayList<>();
    public final List<EFScaleKeyFrame> mScaleKeyFrames = new ArrayList<>();

    public EFElement(Context context, String imagePath, int x, int y) {
        mImagePath = imagePath;
        mX = x;
        mY = y;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParentNode(EFElement parent) {
        mParent = parent;
    }

    public void addPositionKeyFrame(EFPosKeyFrame frame) {
        mPosKeyFrames.add(frame);
    }

    public void addAlphaKeyFrame(EFAlphaKeyFrame frame) {
        mAlphaKeyFrames.add(frame);
    }

    public void addRotationKeyFrame(EFRotationKeyFrame frame) {
        mRotationKeyFrames.add(frame);
    }

    public void addPathKeyFrame(EFPathKeyFrame frame) {
        mPathKeyFrames.add(frame);
    }

    public void addScaleKeyFrame(EFScaleKeyFrame frame) {
        mScaleKeyFrames.add(frame);
    }
}
