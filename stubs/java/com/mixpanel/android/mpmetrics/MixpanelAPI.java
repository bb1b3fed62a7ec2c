// Stand-in for the analytics "track" client (not served by any registry): it keeps the tracked
// events of this process in memory (and logs them) instead of sending them to an outside service.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class MixpanelAPI {
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static MixpanelAPI instance;

    private final List<Event> events = new ArrayList<>();

    private MixpanelAPI() {
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token, boolean trackAutomaticEvents) {
        if (instance == null) {
            instance = new MixpanelAPI();
        }
        return instance;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        events.add(new Event(eventName, properties));
        Log.i("Analytics", eventName + " " + properties);
    }

    public synchronized List<Event> getTrackedEvents() {
        return new ArrayList<>(events);
    }
}
