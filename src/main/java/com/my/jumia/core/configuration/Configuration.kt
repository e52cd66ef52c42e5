/*
 * Loads an OpenID Connect client setup from a bundled raw JSON resource, then tries to fetch the
 * provider's discovery document and fills the endpoint, client and scope fields from it. When
 * discovery gives no configuration, it falls back to values in the JSON. readConfiguration is the
 * entry point: it parses the JSON, stores it with its SHA-256 hash, then calls fetchFromDiscovery.
 * The discovery callback runs configureAfterDiscovery or fetchFromJson, then the caller's
 * ConfigCallBack. Both load paths need mConfigJson set first and reject a redirect URI that no
 * activity in the app handles. Both store the hash through acceptConfiguration so
 * hasConfigurationChanged can compare later loads. getInstance shares one instance through a weak
 * reference.
 */
package com.my.jumia.core.configuration

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.net.http.HttpResponseCache
import android.text.TextUtils
import androidx.annotation.Keep
import com.jumiafood.android.R
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import okio.Buffer
import okio.buffer
import okio.source
import org.json.JSONException
import org.json.JSONObject
import unnamed.ConfigCallBack
import unnamed.HttpConnectionBuilder
import unnamed.LogLevel
import unnamed.Loggable

@Keep
class Configuration(val mContext: Context) : Loggable {

    override var mTag: String = Configuration::class.java.simpleName

    var discoveryUri: Uri? = null
    var authEndpointUri: Uri? = null
    var tokenEndpointUri: Uri? = null
    var clientId: String? = null
    var clientSecret: String? = null
    var jumiaSelectedDomain: String? = ""
    /**
     * A value set before loading is kept; the redirect_uri entry is read only while this is null.
     */
    var mRedirectUri: Uri? = null
    var userInfoEndpointUri: Uri? = null
    var locale: String? = null
    var endSessionEndpoint: Uri? = null
    private var endSessionUri: Uri? = null
    var deviceId: String? = null
    var appVersion: String? = null
    var cookies: Map<String, String> = mutableMapOf()

    /**
     * Assigned only when clientId is still null after resolution, so an app with a client id
     * leaves it unset.
     */
    var registrationEndpointUri: Uri? = null
        private set


    private var mScope: String? = null
    var mExtraScope: String? = ""


    var configurationError: String? = null

    private val mPrefs: SharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Stays false until a load path reads https_required, which defaults to true when the key is
     * absent.
     */
    private var isHttpsRequired: Boolean = false
    private val mResources: Resources = mContext.resources

    /**
     * Hex SHA-256 of the raw configuration bytes, set by readConfiguration; null before that.
     */
    private var mConfigHash: String? = null
    private var mConfigJson: JSONObject? = null


    /*
     * Indicates that the configuration has not changed, and ensures that any calls
     * to `hasConfigurationChanged` in the future will also return `false`.
    */
    fun acceptConfiguration() {
        mPrefs.edit().putString(KEY_LAST_HASH, mConfigHash).apply()
    }

    /**
     * Throws NullPointerException if read before a load path has set mRedirectUri.
     */
    val redirectUri: Uri
        get() = mRedirectUri!!

    /**
     * Joins the two parts with a space; with the default empty extra scope, "openid profile"
     * becomes "openid profile " with a trailing space.
     */
    val scope: String
        get() = "${mScope!!} $mExtraScope"

    /**
     * Which builder is used follows https_required from the JSON, read during loading.
     */
    val connectionBuilder: ConnectionBuilder
        get() = if (isHttpsRequired) {
            DefaultConnectionBuilder.INSTANCE
        } else {
            HttpConnectionBuilder.INSTANCE
        }


    /*
     * Indicates whether the configuration in its current state represents a valid
     * configuration.
    */
    val isValid: Boolean
        get() = configurationError == null

