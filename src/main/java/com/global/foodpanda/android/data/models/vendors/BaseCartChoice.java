/*
 * Describes one choice group of a cart item: its type, id, name, allowed quantity range and
 * position, with Gson and Parcel support. Identity rests on the id alone, because equals and
 * hashCode both use it. isSingleSelect reads the range through the getters, so a subclass that
 * overrides them changes its answer.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.Identifiable;

public class BaseCartChoice  implements Parcelable, Identifiable {

    @SerializedName("type")
    public final String groupType;

    @SerializedName("id")
    public final int id;

    @SerializedName("name")
    public final String name;

    @SerializedName("quantity_minimum")
    public final int minQuantity;

    @SerializedName("quantity_maximum")
    public final int maxQuantity;

    /**
     * Index of this group; it starts at 0 unless it is set by the six-argument constructor or read
     * from a Parcel.
     */
    public int position = 0;

    public BaseCartChoice (final String type,
        final int id,
        final String name,
        final int minQuantity,
        final int maxQuantity){
        this.groupType = type;
        this.id = id;
        this.name = name;
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
    }

    /**
     * Delegates with null strings and zero quantities because each final field must be assigned
     * exactly once.
     */
    public BaseCartChoice() {
        this(null, 0, null, 0, 0);

    }

    public BaseCartChoice(final String type,
        final int id,
        final String name,
        final int minQuantity,
        final int maxQuantity,
        final int lastIndex){
        this.groupType = type;
        this.id = id;
        this.name = name;
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
        this.position = lastIndex;
    }

    /**
     * True when at most one item may be picked. For example, max 1 and min 0 gives true, and max 2
     * gives false. The min check is >= 0, so both optional and required single picks count.
     */
    public boolean isSingleSelect() {
        return getMaxQuantity() == 1 && getMinQuantity() >= 0;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    @Override
    public boolean equals(Object obj) {
        // Two choices with the same id are equal whatever their names or ranges, which matches
        // hashCode returning the id.
        if (obj instanceof BaseCartChoice) {
            return id == ((BaseCartChoice) obj).id;
        }
        return super.equals(obj);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Six fields in fixed order; the Parcel constructor reads them back the same way, and
     * subclasses append their own fields after these.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.groupType);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.minQuantity);
        dest.writeInt(this.maxQuantity);
        dest.writeInt(this.position);
    }

    public BaseCartChoice(final Parcel in) {
        this.groupType = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        this.minQuantity = in.readInt();
        this.maxQuantity = in.readInt();
        this.position=in.readInt();
    }

    public static final Parcelable.Creator<BaseCartChoice> CREATOR = new Parcelable.Creator<BaseCartChoice>() {
        @Override
        public BaseCartChoice createFromParcel(final Parcel source) {
            return new BaseCartChoice(source);
        }

        @Override
        public BaseCartChoice[] newArray(final int size) {
            return new BaseCartChoice[size];
        }
    };
}
