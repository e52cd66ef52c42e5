/*
 * Hosts a web chat page in a WebView and links it to native features. onCreate either loads the
 * page at once or waits for a config refresh first, and then initWebView sets up the WebView, the
 * event subscriptions and the chrome client. Events from the page and from the event bus either
 * close the screen, inject a device-registration script or forward a notification bundle as JSON.
 * For uploads, onShowFileChooser keeps the page's callback and two capture URIs in fields and
 * launches a chooser, and handleActivityResult or onResume then answers that callback and clears
 * it.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.sprinklr

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.jumiafood.android.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.ChatEvent
import unnamed.ConfigChangeObserver
import unnamed.SprinklrChat
import unnamed.SprinklrController
import unnamed.SprinklrJsInterface
import unnamed.SprinklrController.SprinklrEvent

class SprinklrActivity : FoodPandaActivity() {

    /**
     * Holds both event-bus subscriptions so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()
    private var webView: WebView? = null
    /**
     * The page's pending upload callback. At most one is held at a time, and it is cleared once
     * answered so it is never answered twice.
     */
    var fileChooserCallback : ValueCallback<Array<Uri>?>? = null
    /**
     * Output targets for the camera and video apps. Both are set as new empty temp files each time
     * the chooser opens.
     */
    var cameraImageUri: Uri? = null
    var videoUri: Uri? = null
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }

    /**
     * Non-OK results do nothing here, and the callback is left for onResume to answer with null.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A captured photo or video takes precedence over picked files
            val resultUris = when {
                // The capture files start out empty, so a size above zero means a camera app
                // actually wrote to that URI.
                getFileSize(cameraImageUri) > 0L -> arrayOf(cameraImageUri!!)
                getFileSize(videoUri) > 0L -> arrayOf(videoUri!!)
                result.data != null -> result.data!!.parseResultUris()
                else -> null
            }

            fileChooserCallback?.let {
                it.onReceiveValue(resultUris)
                fileChooserCallback = null
            }
        }
    }

    class SprinklrJsBridge : SprinklrJsInterface

    @SuppressLint("JavascriptInterface")
    private fun setupInterfaceListener() {
        webView?.addJavascriptInterface(SprinklrJsBridge(), "AndroidInterface")

        // CLOSE and GO_BACK both end the screen, while ON_LOAD_ERROR sends the device-registration
        // script to the page on the main thread.
        val rxSprinklrEvent = EventBus.listen(SprinklrController::class.java).subscribe {
            when (it.sprinklr) {
                SprinklrEvent.CLOSE -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        Log.i("Sprinklr", "CLOSE RX EVENT")
                    }
                    finish()
                }

                SprinklrEvent.GO_BACK -> finish()

                SprinklrEvent.ON_LOAD_ERROR -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        registerDevice()
                    }
                }

                else -> {}
            }
        }

        // Each chat event's bundle is passed to the page on the main thread, because
        // evaluateJavascript needs the WebView's thread.
        val rxNotificationEvent = EventBus.listen(ChatEvent::class.java).subscribe {
            val bundle = it.data
            CoroutineScope(Dispatchers.Main).launch {
                dispatchNotification(bundle)
            }
        }

        disposables.add(rxSprinklrEvent)
        disposables.add(rxNotificationEvent)
    }

    private fun registerDevice() {
        val pushToken = SprinklrChat.getStoredPushToken()
        val deviceId = SprinklrChat.getStoredDeviceId()
        val deviceName = SprinklrChat.getDeviceName()
        // The notification id fills the appVersion slot of the script's JSON.
        val script = buildRegisterDeviceScript(pushToken, deviceId, SprinklrChat.getNotificationId(), deviceName)

        webView?.evaluateJavascript(script) {}
    }

    /**
     * The name is the prefix, an underscore and a second-resolution timestamp. createTempFile also
     * adds its own unique part, so two files made in the same second do not collide.
     */
    private fun createMediaFile(prefix: String, extension: String) = File.createTempFile(
        "${prefix}_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}",
        extension,
        getExternalFilesDir(null)
    )

    /**
     * Returns 0 for a null URI or a null cursor. Otherwise it returns the SIZE column of the first
     * row.
     */
    private fun getFileSize(fileUri: Uri?) : Long {

        fileUri ?: return 0
        contentResolver.query(fileUri, null, null, null, null)?.run {
            moveToFirst()
            getColumnIndex(OpenableColumns.SIZE).let {
                val size = getLong(it)
                close()
                return size
            }
        }

        return 0
    }

    /**
     * Any action other than image or video capture gets an empty prefix and extension.
     */
    private fun createCaptureUri(intentType: String) : Uri {

        val isImage = intentType == MediaStore.ACTION_IMAGE_CAPTURE

        val prefix = when {
            isImage -> "image-"
            intentType == MediaStore.ACTION_VIDEO_CAPTURE -> "video-"
            else -> ""
        }
        val extension = when {
            isImage -> ".jpg"
            intentType == MediaStore.ACTION_VIDEO_CAPTURE -> ".mp4"
            else -> ""
        }

        val file = createMediaFile(prefix, extension)

        // The file is shared through a FileProvider whose authority is the package name plus
        // ".fileprovider", so the camera app can write to it.
        return FileProvider.getUriForFile(
            this,
            "%s.fileprovider".format(packageName),
            file
        )
    }

    /**
     * A single dataString wins over clipData. A three-item multi-select with no dataString gives
     * an array of three URIs.
     */
    private fun Intent.parseResultUris() : Array<Uri>? = when {

        dataString != null -> arrayOf(Uri.parse(dataString))

        clipData != null -> clipData!!.itemCount.let { count ->
            Array(count) { clipData!!.getItemAt(it).uri }
        }

        else -> null
    }

    /**
     * The values are serialised through JSONObject, so quotes in them are escaped and do not break
     * the script.
     */
    private fun buildRegisterDeviceScript(
        token: String,
        deviceId: String,
        appVersion: Int,
        deviceName: String
    ) = "(function(){ window.sprChat('registerDevice',%s);})();"
        .format(JSONObject().apply {
            put("deviceId", deviceId)
            put("deviceToken", token)
            put("appVersion", appVersion)
            put("deviceName", deviceName)
            put("mobileClientType", "ANDROID")
        }.toString())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sprinklr)
        supportActionBar?.hide()

        // The camera permission is asked for up front with request code 1, and the result is not
        // awaited before loading.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )
            == PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                1
            )
        }

        // In this branch the WebView is only built after the config refresh reports success. The
        // loading indicator is shown until then.
        if (UserViewModel.getUserDataState()) {
            ConfigChangeObserver.successLiveData().observe(this) {
                onLoadingCounterChanged(true, 0)
                initWebView()
            }
            onNetworkLoadingChanged(true, 0)
            ConfigChangeObserver.refresh()
            return
        }

        initWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes so that bus events no longer reach a destroyed activity.
        disposables.clear()
        ConfigChangeObserver.successLiveData().removeObservers(this)
    }

    /**
     * A chooser result is delivered before onResume, so a callback still set here means nothing
     * was picked. Answering null lets the page open the chooser again.
     */
    override fun onResume() {
        super.onResume()

        if (fileChooserCallback != null) {
            fileChooserCallback?.onReceiveValue(null)
            fileChooserCallback = null
        }
    }

    /**
     * Each bundle value is converted with JSONObject.wrap, and the object is passed to the page's
     * onNotification handler.
     */
    fun dispatchNotification(notification: Bundle) {
        val jsObject = JSONObject()
        notification.keySet().forEach { key ->
            jsObject.put(key, JSONObject.wrap(notification[key]))
        }
        val script =
            "(function(){window.sprChat('onNotification',%s);})();".format(jsObject.toString())

        webView?.evaluateJavascript(script) {}
    }

    /**
     * The order matters: configureWebView assigns webView, which the other two steps use.
     */
    private fun initWebView() {
        configureWebView()
        setupInterfaceListener()
        setupChromeClient()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {

        webView = findViewById(R.id.sprinklr_webview)
        val chatUrl = SprinklrChat.buildChatUrl()
        // DOM storage and JavaScript are enabled because the chat page relies on both.
        val settings: WebSettings? = webView?.settings
        settings?.domStorageEnabled = true
        settings?.javaScriptEnabled = true
        webView?.loadUrl(chatUrl)

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Forwards the chat widget's callbacks to the JavaScript interface
                view?.evaluateJavascript(
                    "javascript: (function() {window.sprChat('onLoad', (error) => {if(!error) {AndroidInterface.OnLoadError && AndroidInterface.OnLoadError('');}});window.sprChat('onClose', () => {AndroidInterface.Close && AndroidInterface.Close('');});window.sprChat('onUnreadCountChange', (count) => {AndroidInterface.OnUnreadCountChange && AndroidInterface.OnUnreadCountChange(count.toString());});window.sprChat('onExternalEvent', (event) => {AndroidInterface.OnExternalEventReceived && AndroidInterface.OnExternalEventReceived(JSON.stringify(event));});})();"
                ) {}
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                Log.i("Sprinklr", "ERROR RECEIVED ON WEBVIEW")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                var shouldHandleUrl = false
                // The host is lowercased so that it can be compared with the lowercased allowed
                // hosts.
                val urlHost = Uri.parse(url).host?.lowercase(Locale.ROOT)
                SprinklrChat.getSprinklrHosts().forEach { host ->
                    if(urlHost != null && isHostMatch(urlHost, host)) {
                        shouldHandleUrl = true
                    }
                }

                // Allowed hosts stay in this WebView, and any other URL is handed to an external
                // app. Returning true means the WebView never loads a URL on its own.
                if(shouldHandleUrl) {
                    view?.loadUrl(url)
                }
                else
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        Log.i("Sprinklr", "NO ACTIVITY FOR URL")
                    }

                return true
            }
        }
    }

    /**
     * Matches the exact host or a subdomain. For allowed "example.com", "chat.example.com" matches
     * but "myexample.com" does not, and an empty allowed host never matches.
     */
    private fun isHostMatch(urlHost: String, allowedHost: String): Boolean {
        val expected = allowedHost.lowercase(Locale.ROOT)
        return expected.isNotEmpty() && (urlHost == expected || urlHost.endsWith(".$expected"))
    }

    private fun setupChromeClient() {
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>?>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // A callback left over from an earlier request is answered with null before it is
                // replaced.
                fileChooserCallback?.onReceiveValue(null)
                fileChooserCallback = filePathCallback
                cameraImageUri = null
                videoUri = null

                val captureImageIntent =
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                        cameraImageUri = createCaptureUri(MediaStore.ACTION_IMAGE_CAPTURE)
                        putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                    }

                val captureVideoIntent =
                    Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                        videoUri = createCaptureUri(MediaStore.ACTION_VIDEO_CAPTURE)
                        putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                    }

                // Multiple selection is turned on only when the page asks for MODE_OPEN_MULTIPLE.
                val allowMultiple = fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE
                val selectFileIntent = fileChooserParams.createIntent()?.apply {
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
                }

                // The file picker is the chooser's main intent, with photo and video capture
                // offered as extra choices.
                val openInChooser = Intent(Intent.ACTION_CHOOSER).apply {
                   putExtra(Intent.EXTRA_INTENT, selectFileIntent)
                   putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureImageIntent, captureVideoIntent))
                }

                activityResultLauncher.launch(openInChooser)

                return true
            }
        }
    }
}
