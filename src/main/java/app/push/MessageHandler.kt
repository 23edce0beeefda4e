package app.push

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

/**
 * One kind of push (geo request, flight status, marketing SDK, in-app message, silent): handle
 * returns true when it claimed the message, so the messaging service stops at the first taker.
 */
interface MessageHandler {
    fun handle(context: Context, remoteMessage: RemoteMessage): Boolean
}
