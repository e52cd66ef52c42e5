package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import com.jumiafood.android.R

/**
 * The general push messages (neither live chat nor installation pushes): each is shown as a
 * notification whose tap starts the app with the message's values, so the start screen follows its
 * deep link (the "deeplink" value, or the screen parameters themselves, such as "s").
 */
object PushMessageHandler {

    private const val CHANNEL_ID = "general"

    /** Keeps the device's push token, which the app sends with its requests. */
    @JvmStatic
    fun registerToken(context: Context, token: String) {
        AppPreferences.setToken(token)
    }

    @JvmStatic
    fun handleMessage(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val text = data["message"] ?: data["body"] ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        val intent = Intent(context, SplashActivity::class.java)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        data[PushKeys.DEEPLINK]?.takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val id = NetworkUtils.generateId()
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_ic_acc_notification)
            .setContentTitle(data["title"] ?: context.getString(R.string.app_name))
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        NotificationManagerCompat.from(context).notify(id, notification)
    }
}
