/*
 * Retrofit contract for fetching partner configurations from v1/configs, with a companion factory
 * that builds the implementation through CallServiceFactory.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.services

import android.content.Context
import com.ixnerex.whitelabel.navigationbar.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PartnerConfigurationApi {

    /**
     * The body is returned raw, so callers must check the status and parse the JSON themselves;
     * Retrofit drops a null channel_id or site from the query.
     */
    @GET("v1/configs")
    suspend fun configurations(
        @Query("channel_id") channelId: String?,
        @Query("locale") locale: String,
        @Query("site") site: String?,
        @Query("configs") configs: String = CONFIG_NAVBAR,
    ): Response<ResponseBody>

    companion object {
        // This is the default for the configs query, so callers asking only for the navigation bar
        // can omit it.
        private const val CONFIG_NAVBAR = "NAVBAR_V2"

        fun create(context: Context): PartnerConfigurationApi {
            return CallServiceFactory.create(context, PartnerConfigurationApi::class.java)
        }
    }
}
