/*
 * Keeps the system's notification channels in step with a remote-config list, and records each
 * channel it creates in a Room table so the set can be removed later. reloadChannels can clear
 * first, then fetches the validated config and saves each item for the site's country code.
 * clearChannels deletes every stored channel from the system before emptying the table.
 * saveChannel builds and configures a channel, registers it, then inserts it. The Room database is
 * built once, on first access to the object.
 */
package app.notification

import app.core2.BaseApplication

import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import androidx.room.Room
import app.support3.TypedRemoteConfig
import app.support3.DeviceInfo
import com.ixnerex.whitelabel.communications.db.ChannelsDB
import com.ixnerex.whitelabel.communications.domain.Channel
import com.ixnerex.whitelabel.communications.domain.LocalChannelsConfiguration
import app.notification.NotificationChannels
import dao.ChannelDao

object NotificationChannelManager {
	private val channelStore: ChannelDao =
		Room.databaseBuilder(BaseApplication.instance.applicationContext, ChannelsDB::class.java, "notification-channels").build().channelDao()

	/**
	 * Reloads channels from remote configuration and updates the system's notification channels.
	 */
	suspend fun reloadChannels(forceCleanup: Boolean) {
		if (forceCleanup) {
			clearChannels()
		}
		// Returns without saving anything when the config is absent or fails validation; if
		// forceCleanup was true, the old channels are already gone by then.
		val channels = TypedRemoteConfig.getValidatedObject(LocalChannelsConfiguration::class.java, "AND_NOTIFICATION_CHANNELS", true) ?: return
		for (channel in channels.getItems(BaseApplication.instance.getSettings().siteConfig.countryCode)) {
			saveChannel(channel)
		}
	}

	suspend fun clearChannels() {
		val storedChannels = channelStore.getAllChannels()
		if (storedChannels.isNotEmpty()) {
			storedChannels.forEach { channel ->
				val oldManager = NotificationManagerCompat.from(BaseApplication.instance.applicationContext)
				oldManager.deleteNotificationChannel(channel.id)
			}
			channelStore.deleteAllChannels()
		}
	}

	suspend fun saveChannel(channel: Channel) {
		// Channels that are not valid or have no name are skipped: they are neither created nor
		// stored.
		if (channel.isValid && channel.name != null) {
			NotificationChannels.noOp()
			val result = NotificationChannels.createChannel(
				channel.priority.importance,
				channel.id,
				BaseApplication.instance.getSettings().stringResources.resolve(channel.name)
			)

			if (channel.description != null) {
				result.setDescription(BaseApplication.instance.getSettings().stringResources.resolve(channel.description))
			}

			NotificationChannels.enableBadge(result)
			NotificationChannels.setLockscreenVisible(result)
			NotificationChannels.enableVibration(result)
			NotificationChannels.enableLights(result)

			val attributes = AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.setUsage(AudioAttributes.USAGE_NOTIFICATION)
				.build()
			result.setSound(Uri.parse("android.resource://" + DeviceInfo.packageName + "/2131820544"), attributes)

			val oldChannelManager = NotificationManagerCompat.from(BaseApplication.instance.applicationContext)
			oldChannelManager.createNotificationChannel(result)
			// The insert happens only after the system channel exists, so the table lists exactly
			// what clearChannels must delete.
			channelStore.insert(channel)
		}
	}
}
