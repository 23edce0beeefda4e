/*
 * Records when each in-app campaign was shown, keyed by a shared prefix plus the campaign id in
 * shared preferences.
 */
package com.ixnerex.taldezo.commons.adapters

import android.content.SharedPreferences
import androidx.annotation.Keep
import java.util.Date

/*
 * Storage interface to save shown to user campaigns
 */
@Keep
class CampaignStorage internal constructor(private val sharedPreferences: SharedPreferences) {
    private companion object {
        const val IN_APP_CAMPAIGN = "IN_APP_CAMPAIGN_"
    }


    fun getCampaign(campaignId: String): String? {
        // Returns the stored epoch-millisecond string, or null if the campaign was never marked
        // shown.
        return sharedPreferences.getString(IN_APP_CAMPAIGN + campaignId, null)
    }

    fun putCampaignShown(campaignId: String) {
        sharedPreferences
                .edit()
                .putString(IN_APP_CAMPAIGN + campaignId, Date().time.toString())
                .apply()
    }
}
