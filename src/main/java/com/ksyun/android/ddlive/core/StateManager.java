/*
 * A single shared instance holds an enabled flag and an optional listener. checkEnabled reads the
 * flag and, when it is true and a listener is set, calls that listener before returning the flag.
 */
package com.ksyun.android.ddlive.core;

import android.content.Context;

public class StateManager
{
    private static final String TAG = StateManager.class.getSimpleName();

    private String label = null;

    private boolean enabled = true;

    private static StateManager instance = null;

    private OnStateListener listener;

    private Context context;

    private StateManager(Context context)
    {
        this.context = context;
    }

    /**
     * Creates the instance with double-checked locking, so only the first call's context is
     * stored; later calls return that same instance whatever context they pass.
     */
    public static StateManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (StateManager.class)
            {
                if (instance == null)
                {
                    instance = new StateManager(context);
                }
            }
        }
        return instance;
    }

    public boolean checkEnabled()
    {
        boolean enabled = this.enabled;
        // 启用时通知监听者
        if (enabled && listener != null)
        {
            listener.onStateChanged();
        }
        return enabled;
    }
}
