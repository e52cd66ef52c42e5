/*
 * Binder stub that unpacks transaction 1 into onEvent arguments and reports success to the caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MeasurementEventListenerStub extends BinderBase implements MeasurementListener {
    public MeasurementEventListenerStub() {
        super("com.google.android.gms.tagmanager.IMeasurementEventListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // Arguments are read in the order the sender wrote them: two strings, a Bundle, then a
        // long. Any other code returns false.
        this.onEvent(parcel.readString(), parcel.readString(), ParcelReader.readTypedObject(parcel, Bundle.CREATOR), parcel.readLong());
        reply.writeNoException();
        return true;
    }
}
