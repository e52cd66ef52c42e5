/*
 * Client-side binder proxy that writes a name and a parameter map into a parcel. evaluate sends
 * them as transaction 2 and reads a string reply; execute sends them as transaction 1 with no
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public final class CustomEvaluatorProxy extends BaseRemoteProxy implements CustomEvaluator {
    @Override
    public final String evaluate(String name, final Map params) throws RemoteException {
        Parcel data = this.obtainData();
        data.writeString(name);
        data.writeMap(params);
        Parcel reply = transactAndReadReply(2, data);
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final void execute(String name, final Map params) throws RemoteException {
        Parcel data = this.obtainData();
        data.writeString(name);
        data.writeMap(params);
        // A one-way call returns without waiting for the remote side, so errors there are not
        // reported back to this caller.
        this.transactOneway(1, data);
    }

    public CustomEvaluatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.tagmanager.ICustomEvaluatorProxy");
    }
}
