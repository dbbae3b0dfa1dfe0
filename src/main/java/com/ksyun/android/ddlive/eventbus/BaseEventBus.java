package com.ksyun.android.ddlive.eventbus;

/**
 * Base of the app's event holders; KsyunEventBus adds the screen events. Holds the backend
 * response event that the shared parser (LogicBaseParser) posts.
 */
public class BaseEventBus {

    /**
     * Backend response event posted by LogicBaseParser. It extends KsyunEventBus.EventResponse
     * so that EventBus (event inheritance) hands it to the same subscribers, e.g. the logout
     * handling of error 1010 in BaseEventActivity.
     */
    public static class EventResponse extends KsyunEventBus.EventResponse {

        /**
         * The error code goes to the parent unchanged. Subscribers of the parent class get this
         * event only while the bus has event inheritance on.
         */
        public EventResponse(int errorCode) {
            super(errorCode);
        }
    }
}
