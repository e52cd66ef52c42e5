/*
 * Receiving side of the rewarded video mediation listener binder interface: asInterface turns an
 * IBinder into a listener, and dispatchTransaction decodes each incoming call code into the
 * matching abstract callback. The descriptor passed to the superclass is the same string that
 * asInterface looks up, so local lookups and remote calls agree on the interface.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzces;

public abstract class MediationRewardedVideoAdListenerStub extends RemoteBinder implements MediationRewardedVideoAdListener {
    public static MediationRewardedVideoAdListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // An implementation in the same process is used directly; otherwise calls go through a
        // proxy over the binder.
        IInterface local = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
        return local instanceof MediationRewardedVideoAdListener ? (MediationRewardedVideoAdListener) local : new MediationRewardedVideoAdListenerProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Each known code reads a strong binder first and wraps it. Reads must follow the order in
        // which the sender wrote the values, or every later value is misread.
        switch (code) {
            case 1:
                onAdLoaded(WrappedObject.Stub.asInterface(data.readStrongBinder()));
                break;
            case 2:
                // Codes 2 and 9 carry an int after the binder, and code 7 carries a typed
                // parcelable that is read with its CREATOR.
                onAdFailedToLoad(WrappedObject.Stub.asInterface(data.readStrongBinder()), data.readInt());
                break;
            case 3:
                onAdOpened(WrappedObject.Stub.asInterface(data.readStrongBinder()));
                break;
            case 4:
                onVideoStarted(WrappedObject.Stub.asInterface(data.readStrongBinder()));
                break;
            case 5:
                onAdClosed(WrappedObject.Stub.asInterface(data.readStrongBinder()));
                break;
            case 6:
                onAdLeftApplication(WrappedObject.Stub.asInterface(data.readStrongBinder()));
                break;
            case 7:
                onRewarded(WrappedObject.Stub.asInterface(data.readStrongBinder()), ParcelCodec.readTyped(data, zzces.CREATOR));
                break;
            case 8:
                onVideoCompleted(WrappedObject.Stub.asInterface(data.readStrongBinder()));
                break;
            case 9:
                onRewardedWithAmount(WrappedObject.Stub.asInterface(data.readStrongBinder()), data.readInt());
                break;
            case 10:
                onAdClicked(WrappedObject.Stub.asInterface(data.readStrongBinder()));
                break;
            case 11:
                onAdImpression(WrappedObject.Stub.asInterface(data.readStrongBinder()));
                break;
            case 12:
                // The bundle is read from the parcel but not used.
                Bundle bundle = ParcelCodec.readTyped(data, Bundle.CREATOR);
                break;
            default:
                // Unknown codes return false and write nothing to the reply.
                return false;
        }
        // Each handled code, including 12, writes an empty success header to the reply.
        reply.writeNoException();
        return true;
    }

    public MediationRewardedVideoAdListenerStub() {
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }
}
