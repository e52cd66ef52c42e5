/*
 * Models a cart choice group whose selectable options come from Gson JSON and pass between
 * components through a Parcel. The copy constructor reuses another Choice's base fields and
 * options list but assigns a new half side, so both copies share one options list. The Parcel
 * constructor must read in the same order writeToParcel writes: base fields first through super,
 * then the options, the half-half flag as a byte, then the half type.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Choice : BaseCartChoice {

    @SerializedName("options")
    var options: ArrayList<Option> = ArrayList()

    /**
     * Stays -1 until setMarkedWithError stores a position.
     */
    var errorPosition: Int = -1
        private set

    @SerializedName("is_half_half_applicable")
    var isHalfHalfAvailable: Boolean = false
        private set

    @ChoiceProfile
    var halfType: Int = 0
        private set

    constructor(
        choice: Choice,
        @ChoiceProfile halfSide: Int
    ) : super(
        choice.groupType,
        choice.id,
        choice.name,
        choice.minQuantity,
        choice.maxQuantity,
        choice.mType
    ) {
        this.options = choice.options
        this.isHalfHalfAvailable = choice.isHalfHalfAvailable
        this.halfType = halfSide
    }

    /**
     * Reads options, then the half-half flag and the half side; this must match the order in
     * writeToParcel.
     */
    constructor(`in`: Parcel) : super(`in`) {
        `in`.apply {
            options = createTypedArrayList(Option.CREATOR) as ArrayList<Option>
            isHalfHalfAvailable = readByte().toInt() != 0
            halfType = readInt()
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Choice) {
            // Equality compares only id, so copies made with different half sides count as equal.
            id == other.id
        } else super.equals(other)
    }

    override val minQuantity: Int
        get() {
            // Caps the minimum at the option count so a group cannot demand more picks than it
            // offers; for example, a super minimum of 3 with 2 options gives 2, and with no
            // options gives 0.
            val min = super.minQuantity
            val optionsSize = if (options != null) options.size else 0
            return if (optionsSize < min) optionsSize else min
        }

    fun isInitiallyExpanded(): Boolean {
        return true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.apply {
            writeTypedList(options)
            writeByte((if (isHalfHalfAvailable) 1 else 0).toByte())
            writeInt(halfType)
        }
    }

    val isMandatory: Boolean
        get() = minQuantity > 0

    override fun describeContents(): Int {
        return 0
    }

    fun hasOptions(): Boolean {
        return options != null && options.size > 0
    }

    fun getChildList(): List<Option> {
        return options
    }

    fun setMarkedWithError(errorPosition: Int) {
        this.errorPosition = errorPosition
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Choice> = object : Parcelable.Creator<Choice> {
            override fun createFromParcel(parcel: Parcel): Choice {
                return Choice(parcel)
            }

            override fun newArray(i: Int): Array<Choice?> {
                return arrayOfNulls(i)
            }
        }
    }
}
