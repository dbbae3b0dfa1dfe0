// Stand-in for the key-frame animation engine's IEFAnimEndListener.
package com.eflake.keyanimengine.keyframe;

public interface IEFAnimEndListener {
    void onAnimEnd();
}
