/*
 * Holds a profile read from JSON through Gson, whose SerializedName keys map snake_case fields
 * onto these properties, and copies it into a UserData. Keys missing from the JSON keep the
 * defaults of empty strings, false and zero.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.global.foodpanda.android.data.models.account.UserData
import com.google.gson.annotations.SerializedName

class MyJumiaProfile {

    @SerializedName("sub")
    val casID: String = ""

    @SerializedName("given_name")
    val firstName: String = ""

    @SerializedName("family_name")
    val lastName: String = ""

    @SerializedName("email")
    val email: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("myjumia_cas_jsc")
    val jsc: String = ""

    @SerializedName("access_token")
    val bearerToken: String = ""

    @SerializedName("mobile_country_code")
    val mobileCode: String = ""

    @SerializedName("mobile_number")
    val mobileNumber: String = ""

    @SerializedName("code")
    val code: String = ""

    /**
     * Private setters leave these flags settable only from within the class or through Gson's
     * reflection.
     */
    @SerializedName("sms_verification_needed")
    var isSmsVerificationNeeded: Boolean = false
        private set

    @SerializedName("newsletter_subscribed")
    var isNewsletterSubscribed: Boolean = false
        private set

    @SerializedName("disable_post_payment_options")
    var disablePostPayment: Boolean = false
        private set

    @SerializedName("myjumia_hard_session_expiration")
    var expiresIn: Long = 0
        private set

    @SerializedName("sprinklr_mac_hash")
    val sprinklrHash: String = ""

    @SerializedName("new_customer")
    var isNewCustomer: Boolean = false
        private set

    // Converts this profile into the UserData model
    fun convertToUserData(): UserData = UserData().apply {

        // The ?. calls skip all six map writes when userData is null, while the assignments below
        // still run.
        userData?.put("email", email)
        userData?.put("first_name", firstName)
        userData?.put("last_name", lastName)
        userData?.put("mobile_country_code", mobileCode)
        userData?.put("mobile_number", mobileNumber)
        // The flag is stored as the text true or false.
        userData?.put("sms_verification_needed", isSmsVerificationNeeded.toString())
        setHasNewsletterSubscribed(isNewsletterSubscribed)

        // Inside apply the bare name resolves to UserData's property, so the right side needs the
        // qualified this to read the profile's value rather than assign the property to itself.
        disablePostPayment = this@MyJumiaProfile.disablePostPayment

        mJSC = jsc
        setNewCustomer(this@MyJumiaProfile.isNewCustomer)
        casId = this@MyJumiaProfile.casID
        sprinklrHash = this@MyJumiaProfile.sprinklrHash


    }
}
