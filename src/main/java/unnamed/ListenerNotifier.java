/*
 * Listener that hands one stored payload to each AdListenerProxy it receives; any other argument
 * type causes a ClassCastException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbew;

public final class ListenerNotifier implements Listener {
    public final zzbew payload;

    public ListenerNotifier(zzbew payload) {
        this.payload = payload;
    }

    @Override
    public final void accept(Object obj) throws RemoteException {
        ((AdListenerProxy) obj).handle(this.payload);
    }
}
