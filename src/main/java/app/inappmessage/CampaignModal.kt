package app.inappmessage

import cache.CampaignData

/** Builds the modal of an in-app campaign (the centred in-app message dialog with its styles). */
object CampaignModal {

    /**
     * The dialog of [data]. With a [callback], the action button hands the campaign to
     * [CampaignModalCallback.onAction] and every close (button, close icon, auto-dismiss) to
     * [CampaignModalCallback.onClosed]; a campaign no trigger picked has none.
     */
    fun create(data: CampaignData?, callback: CampaignModalCallback?): InAppMessageCenterDialog =
        InAppMessageCenterDialog().also { dialog ->
            dialog.campaign = data?.campaign
            dialog.campaignStyles = data?.campaignStyles
            val campaign = data?.campaign
            if (callback != null && campaign != null) {
                dialog.closeListener = { callback.onAction(it) }
                dialog.dismissListener = { callback.onClosed(campaign) }
            }
        }
}
