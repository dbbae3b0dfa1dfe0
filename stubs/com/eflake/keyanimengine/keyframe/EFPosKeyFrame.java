// Stand-in for the key-frame animation engine's EFPosKeyFrame.
package com.eflake.keyanimengine.keyframe;

public class EFPosKeyFrame extends EFKeyFrame {
    public EFPosKeyFrame(int time, String value) {
        super(time, value);
    }
}
