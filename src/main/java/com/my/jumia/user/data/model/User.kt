/*
 * Wraps a JSON object of user claims: the JSONObject superclass parses the raw string, and each
 * property reads one key once at construction, giving an empty string, false or zero when the key
 * is missing. Parceling writes only the raw string, and the Parcel constructor reads it back and
 * parses it again, so every field is rebuilt from the same JSON.
 */
package com.my.jumia.user.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class User(val json: String?): JSONObject(json), Parcelable {

    val sub: String = optString("sub")
    val given_name: String = optString("given_name")
    val family_name: String = optString("family_name")
    val middle_name: String = optString("middle_name")
    val email: String = optString("email")
    val email_verified: Boolean = optBoolean("email_verified")

    val phone_number: String = optString("phone_number")
    val phone_number_verified: Boolean = optBoolean("phone_number_verified")
    val udated_at: Long = optLong("udated_at")

    val myjumia_soft_session_expiration: Long = optLong("myjumia_soft_session_expiration")

    val myjumia_hard_session_expiration: Long = optLong("myjumia_hard_session_expiration")

    val myjumia_cas_jsc: String = optString("myjumia_cas_jsc")
    val myjumia_kyc_level: Int = optInt("myjumia_kyc_level")


    /**
     * Reads the single string that writeToParcel writes; reads and writes must stay in the same
     * order.
     */
    constructor(source: Parcel) : this(
        source.readString()
    )

    companion object {

        // Android finds this static field by name when rebuilding a User; @JvmField makes it a
        // plain static field instead of a companion getter.
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User = User(source)
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json)
    }

    override fun describeContents(): Int {
        return 0
    }
}
