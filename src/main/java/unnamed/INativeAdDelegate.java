/*
 * Declares a Binder-style remote interface, since it extends IInterface, in which every call may
 * throw RemoteException. Its members return strings, floats, a double, a Bundle, a List and l61
 * wrappers; A3, s5 and h1 take one or three l61 wrappers, u and y report booleans, and x takes no
 * arguments and returns nothing.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface INativeAdDelegate extends IInterface {
    void A3(l61 wrapper) throws RemoteException;

    ia5 a() throws RemoteException;

    ag5 b() throws RemoteException;

    String c() throws RemoteException;

    l61 d() throws RemoteException;

    l61 e() throws RemoteException;

    String f() throws RemoteException;

    String g() throws RemoteException;

    void h1(l61 first, l61 second, l61 third) throws RemoteException;

    String i() throws RemoteException;

    String j() throws RemoteException;

    List m() throws RemoteException;

    String p() throws RemoteException;

    void s5(l61 wrapper) throws RemoteException;

    boolean u() throws RemoteException;

    void x() throws RemoteException;

    boolean y() throws RemoteException;

    double zze() throws RemoteException;

    float zzf() throws RemoteException;

    float zzg() throws RemoteException;

    float zzh() throws RemoteException;

    Bundle zzi() throws RemoteException;

    hg5 zzl() throws RemoteException;

    l61 zzm() throws RemoteException;
}
