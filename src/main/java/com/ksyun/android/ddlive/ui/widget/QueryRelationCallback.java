package com.ksyun.android.ddlive.ui.widget;

/**
 * Result of a follow-relation query: onSuccess once the relation has been read and applied,
 * onFailure when the request or the reply failed.
 */
public interface QueryRelationCallback {
    void onSuccess();

    /**
     * No error detail is passed; the caller learns only that it failed.
     */
    void onFailure();
}
