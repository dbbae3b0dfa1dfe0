// Stand-in for the key-frame animation engine: the common part of its key frames.
package com.eflake.keyanimengine.keyframe;

public class EFKeyFrame {
    public final int mTime;
    public final String mValue;

    public EFKeyFrame(int time, String value) {
        mTime = time;
        mValue = value;
    }
}
