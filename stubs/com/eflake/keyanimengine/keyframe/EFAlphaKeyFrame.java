// Stand-in for the key-frame animation engine's EFAlphaKeyFrame.
package com.eflake.keyanimengine.keyframe;

public class EFAlphaKeyFrame extends EFKeyFrame {
    public EFAlphaKeyFrame(int time, String value) {
        super(time, value);
    }
}
