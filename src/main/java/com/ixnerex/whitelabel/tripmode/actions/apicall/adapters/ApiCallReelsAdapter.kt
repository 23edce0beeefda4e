/*
 * Converts a trip mode reels model into a UI section: a blank-styled section holding one grid
 * container styled as a carousel, with one reel component per video. A section is produced only
 * when the model has at least three videos; otherwise the result is null. Each reel carries a
 * track action and a navigate action. Their URLs are built from the configured domain, the model's
 * API service URL and the current city held in TripModeConfigImpl. The section itself carries a
 * show tracking action.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.adapters

import com.ixnerex.whitelabel.tripmode.flow.repository.reels.model.TripModeReelsModel
import com.ixnerex.whitelabel.tripmode.flow.repository.reels.model.TripModeReelsVideo
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Icon
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle

class ApiCallReelsAdapter(
    private val config: TripModeConfig,
) {
    fun getSection(model: TripModeReelsModel?, sectionName: String): DespegarSection? {
        // Example: a model with two videos fails validateQuantity and yields null, while three
        // videos yield a section. A null apiServiceUrl becomes an empty string, so each reel link
        // is just the domain followed by &selectedId.
        return model?.videos?.takeIf { validateQuantity(it) }?.let { videos ->
            DespegarSection(
                sectionName,
                null,
                null,
                SectionStyle.BLANK,
                null,
                null,
                null,
                mutableListOf(
                    DespegarContainer(
                        template = ContainerTemplate.GRID,
                        style = ComponentStyle.CARROUSEL,
                        items = getReels(videos = videos, originalUrl = model.apiServiceUrl ?: "")
                    )
                ),
                listOf(
                    Action("track", TRACK_SHOW_SECTION)
                )
            )
        }
    }

    private fun getReels(
        videos: List<TripModeReelsVideo>?,
        originalUrl: String
    ): List<DespegarComponent> {
        val reels = mutableListOf<DespegarComponent>()
        // A null list yields an empty result, and reels keep the order of the videos. A reel's
        // image is URL_MEDIA plus the image src, or empty when the video has no image src.
        videos?.forEach { video ->
            reels.add(
                DespegarComponent(
                    video.id,
                    video.title,
                    null,
                    video.image?.src?.let { URL_MEDIA + it }.orEmpty(),
                    null,
                    null,
                    Availability.ONLINE,
                    ComponentLayout.REEL,
                    listOf(
                        Action("track", getLinkTrackReels(reelId = video.id)),
                        Action("navigate", getLinkOpenReel(reelId = video.id, originalUrl = originalUrl))
                    ),
                    null,
                    null,
                    null,
                    listOf(Icon(URL_MEDIA + ID_ICON_PLAY)),
                    null
                )
            )
        }

        return reels
    }

    /**
     * A null list counts as zero, so it is rejected just like a list that is too short.
     */
    private fun validateQuantity(videos: List<TripModeReelsVideo>?): Boolean = (videos?.size ?: 0) >= 3

    // Without a current city code the tracking link stays empty
    private fun getLinkTrackReels(reelId: String?) = reelId?.let { id ->
        TripModeConfigImpl.currentCity?.cityCode?.let { cityCode ->
            TRACK_CLICK_VIDEO_REEL
                .replace("{reelId}", id)
                .replace("{cityCode}", cityCode)
        }
    }.orEmpty()

    private fun getLinkOpenReel(reelId: String?, originalUrl : String) = reelId?.let { "https://${config.domain}$originalUrl&selectedId=$reelId" }.orEmpty()

    companion object {
        private const val URL_MEDIA = "https://media.cdn.example/media/pictures/"
        // getLinkTrackReels fills in the {reelId} and {cityCode} placeholders.
        private const val TRACK_CLICK_VIDEO_REEL =
            "https://track?category=tripMode&action=click&id={reelId}&section=reels&current_city={cityCode}"
        private const val TRACK_SHOW_SECTION =
            "https://track?category=tripMode&action=show&id=reels"
        // Appended to URL_MEDIA to form the play icon shown on every reel.
        private const val ID_ICON_PLAY = "b404099c-2d4e-4581-929a-c4487579c954"
    }
}
