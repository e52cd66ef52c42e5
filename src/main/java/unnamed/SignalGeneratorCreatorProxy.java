/*
 * Client side of a Binder interface: g0 writes two objects and a fixed int into the Parcel from
 * a0(), then reads a binder from the reply that r0 returns for code 2 and hands it back as an h26.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignalGeneratorCreatorProxy extends ql4 implements k26 {
    public SignalGeneratorCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator");
    }

    @Override
    public final h26 g0(l61 objectWrapper, eq5 remote, int flags) throws RemoteException {
        Parcel data = a0();
        sl4.f(data, objectWrapper);
        sl4.f(data, remote);
        data.writeInt(214106000);
        Parcel reply = r0(2, data);
        IBinder binder = reply.readStrongBinder();
        h26 generator = null;
        // A null binder yields null; queryLocalInterface gives an object already of type h26 when
        // one is registered in this process, and any other binder is wrapped in f26. The reply is
        // recycled either way.
        if (binder != null) {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalGenerator");
            if (localInterface instanceof h26) {
                generator = (h26) localInterface;
            } else {
                generator = new f26(binder);
            }
        }
        reply.recycle();
        return generator;
    }
}
