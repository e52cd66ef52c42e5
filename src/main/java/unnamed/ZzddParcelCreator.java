/*
 * Parcelable creator for zzdd. Each parcel becomes a new zzdd built by its Parcel constructor, and
 * newArray returns a zzdd array of the requested size with null elements.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzdd;

public final class ZzddParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new zzdd(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzdd[size];
    }
}
