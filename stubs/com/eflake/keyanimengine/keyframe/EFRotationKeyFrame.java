// Stand-in for the key-frame animation engine's EFRotationKeyFrame.
package com.eflake.keyanimengine.keyframe;

public class EFRotationKeyFrame extends EFKeyFrame {
    public EFRotationKeyFrame(int time, String value) {
        super(time, value);
    }
}
