// Stand-in for Firebase Performance's constants (see FirebasePerformance): the names of the frame
// counters a screen trace carries, as ScreenTraceRecorder reports them (_fr_tot, _fr_slo, _fr_fzn).
package com.google.firebase.perf.util;

public class Constants {

    public enum CounterNames {
        FRAMES_TOTAL("_fr_tot"),
        FRAMES_SLOW("_fr_slo"),
        FRAMES_FROZEN("_fr_fzn");

        private final String name;

        CounterNames(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
