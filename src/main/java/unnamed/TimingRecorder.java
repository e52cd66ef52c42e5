/*
 * Measures elapsed clock time per tag by toggling. The first toggle on a tag stores a start time;
 * the next removes it and records the difference as a string; a later toggle starts a new
 * interval. Values pile up per tag, and getEntries flattens them into labelled values, numbering
 * tags that hold more than one.
 */
package unnamed;

import com.google.android.gms.common.util.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TimingRecorder {

    public final Clock clock;
    public final Map<String, List<String>> valuesByTag;
    public final Map<String, Long> startTimes;

    public TimingRecorder(Clock clock2) {
        clock = clock2;
        valuesByTag = new HashMap();
        startTimes = new HashMap();
    }

    /**
     * A tag with one value keeps its name, while a tag with more values gets ".1", ".2" and so on.
     * For example, "load" holding "120" and "80" gives "load.1" and "load.2". Tags come out in
     * HashMap iteration order, not the order they were recorded.
     */
    public final List<LabeledValue> getEntries() {
        List<LabeledValue> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : valuesByTag.entrySet()) {
            if (((List) entry.getValue()).size() > 1) {
                int i = 0;
                for (Object next : (List<String>) entry.getValue()) {
                    String str = (String) entry.getKey();
                    i++;

                    String sb = "" + str + "." + i;
                    list.add(new LabeledValue(sb, (String) next));
                }
            } else {
                list.add(new LabeledValue((String) entry.getKey(), (String) ((List) entry.getValue()).get(0)));
            }
        }
        return list;
    }

    /**
     * For example, a start at 1000 and a stop at 1250 records "250". A capacity of 20 fits any
     * long written in decimal.
     */
    public final void toggleTimer(String str) {
        if (startTimes.containsKey(str)) {
            long elapsedRealtime = clock.elapsedRealtime();
            long longValue = ((Long) startTimes.remove(str)).longValue();
            StringBuilder sb = new StringBuilder(20);
            sb.append(elapsedRealtime - longValue);
            addValue(str, sb.toString());
            return;
        }
        startTimes.put(str, Long.valueOf(clock.elapsedRealtime()));
    }

    /**
     * Performs the same toggle on the same start times as toggleTimer, but the recorded value is
     * str2 followed by the difference. For example, "t=" gives "t=250".
     */
    public final void toggleTimerWithPrefix(String str, String str2) {
        if (startTimes.containsKey(str)) {
            long elapsedRealtime = clock.elapsedRealtime();
            long longValue = ((Long) startTimes.remove(str)).longValue();
            StringBuilder sb = new StringBuilder(str2.length() + 20);
            sb.append(str2);
            sb.append(elapsedRealtime - longValue);
            addValue(str, sb.toString());
            return;
        }
        startTimes.put(str, Long.valueOf(clock.elapsedRealtime()));
    }

    /**
     * Creates a tag's list together with its first value, so addValue never leaves a tag with an
     * empty list, which get(0) in getEntries relies on.
     */
    public final void addValue(String str, String str2) {
        if (!valuesByTag.containsKey(str)) {
            valuesByTag.put(str, new ArrayList());
        }
        valuesByTag.get(str).add(str2);
    }
}
