// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), whose only
// served version is built for a newer Android toolchain: a trace is timed from its start to its
// stop and keeps the metrics put on it; nothing is sent anywhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    /** Starts a trace of the given name. */
    public static Trace startTrace(String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
