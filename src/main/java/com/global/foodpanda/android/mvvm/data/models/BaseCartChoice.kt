/*
 * Models a cart choice group that Gson reads from JSON by the serialized names and that is passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * same six fields in the same order, so a change to one must be matched in the other. CREATOR
 * rebuilds instances from that layout. Equality and hashing use only id, so two groups with the
 * same id but different names count as equal.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName

open class BaseCartChoice : Parcelable, ListElement {

    @SerializedName("type")
    val groupType: String?

    @SerializedName("id")
    override var id = 0

    @SerializedName("name")
    val name: String?

    @SerializedName("quantity_minimum")
    private val mMinQuantity: Int

    /**
     * Subclasses may override this. writeToParcel writes this getter, so an overridden value is
     * what gets parceled and read back into mMinQuantity.
     */
    open val minQuantity: Int
        get() = mMinQuantity

    @SerializedName("quantity_maximum")
    val maxQuantity: Int

    /**
     * Stays TYPE_TOPPING unless the six-argument constructor or the Parcel constructor sets it. It
     * is meant to hold a ChoiceType value.
     */
    open var mType = TYPE_TOPPING

    @JvmOverloads
    constructor(groupType: String? = null, id: Int = 0, name: String, minQuantity: Int = 0, maxQuantity: Int = 0) {
        this.groupType = groupType
        this.id = id
        this.name = name
        this.mMinQuantity = minQuantity
        this.maxQuantity = maxQuantity
    }

    constructor(groupType: String?, id: Int, name: String?, minQuantity: Int, maxQuantity: Int, type: Int) {
        this.groupType = groupType
        this.id = id
        this.name = name
        this.mMinQuantity = minQuantity
        this.maxQuantity = maxQuantity
        mType = type
    }

    constructor(`in`: Parcel) {
        groupType = `in`.readString()
        id = `in`.readInt()
        name = `in`.readString()
        mMinQuantity = `in`.readInt()
        maxQuantity = `in`.readInt()
        mType = `in`.readInt()
    }

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(
        TYPE_TOPPING,
        TYPE_CHOICE
    )
    annotation class ChoiceType

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(
        FULL,
        LEFT,
        RIGHT
    )
    annotation class ChoiceProfile

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeString(groupType)
        dest.writeInt(id)
        dest.writeString(name)
        // This writes the getter rather than mMinQuantity, so the parceled value follows any
        // subclass override.
        dest.writeInt(minQuantity)
        dest.writeInt(maxQuantity)
        dest.writeInt(mType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other is BaseCartChoice) {
            return id == other.id
        }
        // An object that is not a BaseCartChoice falls back to Any.equals, which is identity.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return id
    }

    /**
     * Returns true when maxQuantity is 1, and the minimum check only excludes negative minimums.
     * For example, min 0 and max 1 gives true, min 1 and max 1 gives true, and max 2 gives false.
     */
    fun isSingleChoice(): Boolean {
        return maxQuantity == 1 && minQuantity >= 0
    }

    override fun toString(): String {
        return name ?: ""
    }

    companion object {
        const val TYPE_TOPPING = 0
        const val TYPE_CHOICE = 1
        const val FULL = 0
        const val LEFT = 1
        const val RIGHT = 2
        @JvmField
        val CREATOR: Parcelable.Creator<BaseCartChoice> = object : Parcelable.Creator<BaseCartChoice> {
            override fun createFromParcel(`in`: Parcel): BaseCartChoice {
                return BaseCartChoice(`in`)
            }

            override fun newArray(size: Int): Array<BaseCartChoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
