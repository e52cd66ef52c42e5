/*
 * Parses an area from JSON with Gson, passes it between Android components as a Parcelable, and
 * converts it into the app's Area model. The private parcel constructor reads values in exactly
 * the order writeToParcel writes them: id, name, sub-area, tracking id, latitude, longitude.
 * Changing one order without the other misreads the fields.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable

import com.global.foodpanda.android.data.models.Area
import com.google.gson.annotations.SerializedName

class AreaReverse() : Parcelable {

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("tracking_id")
    var trackingId: String? = ""

    @SerializedName("id")
    var id = 0

    /**
     * Nests another AreaReverse, which is parcelled recursively but dropped by toArea.
     */
    @SerializedName("sub_area")
    var subArea: AreaReverse? = null

    @SerializedName("latitude")
    var latitude = 0.0

    @SerializedName("longitude")
    var longitude = 0.0

    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        // Passes this class's loader so the nested AreaReverse can be created; a null subArea
        // written earlier reads back as null.
        subArea = parcel.readParcelable(AreaReverse::class.java.classLoader)
        trackingId = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
    }

    /**
     * Copies only id, name, tracking id and coordinates; subArea is not carried over.
     */
    fun toArea(): Area {
        return Area().apply {
            id = this@AreaReverse.id
            name = this@AreaReverse.name
            trackingId = this@AreaReverse.trackingId
            latitude = this@AreaReverse.latitude
            longitude = this@AreaReverse.longitude
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeParcelable(subArea, flags)
        parcel.writeString(trackingId)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AreaReverse> {
        override fun createFromParcel(parcel: Parcel): AreaReverse = AreaReverse(parcel)

        override fun newArray(size: Int): Array<AreaReverse?> = arrayOfNulls(size)
    }
}