    private fun fetchFromDiscovery(openIdDiscoveryUri: Uri, callBack: ConfigCallBack, context: Context) {

        try {
            // Caches HTTP responses in a 10 MiB (10 * 1024 * 1024 bytes) "http" folder under the
            // cache dir; an IOException is ignored, so discovery then runs without a cache.
            HttpResponseCache.install(File(context.cacheDir, "http"), 10 * 1024 * 1024.toLong())
        } catch (ignored: IOException) {
        }

        // Appends ".well-known/openid-configuration" to the URI it is given; the package-name
        // header is added only on HTTPS connections.
        val builder = ConnectionBuilder { uri ->
            val conn = URL("${uri.toString()}.well-known/openid-configuration").openConnection() as HttpURLConnection
            if (conn is HttpsURLConnection) {
                conn.setRequestProperty("x-myjumia-sdk-package-name", context.packageName)
            }
            conn
        }

        // On success the discovery result fills the fields; otherwise the JSON values are used.
        // Either way onComplete runs afterwards, unless the chosen branch throws.
        AuthorizationServiceConfiguration.fetchFromUrl(openIdDiscoveryUri, { serviceConfiguration, ex ->
            if (serviceConfiguration != null) {
                configureAfterDiscovery(serviceConfiguration)
                log(
                    LogLevel.INFO,
                    "[DISCOVERY - FETCHED]",
                    serviceConfiguration.toJsonString()
                )
            } else {
                System.out.print(ex)
                fetchFromJson()
                log(LogLevel.INFO, "[DISCOVERY - FETCHED FROM THE SYTEM FILE]", "")
                if (ex != null) {
                    log(LogLevel.ERROR, "[DISCOVERY -ERROR]", ex.toJsonString())
                }
            }
            callBack.onComplete()
        }, builder)

    }

    private fun fetchFromJson() {
        // A non-empty preset client id is kept; a null or empty one is replaced by client_id from
        // the JSON, which may itself be null if missing or blank.
        clientId = clientId?.let {
            if (it.isEmpty()) {
                getConfigString("client_id")
            } else {
                return@let it
            }
        } ?: run { getConfigString("client_id") }

        mScope = getRequiredConfigString("authorization_scope")

        mRedirectUri = mRedirectUri ?: getRequiredConfigUri("redirect_uri")

        endSessionUri = getRequiredConfigUri("end_session_uri")

        // Must come after mRedirectUri is assigned, because the package-manager query uses it.
        if (!isRedirectUriRegistered) {
            throw InvalidConfigurationException(
                "redirect_uri is not handled by any activity in this app! "
                        + "Ensure that the appAuthRedirectScheme in your build.gradle file "
                        + "is correctly configured, or that an appropriate intent filter "
                        + "exists in your app manifest."
            )
        }

        // When the JSON has discovery_uri, only discoveryUri is set here and the endpoint fields
        // keep their current values.
        if (getConfigString("discovery_uri") == null) {
            authEndpointUri = if (authEndpointUri == null || authEndpointUri.toString().isEmpty()) {
                getRequiredConfigWebUri("authorization_endpoint_uri")
            } else {
                authEndpointUri
            }

            tokenEndpointUri = if (tokenEndpointUri == null || tokenEndpointUri.toString().isEmpty()) {
                getRequiredConfigWebUri("token_endpoint_uri")
            } else {
                tokenEndpointUri
            }

            userInfoEndpointUri = if (userInfoEndpointUri == null || userInfoEndpointUri.toString().isEmpty()) {
                getRequiredConfigWebUri("user_info_endpoint_uri")
            } else {
                userInfoEndpointUri
            }

            endSessionEndpoint =
                if (endSessionEndpoint == null || endSessionEndpoint.toString().isEmpty()) {
                    getRequiredConfigUri("end_session_uri")
                } else {
                    endSessionEndpoint
                }

            // registration_endpoint_uri becomes required only when no client id was found.
            if (clientId == null) {
                registrationEndpointUri = getRequiredConfigWebUri("registration_endpoint_uri")
            }
        } else {
            discoveryUri = getRequiredConfigWebUri("discovery_uri")
        }

        isHttpsRequired = mConfigJson!!.optBoolean("https_required", true)
        acceptConfiguration()
    }

