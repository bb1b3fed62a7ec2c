/*
 * Turns each incoming push message that carries a notification payload into a system notification.
 * The body is rendered from HTML into expandable text, and a tap opens the notification list
 * destination of the home navigation graph inside HomeActivity. Messages with no notification part
 * are only logged. New registration tokens are logged and go nowhere else.
 */
package learn.programming.courses.ui.home.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.text.Html
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.home.HomeActivity

class AppFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i("received: ", remoteMessage.rawData.toString())

        val notification: RemoteMessage.Notification? = remoteMessage.notification
        notification?.let { r ->
            val body = r.body ?: ""
            val title = r.title ?: ""

            // A fixed ID means each new notification replaces the one still showing instead of
            // stacking beside it.
            val notifID = 0

            var contentIntent: PendingIntent? = null

            // notification body
            val b = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // The body is parsed as HTML, so markup appears as styling. Devices before N use
                // the single-argument overload.
                Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(body)

            // notification channel id
            val channelId = getString(R.string.default_notification_channel_id)

            // The sound set on the builder applies only below Android O. From O on, the channel's
            // settings decide the sound.
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notB = NotificationCompat.Builder(this@AppFirebaseMessagingService, channelId)
            notB.setSmallIcon(R.mipmap.ic_launcher_round)
            notB.setContentTitle(title)
            notB.setAutoCancel(true)
            notB.setSound(soundUri)
            // No content text is set, so the collapsed notification shows only the title, and the
            // body appears when it is expanded.
            var bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(b)
            notB.setStyle(bigTextStyle)

            val deepLinkBuilder = NavDeepLinkBuilder(applicationContext)
            deepLinkBuilder.setComponentName(HomeActivity::class.java)
            deepLinkBuilder.setGraph(R.xml.nav_home)
                .setDestination(R.id.notificationListFragment)

            // The pending intent launches HomeActivity with the graph's back stack built up to the
            // notification list destination.
            contentIntent = deepLinkBuilder.createPendingIntent()

            notB.setContentIntent(contentIntent)

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not change its importance, so
                // repeating this for each message is harmless.
                val channel = NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }

            // finally we can send the notification
            notificationManager.notify(
                notifID, notB.build()
            )
        }
    }

    /**
     * The token is logged and goes nowhere else.
     */
    override fun onNewToken(token: String) {
        Log.i("fcmToken", token)
    }
}
