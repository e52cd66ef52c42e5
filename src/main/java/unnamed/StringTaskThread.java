/*
 * Thread that, when started, passes the stored string to zza on a new c46.
 */
package unnamed;

public final class StringTaskThread extends Thread {
    public final String payload;

    public StringTaskThread(j36 parent, String strTaskThread) {
        this.payload = strTaskThread;
    }

    @Override
    public final void run() {
        new c46(null).zza(this.payload);
    }
}
