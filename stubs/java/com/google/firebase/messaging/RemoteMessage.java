// Stand-in for Firebase's RemoteMessage: a data message the host builds from its data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<String, String>(data));
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Data messages carry no notification payload. */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
