/*
 * Runnable value object carrying a timing tracker and a label in public final fields.
 */
package unnamed;

public final class PendingRunnable implements Runnable {
    public final TimingTracker tracker;
    public final String label;

    public PendingRunnable(TimingTracker tracker, String label, long start, long end) {
        this.tracker = tracker;
        this.label = label;
    }

    // Does nothing when run.
    @Override
    public final void run() {
    }
}
