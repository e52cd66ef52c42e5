/*
 * Base binder stub for the marker delegate interface, with a helper that turns an IBinder into a
 * MarkerDelegate.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDelegateStub extends BinderStub implements MarkerDelegate {
    public static MarkerDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // An object in the same process is returned directly, and a remote binder is wrapped in a
        // proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        return queryLocalInterface instanceof MarkerDelegate ? (MarkerDelegate) queryLocalInterface : new MarkerDelegateProxy(iBinder);
    }

    protected MarkerDelegateStub() {
        super(null);
    }
}
