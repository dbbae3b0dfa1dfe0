package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.bean.protocol.request.STPlayEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects play events and hands them to the heartbeat: beforeHeartbeatSendReport moves the
 * events gathered so far into the batch that generateRecordList returns, and
 * afterHeartbeatSendReport drops that batch once it was queued.
 */
public class PlayerLogClient {

    private static final PlayerLogClient sInstance = new PlayerLogClient();

    /**
     * New events go here while a batch is out, so events added during a send are never dropped
     * with that batch.
     */
    private final List<STPlayEventInfo> pending = new ArrayList<>();
    private List<STPlayEventInfo> batch = new ArrayList<>();

    public static PlayerLogClient getInstance() {
        return sInstance;
    }

    /**
     * Adds one play event (called by the player reporting code).
     */
    public synchronized void addRecord(STPlayEventInfo info) {
        if (info != null) {
            pending.add(info);
        }
    }

    public synchronized void beforeHeartbeatSendReport() {
        // addAll, not replace: when afterHeartbeatSendReport was not called, the earlier batch is
        // kept and sent again together with the new events.
        batch.addAll(pending);
        pending.clear();
    }

    /**
     * The batch for the current heartbeat, or null when there is none (the field is optional).
     */
    public synchronized List<STPlayEventInfo> generateRecordList() {
        // A copy is returned, so later changes to the batch do not reach the caller. An empty
        // batch gives null.
        return batch.isEmpty() ? null : new ArrayList<>(batch);
    }

    public synchronized void afterHeartbeatSendReport() {
        // Only the sent batch is dropped. Events added since beforeHeartbeatSendReport wait in
        // pending for the next heartbeat.
        batch = new ArrayList<>();
    }
}
