package unnamed

import android.content.SharedPreferences

/**
 * Reads and writes string entries of a key-value store. A null store reads as the default and
 * drops writes. With an Encrypter the value is stored encrypted; an entry that cannot be
 * decrypted reads as the default.
 */
object PreferenceHelper {

    fun getString(preferences: SharedPreferences?, key: String, default: String?): String? {
        return preferences?.getString(key, default) ?: default
    }

    fun getString(preferences: SharedPreferences?, crypto: Encrypter?, key: String, default: String?): String? {
        val stored = preferences?.getString(key, null) ?: return default
        if (crypto == null) {
            return stored
        }
        return try {
            crypto.decrypt(stored)
        } catch (e: Exception) {
            ErrorLogger.log(e.message, e)
            default
        }
    }

    /** A null value removes the entry. commit writes at once; otherwise the write is applied later. */
    fun putString(preferences: SharedPreferences?, crypto: Encrypter?, key: String, value: String?, commit: Boolean) {
        val editor = preferences?.edit() ?: return
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putString(key, if (crypto != null) crypto.encrypt(value) else value)
        }
        if (commit) editor.commit() else editor.apply()
    }
}

fun SharedPreferences?.readStringOrNull(key: String): String? = this?.getString(key, null)

fun SharedPreferences?.readJson(key: String, default: String): String? = this?.getString(key, default) ?: default

fun SharedPreferences?.readString(key: String): String = this?.getString(key, "") ?: ""

fun SharedPreferences?.writeString(key: String, value: String?) {
    this?.edit()?.putString(key, value)?.apply()
}

fun SharedPreferences?.readInt(key: String, default: Int): Int = this?.getInt(key, default) ?: default

fun SharedPreferences?.writeInt(key: String, value: Int) {
    this?.edit()?.putInt(key, value)?.apply()
}

fun SharedPreferences?.readLong(key: String, default: Long): Long = this?.getLong(key, default) ?: default

fun SharedPreferences?.writeLong(key: String, value: Long) {
    this?.edit()?.putLong(key, value)?.apply()
}

fun SharedPreferences?.readBoolean(key: String, default: Boolean): Boolean = this?.getBoolean(key, default) ?: default

/** A flag that was never set reads as false. */
fun SharedPreferences?.readFlag(key: String): Boolean = readBoolean(key, false)

fun SharedPreferences?.writeBoolean(key: String, value: Boolean) {
    this?.edit()?.putBoolean(key, value)?.apply()
}

fun SharedPreferences?.getEncrypted(crypto: Encrypter?, key: String): String? =
    PreferenceHelper.getString(this, crypto, key, null)

fun SharedPreferences?.getEncryptedString(crypto: Encrypter?, key: String, default: String?): String? =
    PreferenceHelper.getString(this, crypto, key, default)

fun SharedPreferences?.writeEncrypted(crypto: Encrypter?, key: String, value: String?) {
    PreferenceHelper.putString(this, crypto, key, value, false)
}
