/*
 * Receives a binder call that delivers a custom-template ad and forwards it to
 * onCustomTemplateAdLoaded. asInterface turns an IBinder into a listener, using the local object
 * when one is found and a proxy otherwise. dispatchTransaction does the same for the ad binder
 * read from the incoming parcel and handles only transaction code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnCustomTemplateAdLoadedListenerStub extends RemoteBinder implements CustomTemplateAdLoadedListener {
  public static CustomTemplateAdLoadedListener asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    return queryLocalInterface instanceof CustomTemplateAdLoadedListener ? (CustomTemplateAdLoadedListener) queryLocalInterface : new CustomTemplateAdLoadedListenerProxy(iBinder);
  }

  @Override // unnamed.RemoteBinder
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    CustomTemplateAdInterface ad;
    if (i != 1) {
      return false;
    }
    IBinder readStrongBinder = parcel.readStrongBinder();
    // A null binder in the parcel reaches the listener as a null ad, not as a proxy.
    if (readStrongBinder == null) {
      ad = null;
    } else {
      IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
      ad = queryLocalInterface instanceof CustomTemplateAdInterface ? (CustomTemplateAdInterface) queryLocalInterface : new CustomTemplateAdProxy(readStrongBinder);
    }
    onCustomTemplateAdLoaded(ad);
    // The no-exception marker is written to the reply parcel only after the listener has returned.
    parcel2.writeNoException();
    return true;
  }

  public OnCustomTemplateAdLoadedListenerStub() {
    super("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
  }
}
