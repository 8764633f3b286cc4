/*
 * Keeps each logged event in memory for tests to read; the AppsFlyer SDK's logEvent sends it to
 * the AppsFlyer service instead.
 */
package com.appsflyer;

/*
 * Stand-in for AppsFlyerLib (com.appsflyer), an ad-attribution service. Only the members this app
 * calls: it keeps the events it is given and sends nothing anywhere.
 */

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records in-app events: each logged event is kept, with its name and values, in
 * {@link #getEvents()} in the order logged.
 */
public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<Event> events = new ArrayList<>();

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Keeps the event and a copy of its values. */
    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new HashMap<>() : new HashMap<>(eventValues);
        events.add(new Event(eventName, Collections.unmodifiableMap(values)));
    }

    /** The events logged so far, oldest first. */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
