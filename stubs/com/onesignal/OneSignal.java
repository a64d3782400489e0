/*
 * Stand-in for the OneSignal push SDK 3.x, which can't be had here (its Firebase and Play
 * services dependencies are not served). It keeps only what the app calls: startInit(...)
 * .setNotificationOpenedHandler(...).init() registers the handler, and notificationOpened(json)
 * plays the notification service opening a notification.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Hands an opened notification's JSON to the handler that init() registered, if any.
     */
    public static void notificationOpened(JSONObject json) {
        if (openedHandler != null)
            openedHandler.notificationOpened(new OSNotificationOpenResult(json));
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
