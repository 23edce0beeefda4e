package app.flightstatus.notification

import android.content.Intent

/**
 * Extras setter especializado para clicks de notificaciones de flight status.
 * Permite configurar correctamente los intents y tracking específico de notificaciones.
 */
internal object NotificationClickExtrasSetter : (Intent) -> Unit {
	/**
	 * Runs as a plain (Intent) -> Unit. It only adds two extras and leaves everything else on the
	 * intent as it is.
	 */
	override fun invoke(intent: Intent) {
		setIsFromNotification(intent)
	}

	private fun setIsFromNotification(intent: Intent) {
		intent.putExtra("com.ixnerex.whitelabel.type_tracking", "flight_status_notification_click")
		intent.putExtra("com.ixnerex.whitelabel.from_notification", true)
	}

}
