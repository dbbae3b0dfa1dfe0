/*
 * Process-wide holder of playback readiness, position and duration, shared through one lazily
 * created instance.
 */
package com.ksyun.android.ddlive.player.support;

public class PlayerState {
    private static Object lock = new Object();
    private static PlayerState instance;
    public static PlayerState getInstance() {
        // Double checked locking
        if(instance == null) {
            synchronized (lock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a separate instance.
                if(instance == null) {
                    instance = new PlayerState();
                }
            }
        }
        return instance;
    }

    /**
     * These public fields can be written directly as well as through the setters below.
     */
    public boolean ready = false;
    public int position = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isReady() {
        return ready;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * duration is declared last, but as an instance field it already holds 0 before any getter or
     * setter runs.
     */
    public int duration = 0;
}
