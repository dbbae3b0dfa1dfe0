// Stand-in for the key-frame animation engine's EFScaleKeyFrame.
package com.eflake.keyanimengine.keyframe;

public class EFScaleKeyFrame extends EFKeyFrame {
    public EFScaleKeyFrame(int time, String value) {
        super(time, value);
    }
}
