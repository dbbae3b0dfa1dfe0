// Stand-in for the key-frame animation engine's EFViewPort: the size the animation is designed for.
package com.eflake.keyanimengine.keyframe;

public class EFViewPort {
    public final float mWidth;
    public final float mHeight;

    public EFViewPort(float width, float height) {
        mWidth = width;
        mHeight = height;
    }
}
