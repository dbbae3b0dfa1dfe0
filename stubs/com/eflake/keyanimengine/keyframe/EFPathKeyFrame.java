// Stand-in for the key-frame animation engine's EFPathKeyFrame: a path point with its control point.
package com.eflake.keyanimengine.keyframe;

public class EFPathKeyFrame extends EFKeyFrame {
    public final String mControl;

    public EFPathKeyFrame(int time, String value, String control) {
        super(time, value);
        mControl = control;
    }
}
