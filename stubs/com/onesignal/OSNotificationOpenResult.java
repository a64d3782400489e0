/*
 * Stand-in for the OneSignal SDK 3.x class of the same name (see OneSignal.java): an opened
 * notification, given back as its JSON.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {
    private final JSONObject json;

    OSNotificationOpenResult(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJSONObject() {
        return json;
    }
}
