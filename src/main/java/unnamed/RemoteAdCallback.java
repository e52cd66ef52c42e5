/*
 * Callbacks for one ad's lifecycle: load failure with an error, load, open, click and close, each
 * able to throw RemoteException across binder.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbew;

public interface RemoteAdCallback extends IInterface {
  public void onAdFailedToLoad(zzbew error) throws RemoteException;

  public void onAdClosed() throws RemoteException;

  public void onAdLoaded() throws RemoteException;

  public void onAdClicked() throws RemoteException;

  public void onAdOpened() throws RemoteException;
}
