// Stand-in for the key-frame animation engine's EFAnimManager: keeps the playing animations and
// ends each one after its duration (nothing is drawn), calling its end listener. Removing an
// animation ends it too.
package com.eflake.keyanimengine.keyframe;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class EFAnimManager {
    private static EFAnimManager instance;

    private final Map<String, EFAnim> anims = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean keyboardShown;

    public static synchronized EFAnimManager getInstance() {
        if (instance == null) {
            instance = new EFAnimManager();
        }
        return instance;
    }

    /** Plays anim under key (main thread); an anim already under that key is ended first. */
    public void addAnim(final String key, final EFAnim anim) {
        removeAnim(key);
        anims.put(key, anim);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (anims.get(key) == anim) {
                    removeAnim(key);
                }
            }
        }, Math.max(0, anim.getDuration()));
    }

    public void removeAnim(String key) {
        EFAnim anim = anims.remove(key);
        if (anim != null) {
            anim.setIsRunning(false);
            if (anim.getEndListener() != null) {
                anim.getEndListener().onAnimEnd();
            }
        }
    }

    public void removeAllAnim() {
        handler.removeCallbacksAndMessages(null);
        for (String key : new ArrayList<>(anims.keySet())) {
            removeAnim(key);
        }
    }

    public Map<String, EFAnim> getAnims() {
        return anims;
    }

    public void onKeyboardShow() {
        keyboardShown = true;
    }

    public void onKeyboardHide() {
        keyboardShown = false;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
