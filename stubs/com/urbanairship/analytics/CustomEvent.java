// Stand-in for Airship's custom events (com.urbanairship.android:urbanairship-core): there is no
// Airship server, so a tracked event goes to the system log.
package com.urbanairship.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String eventName;
    private final Map<String, Object> properties;

    private CustomEvent(Builder builder) {
        this.eventName = builder.eventName;
        this.properties = new LinkedHashMap<>(builder.properties);
    }

    public static Builder newBuilder(String eventName) {
        return new Builder(eventName);
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * In this stub track only writes the name and properties to the system log; Airship's track
     * hands the event to its analytics for upload.
     */
    public CustomEvent track() {
        Log.d("CustomEvent", eventName + " " + properties);
        return this;
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder addProperty(String name, String value) {
            properties.put(name, value);
            return this;
        }

        public Builder addProperty(String name, int value) {
            properties.put(name, value);
            return this;
        }

        public Builder addProperty(String name, double value) {
            properties.put(name, value);
            return this;
        }

        public Builder addProperty(String name, boolean value) {
            properties.put(name, value);
            return this;
        }

        public CustomEvent build() {
            return new CustomEvent(this);
        }
    }
}
