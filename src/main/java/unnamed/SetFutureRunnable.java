/*
 * Runnable that acts only while p29.m(owner) still returns this runnable; it then passes owner,
 * itself and the value from p29.n(future) to p29.j().d, and calls p29.r(owner) when that returns
 * true.
 */
package unnamed;

public final class SetFutureRunnable<V> implements Runnable {
    public final p29<V> owner;
    public final r49<? extends V> future;

    public SetFutureRunnable(p29<V> hardRef, r49<? extends V> setFutureRunnable) {
        this.owner = hardRef;
        this.future = setFutureRunnable;
    }

    @Override
    public final void run() {
        if (p29.m(this.owner) != this) {
            return;
        }
        Object value = p29.n(future);
        if (p29.j().d(this.owner, this, value)) {
            p29.r(this.owner);
        }
    }
}