    private fun getConfigString(propName: String): String? {
        // org.json's optString returns "" for a missing key, and the emptiness check below turns
        // that into null.
        val value = mConfigJson!!.optString(propName) ?: return null
        // Trims every character up to and including space on both ends, so "  abc\n" becomes
        // "abc".
        val trimmed = value.trim { it <= ' ' }

        return if (TextUtils.isEmpty(trimmed)) {
            null
        } else {
            trimmed
        }
    }

    private fun getRequiredConfigString(propName: String): String {
        return getConfigString(propName)
            ?: throw InvalidConfigurationException("$propName is required but not specified in the configuration")
    }

    /**
     * True when at least one activity in this package accepts an ACTION_VIEW, BROWSABLE intent
     * carrying the redirect URI.
     */
    private val isRedirectUriRegistered: Boolean
        get() {
            // ensure that the redirect URI declared in the configuration is handled by some activity
            // in the app, by querying the package manager speculatively
            val redirectIntent = Intent()
            redirectIntent.setPackage(mContext.packageName)
            redirectIntent.action = Intent.ACTION_VIEW
            redirectIntent.addCategory(Intent.CATEGORY_BROWSABLE)
            redirectIntent.data = mRedirectUri
            val resolveInfoList = mContext.packageManager.queryIntentActivities(redirectIntent, 0)
            return resolveInfoList.isNotEmpty()
        }

    /**
     * Unlike fetchFromJson, this always overwrites authEndpointUri and endSessionEndpoint with
     * discovery values. It keeps a preset token endpoint, and it still requires
     * user_info_endpoint_uri from the JSON when none is preset.
     */
    fun configureAfterDiscovery(serviceConfiguration: AuthorizationServiceConfiguration) {
        clientId = clientId?.let {
            if (it.isEmpty()) {
                getConfigString("client_id")
            } else {
                return@let it
            }
        } ?: run { getConfigString("client_id") }

        mScope = getRequiredConfigString("authorization_scope")
        mRedirectUri = mRedirectUri ?: getRequiredConfigUri("redirect_uri")
        endSessionUri = serviceConfiguration.endSessionEndpoint

        if (!isRedirectUriRegistered) {
            throw InvalidConfigurationException(
                "redirect_uri is not handled by any activity in this app! "
                        + "Ensure that the appAuthRedirectScheme in your build.gradle file "
                        + "is correctly configured, or that an appropriate intent filter "
                        + "exists in your app manifest."
            )
        }

        authEndpointUri = serviceConfiguration.authorizationEndpoint
        tokenEndpointUri = if (tokenEndpointUri == null || tokenEndpointUri.toString().isEmpty()) {
            serviceConfiguration.tokenEndpoint
        } else {
            tokenEndpointUri
        }

        userInfoEndpointUri = if (userInfoEndpointUri == null || userInfoEndpointUri.toString().isEmpty()) {
            getRequiredConfigWebUri("user_info_endpoint_uri")
        } else {
            userInfoEndpointUri
        }
        endSessionEndpoint = serviceConfiguration.endSessionEndpoint
        if (clientId == null) {
            // Takes the discovery document's registration endpoint, which can be null if the
            // provider lists none.
            registrationEndpointUri = serviceConfiguration.registrationEndpoint
        }
        isHttpsRequired = mConfigJson!!.optBoolean("https_required", true)

        acceptConfiguration()
    }

