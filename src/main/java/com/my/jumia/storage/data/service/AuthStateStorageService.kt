/*
 * Persists an AppAuth AuthState as JSON in a private SharedPreferences file and keeps an in-memory
 * copy that later reads return. Each update method fetches the state through getCurrentAuthState,
 * merges a response or exception with AuthState.update, then calls replace, which commits the JSON
 * before swapping the cached copy. One ReentrantLock guards every preference read and write, and a
 * failed commit throws through check. A companion field remembers the last seen refresh token so a
 * token response lacking one can have it merged in; a separate method string is stored under its
 * own key.
 */
package com.my.jumia.storage.data.service

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.AnyThread
import androidx.annotation.Keep

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.RegistrationResponse
import net.openid.appauth.TokenResponse

import org.json.JSONException

import unnamed.LogLevel
import unnamed.Loggable

/**
 * Managed AuthorizationState by handling serialization in shared preferences.
 */
@Keep
class AuthStateStorageService private constructor(context: Context) : Loggable {

    /**
     * Holds both the state JSON under KEY_STATE and the method string under KEY_METHOD.
     */
    private val mPrefs: SharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
    /**
     * Serializes preference access on this instance only; mCurrentAuthState is guarded by its own
     * atomicity, not by this lock.
     */
    private val mPrefsLock: ReentrantLock = ReentrantLock()
    /**
     * Null until the first getCurrentAuthState installs the state read from prefs; replace and
     * clearAuthState overwrite it afterwards.
     */
    private val mCurrentAuthState: AtomicReference<AuthState> = AtomicReference()

    //LOG
    override var mTag = AuthStateStorageService::class.java.getSimpleName()

    /**
     * Replaces the current state with the new one.
     */
    @AnyThread
    fun replace(state: AuthState): AuthState {
        log(LogLevel.INFO, "[AUTH STATE - REPLACE]", "")

        // Writing first means the cached copy is never updated when the commit fails, since
        // writeState throws before set runs.
        writeState(state)
        mCurrentAuthState.set(state)
        return state
    }

    /**
     * Updates the current state with information from a token response.
     */
    @AnyThread
    fun updateAfterTokenResponse(
        response: TokenResponse?,
        ex: AuthorizationException?
    ): AuthState {
        val current = getCurrentAuthState()

        // A var because the JSONException branch may swap it for a rebuilt response.
        var toStore =response
        try {
            // Throws JSONException when the response has no refresh token. A null response throws
            // NullPointerException from !!, and the current state then records ex, if any,
            // before being stored.
            toStore!!.jsonSerialize().getString("refresh_token")
            current.update(toStore, ex)
            return replace(current)
        } catch (je: JSONException) {
            try {
                // sRefreshtoken starts as "", so nothing is merged until a refresh token has been
                // seen. The current state's refresh token takes precedence over an earlier one.
                current.refreshToken?.let { sRefreshtoken = it }
                // Example: the response JSON lacks refresh_token and the current state holds
                // "abc", so sRefreshtoken becomes "abc" and the rebuilt response carries
                // refresh_token "abc" into current.update.
                if (!sRefreshtoken.isNullOrEmpty()) {
                    toStore = TokenResponse
                        .Builder(toStore!!.request) // request
                        .fromResponseJson(toStore.jsonSerialize().put("refresh_token", sRefreshtoken)) // refresh token
                        .build()
                }
                current.update(toStore, ex)
                return replace(current)
            } catch (e: JSONException) {
                e.printStackTrace()

                // If rebuilding failed, toStore still holds the original response, so the state is
                // updated without the merged refresh token.
                current.update(toStore, ex)
                return replace(current)
            }

        } catch (n: NullPointerException) {
            if (ex != null) {
                current.update(toStore, ex)
            }
            return replace(current)
        }

    }


    /**
     * Always reads prefs, but keeps the result only while the cache is still null; afterwards the
     * cached object is returned and the fresh read is discarded, so pref changes made other than
     * through this instance are not picked up.
     */
    @AnyThread
    fun getCurrentAuthState(): AuthState {
        log(LogLevel.INFO, "[AUTH STATE -  GET]", "")
        var state = readState()
        if (mCurrentAuthState.compareAndSet(null, state)) {
            log(LogLevel.INFO, "[AUTH STATE -  GET FROM SHARED PREFS]", "")
            return state
        } else {
            log(LogLevel.INFO, "[AUTH STATE -  GET FROM LOCAL VARIABLE]", "")
            return mCurrentAuthState.get()
        }
    }

    /**
     * Updates the current state with information from an authorization response.
     */
    @AnyThread
    fun updateAfterAuthorization(response: AuthorizationResponse?, ex: AuthorizationException?): AuthState {
        var current = getCurrentAuthState()
        /** store Refresh token  */
        if (current.refreshToken != null)
            // Saved before update so a later updateAfterTokenResponse can merge this refresh token
            // into a response that lacks one.
            sRefreshtoken = current.refreshToken

        if (response != null) {
            log(LogLevel.INFO, "[AUTH STATE - UPDATE AFTER AUTH]", "")
        } else if (ex != null) {
            log(LogLevel.ERROR, "[AUTH STATE - UPDATE AFTER AUTH]", ex.toJsonString())
        }
        current.update(response, ex)

        return replace(current)
    }

