// Stand-in for the KSY streamer SDK's ImgFilterBase: a beauty filter that keeps its ratios
// (no image is processed here).
package com.ksyun.media.streamer.filter.imgtex;

public class ImgFilterBase {
    private float grindRatio = 0.3f;
    private float whitenRatio = 0.3f;
    private float ruddyRatio = 0f;

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public float getGrindRatio() {
        return grindRatio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public float getWhitenRatio() {
        return whitenRatio;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }

    public float getRuddyRatio() {
        return ruddyRatio;
    }
}
