// Stand-in for the key-frame animation engine's EFAnim: an animation's elements and timing.
package com.eflake.keyanimengine.keyframe;

import java.util.LinkedHashMap;
import java.util.Map;

public class EFAnim {
    public Map<String, EFElement> mElements = new LinkedHashMap<>();
    private IEFAnimEndListener endListener;
    private int duration;
    private String name;
    private EFViewPort viewPort;
    private boolean running;

    public void setEndListener(IEFAnimEndListener listener) {
        endListener = listener;
    }

    public IEFAnimEndListener getEndListener() {
        return endListener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setViewPort(EFViewPort viewPort) {
        this.viewPort = viewPort;
    }

    public EFViewPort getViewPort() {
        return viewPort;
    }

    public void addElement(String name, EFElement element) {
        mElements.put(name, element);
    }

    public void setIsRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
