/*
 * Describes an in-app campaign and answers what showing it needs, judged from prefixes of the
 * content's action string and from the condition map. containAction guards the login, permission
 * and tracking checks; isValid rejects campaigns with nothing to display or with a null condition
 * key, logging the reason.
 */
package com.ixnerex.taldezo.domain.model

import android.net.Uri
import androidx.annotation.Keep
import cache.CampaignContentType
import taldezo.AppServices
import java.util.Locale

@Keep
data class Campaign (
        val id: String,
        val name: String,
        val priority: Int,
        val frequency: Int,
        val contentType: CampaignContentType,
        var content: CampaignInAppContent?,
        val events: List<String>?,
        val conditions: Map<CampaignInAppCondition, String>?,
        val autoDismiss: Int = 0,
        val layout: String?,
        val abtestBranch: String? = null,
        val inappCustom: Map<String, Any>? = null
) {

    fun requiredPermission(): Boolean{
        if(this.containAction()){
            return this.content?.action?.startsWith("permission") == true
        }
        return false
    }

    fun requiredLogin(): Boolean{
        if(this.containAction()){
            // The action is known to be non-blank here, so the null fallback is not reached.
            val containsLogin = this.content?.action?.startsWith("/login") ?: true
            if(containsLogin) {
                // For "/login?skipInAppMsg=TRUE" this returns true, for "/login?skipInAppMsg=no"
                // false, and a bare "/login" returns true.
                val queryValue = Uri.parse(this.content?.action).getQueryParameter("skipInAppMsg")
                if (queryValue != null)
                    return queryValue.lowercase(Locale.ROOT).toBoolean()
                else
                    return true
            }
        }
        return false
    }


    fun allowTrackingRequiredPermission(): Boolean{
        if(this.containAction()){
            return this.content?.action?.startsWith("/tracking") == true
        }
        return false
    }

    /**
     * Unlike the checks above, these two test the action directly without containAction; a null
     * action still yields false.
     */
    fun requirePermissionNotification(): Boolean{
        return this.content?.action?.startsWith("/notification") == true
    }

    fun requirePermissionLocation(): Boolean{
        return this.content?.action?.startsWith("/location") == true
    }

    fun campaignShowInFirstOpenApp(): Boolean{
        // True only when a FIRST_OPEN_APP entry's value parses as true, ignoring case; a null or
        // empty map gives false.
        this.conditions?.let {
            if(it.isNotEmpty()){
                it.forEach { condition -> if (condition.key == CampaignInAppCondition.FIRST_OPEN_APP && condition.value.toBoolean()) return true}
            }else{
                return false
            }
        }
        return false
    }

    fun containAction(): Boolean{
        return !this.content?.action.isNullOrBlank()
    }

    /**
     * Zero, the default, or any negative value means no auto-dismiss.
     */
    fun isAutoDismiss() = autoDismiss > 0
    fun isValid(): Boolean {
        if (content?.description == null && content?.title == null && content?.image == null) {
            AppServices.getLogger()?.recordMessage("InAppMessage campaignId = $id, campaign has the content in null")
            return false
        }
        this.conditions?.let {
            if (it.isNotEmpty()) {
                it.keys.forEach { conditionName ->
                    if (conditionName == null) {
                        AppServices.getLogger()?.recordMessage("InAppMessage unsupported conditions, campaignId = $id")
                        return false
                    }
                }
            }
        }
        return true
    }
}
