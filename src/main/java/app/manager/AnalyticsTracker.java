/*
 * Wraps AppsFlyer event logging and holds two in-memory collections for form field changes.
 * getInstance creates one instance under a class lock, and the public constructors also let
 * callers build one directly.
 */
package app.manager;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.u8.peranyo.data.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Records the app's named events through AppsFlyer, and keeps the field-change records
 * (with the last recorded value of each field) that the forms add.
 * Callers create the one instance lazily: Java with new AnalyticsTracker(null), Kotlin with
 * AnalyticsTracker().
 */
public final class AnalyticsTracker {
    public static AnalyticsTracker instance;

    /**
     * Kept only in memory, so the records are lost when the process ends.
     */
    public final List<Record> records = new ArrayList<>();
    public final Map<String, String> lastValues = new HashMap<>();

    public AnalyticsTracker() {
    }

    public AnalyticsTracker(DefaultConstructorMarker marker) {
        this();
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Logs the event with the event name as its only data key, as the job-info screen does.
     */
    public final void recordEvent(Context context, String eventName) {
        Map<String, Object> data = new HashMap<>();
        // The value is always the fixed "##". For example, eventName "apply_click" logs that event
        // with the data {"apply_click": "##"}.
        data.put(eventName, "##");
        AppsFlyerLib.getInstance().logEvent(context, eventName, data);
    }
}
