// Stand-in for Firebase Performance's Trace (see FirebasePerformance): its name, start and stop
// times and the metrics put on it.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, Long> metrics = new LinkedHashMap<>();
    private long startMillis = -1;
    private long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startMillis >= 0 && stopMillis < 0) stopMillis = SystemClock.elapsedRealtime();
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }
}