    /**
     * Updates the current state with information from a dynamic client registration
     * response.
     */
    @AnyThread
    fun updateAfterRegistration(
        response: RegistrationResponse?,
        ex: AuthorizationException?
    ): AuthState {
        val current = getCurrentAuthState()
        // A registration error returns the state unchanged and unsaved; the exception itself is
        // not recorded.
        if (ex != null) {
            return current
        }

        current.update(response)
        return replace(current)
    }

    /**
     * Clears the stored data and resets the current state.
     */
    @AnyThread
    fun clearAuthState() {
        mPrefsLock.lock()
        try {
            val editor = mPrefs.edit()

            // Removes every key in the file, including the stored method, not only the state.
            editor.clear()
            // Installing an empty state makes later getCurrentAuthState calls return it rather
            // than rereading prefs.
            mCurrentAuthState.set(AuthState())

            log(LogLevel.ERROR, "[AUTH STATE - CLEAR]", "")


            // commit writes synchronously and returns false on failure; check then runs the
            // logging lambda and throws IllegalStateException.
            check(editor.commit()) {
                log(LogLevel.ERROR, "[AUTH STATE - ERROR]", "Failed to clear state to shared prefs")
            }
        } finally {
            mPrefsLock.unlock()
        }
    }

    /**
     * Reads the current authorization state from shared preferences.
     */
    @AnyThread
    private fun readState(): AuthState {
        mPrefsLock.lock()
        try {
            val currentState =
                mPrefs.getString(KEY_STATE, null) ?: run {
                    log(LogLevel.WARN, "[AUTH STATE - EMPTY]", "")
                    return AuthState()
                }

            return try {
                log(LogLevel.INFO, "[AUTH STATE - FETCHED FROM SHARE PREFS]", "")

                return AuthState.jsonDeserialize(currentState)
            } catch (ex: JSONException) {

                // The unreadable string stays in prefs until the next writeState overwrites it;
                // only the returned state is empty.
                log(LogLevel.ERROR, "[AUTH STATE - EXCEPTION WILE FETCH FROM SHARE PREFS]", ex.toString())

                return AuthState()
            }

        } finally {
            mPrefsLock.unlock()
        }
    }

    /**
     * Read under the lock on every access; returns "" when no method has been stored.
     */
    @get:AnyThread
    val currentMethod: String
        get() =readMethod()

    /**
     * Replaces the stored method with the new one.
     */
    @AnyThread
    fun replaceMethod(method: String): String {
        writeMethod(method)
        return method
    }

    /**
     * Reads the stored method from shared preferences.
     */
    @AnyThread
    private fun readMethod(): String {
        mPrefsLock.lock()
        try {
            // The non-null default keeps the !! from throwing when the key is missing.
            return mPrefs.getString(KEY_METHOD, "")!!
        } finally {
            mPrefsLock.unlock()
        }
    }

    /**
     * Writes the provided method to shared preferences.
     */
    @AnyThread
    private fun writeMethod(method: String?) {
        mPrefsLock.lock()
        try {
            val editor = mPrefs.edit()
            if (method == null) {
                editor.remove(KEY_METHOD)
            } else {
                editor.putString(KEY_METHOD, method)
            }

            check(editor.commit()) { "Failed to write state to shared prefs" }
        } finally {
            mPrefsLock.unlock()
        }
    }

    /**
     * Writes the provided `AuthState` object to shared preferences.
     */
    @AnyThread
    private fun writeState(current: AuthState?) {
        mPrefsLock.lock()
        try {
            val editor = mPrefs.edit()
            if (current == null) {
                editor.remove(KEY_STATE)
                log(LogLevel.WARN, "[AUTH STATE - REMOVED]", "")
            } else {
                editor.putString(KEY_STATE, current.jsonSerializeString())
                log(LogLevel.INFO, "[AUTH STATE - SAVED]", "")
            }

            check(editor.commit()) {
                log(LogLevel.WARN, "[AUTH STATE Deserialize Execption]", "Failed to deserialize stored auth state - discarding")
            }
        } finally {
            mPrefsLock.unlock()
        }
    }

    companion object {

        private const val TAG = "AuthStateManager"

        /**
         * Name of the SharedPreferences file that KEY_STATE and KEY_METHOD live in.
         */
        private const val STORE_NAME = "AuthState_key"
        private const val STORE_USED_METHOD = "User"
        private const val KEY_STATE = "state_key"
        private const val KEY_METHOD = "method_key"

        /**
         * Held weakly, so once no caller keeps the service it can be collected, and the next
         * getInstance builds one with an empty cache that rereads prefs.
         */
        private val INSTANCE_REF = AtomicReference(WeakReference<AuthStateStorageService?>(null))

        /**
         * Shared by all instances and not reset by clearAuthState, so a refresh token seen before
         * a clear can still be merged into later token responses.
         */
        private var sRefreshtoken: String? = ""

        @AnyThread
        fun getInstance(context: Context): AuthStateStorageService {
            var manager: AuthStateStorageService? = INSTANCE_REF.get().get()
            if (manager == null) {
                // Uses the application context so the service does not keep a caller's activity
                // alive.
                manager = AuthStateStorageService(context.getApplicationContext())
                INSTANCE_REF.set(WeakReference<AuthStateStorageService?>(manager))
            }

            return manager
        }
    }
}
