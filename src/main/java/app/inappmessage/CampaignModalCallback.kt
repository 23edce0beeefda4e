package app.inappmessage

import android.net.Uri
import app.core2.BaseApplication
import app.taldezo.InAppMessageScope
import com.ixnerex.taldezo.domain.model.Campaign

/**
 * What a campaign modal shown by the home reports: its action link is opened like any other link
 * of the app, and once closed the campaign counts as displayed (its frequency starts, and the next
 * campaign may show).
 */
class CampaignModalCallback(private val scope: InAppMessageScope) {

    fun onAction(campaign: Campaign) {
        val link = campaign.content?.action ?: return
        val intentHelper = BaseApplication.instance.settings.intentHelper
        intentHelper.safeStartActivity(scope.activity, intentHelper.getIntent(scope.activity, Uri.parse(link), null))
    }

    fun onClosed(campaign: Campaign) {
        scope.evaluator?.markCampaignAsDisplayed(campaign)
    }
}
