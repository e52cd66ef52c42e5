/*
 * Base Binder that registers itself under a given interface descriptor and routes incoming
 * transactions to dispatchTransaction, which subclasses override to handle their own codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    public BinderStub(String interfaceDescriptor) {
        this.attachInterface(this, interfaceDescriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // codes above LAST_CALL_TRANSACTION are handled by the framework
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Call codes must come from a proxy that wrote the same interface token;
            // enforceInterface checks the token and consumes it before the arguments are read.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        if (handled) {
            return true;
        }

        // Framework codes that the superclass did not handle also reach this point, so subclasses
        // see every code left unclaimed.
        return this.dispatchTransaction(code, data, reply, flags);
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