    fun getRequiredConfigUri(propName: String): Uri {
        val uriStr = getRequiredConfigString(propName)
        val uri: Uri
        try {
            uri = Uri.parse(uriStr)
        } catch (ex: Throwable) {
            throw InvalidConfigurationException("$propName could not be parsed", ex)
        }

        if (!uri.isHierarchical || !uri.isAbsolute) {
            throw InvalidConfigurationException("$propName must be hierarchical and absolute")
        }

        if (!TextUtils.isEmpty(uri.encodedUserInfo)) {
            throw InvalidConfigurationException(
                "$propName must not have user info"
            )
        }

        if (!TextUtils.isEmpty(uri.encodedQuery)) {
            throw InvalidConfigurationException(
                "$propName must not have query parameters"
            )
        }

        if (!TextUtils.isEmpty(uri.encodedFragment)) {
            throw InvalidConfigurationException(
                "$propName must not have a fragment"
            )
        }

        return uri
    }

    /**
     * Adds a check that the scheme is exactly "http" or "https" on top of the checks in
     * getRequiredConfigUri.
     */
    fun getRequiredConfigWebUri(propName: String): Uri {
        val uri = getRequiredConfigUri(propName)
        val scheme = uri.scheme
        return if (!TextUtils.isEmpty(scheme) && (scheme == "http" || scheme == "https")) {
            uri
        } else {
            throw InvalidConfigurationException("$propName must have an http or https scheme")
        }
    }

    /**
     * On a first run the stored hash is null and a loaded hash is not, so this returns true. It
     * returns false after acceptConfiguration, and also when neither hash exists.
     */
    fun hasConfigurationChanged(): Boolean {
        val lastHash: String? = lastKnownConfigHash
        return mConfigHash != lastHash
    }

    private val lastKnownConfigHash: String?
        get() = mPrefs.getString(KEY_LAST_HASH, null)

    class InvalidConfigurationException : Exception {
        constructor(reason: String?) : super(reason)
        constructor(reason: String?, cause: Throwable?) : super(reason, cause)
    }

    class InvalidMethodActionException : Exception {
        constructor(reason: String?) : super(reason)
    }

    /**
     * mConfigJson and mConfigHash are set before fetchFromDiscovery, because both load paths
     * dereference mConfigJson. IO and JSON failures are rethrown as InvalidConfigurationException.
     */
    fun readConfiguration(callBack: ConfigCallBack, context: Context) {

        val resId = R.raw.auth_config
        val stream = mResources.openRawResource(resId)
        val source = stream.source().buffer()
        log(LogLevel.INFO, "[CONFIGURATION - readConfiguration Source size]", source.toString())
        val configSource = Buffer()
        val configData: JSONObject
        try {
            val data = mResources.openRawResource(resId).use { it.toString() }
            log(LogLevel.INFO, "[CONFIGURATION - readConfiguration Data size]", data)
            // Drains the whole resource into configSource. snapshot() reads it without consuming
            // it, so sha256 below hashes the same bytes.
            source.readAll(configSource)
            log(LogLevel.INFO, "[CONFIGURATION - readConfiguration Data size]", configSource.size.toString())
            val json = configSource.snapshot().string(Charset.forName("UTF-8"))
            configData = JSONObject(json)
        } catch (ex: IOException) {
            throw InvalidConfigurationException("Failed to read configuration: ${ex.message}")
        } catch (ex: JSONException) {
            throw InvalidConfigurationException("Unable to parse configuration: ${ex.message}")
        } finally {
            // Closes the buffered source whether parsing succeeded or threw.
            source.close()
        }

        mConfigJson = configData
        mConfigHash = configSource.sha256().hex()
        val uri = Uri.parse("${jumiaSelectedDomain}oidc/")
        fetchFromDiscovery(uri, callBack, context)
    }

    companion object {

        private const val KEY_LAST_HASH = "lastHash"
        private const val PREFS_NAME = "config"

        /**
         * A weak reference lets the instance be collected once no caller holds it; the next
         * getInstance then builds a new one with default fields.
         */
        private var sInstance: WeakReference<Configuration> = WeakReference(null)

        /**
         * The context argument is used only when a new instance is created; later calls reuse the
         * existing one and ignore it.
         */
        fun getInstance(context: Context): Configuration {
            var config = sInstance.get()
            if (config == null) {
                config = Configuration(context)
                sInstance = WeakReference(config)
            }
            return config
        }

    }

}
