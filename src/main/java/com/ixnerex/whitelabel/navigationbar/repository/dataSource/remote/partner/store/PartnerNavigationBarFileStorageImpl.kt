/*
 * Stores the navigation bar config as a JSON file through the injected FileManager, in a folder
 * chosen by the app context's language and country. Write saves raw text, and read parses that
 * same file back with Gson. Each call rebuilds the path from the current context, so a locale
 * change points to a different file.
 */
package com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.store

import com.ixnerex.whitelabel.navigationbar.appContext.NavigationBarAppContextProvider
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfigModel
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.utils.files.FileManager
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException

@Instrumented
internal class PartnerNavigationBarFileStorageImpl(
    private val fileManager: FileManager,
) : PartnerNavigationBarFileStorage {

    /**
     * /AppManaged/configs/{language}[-{COUNTRY}]
     */
    private fun getPathFolder(): String {
        val path = StringBuilder("/$FOLDER_APP_MANAGED/configs/")

        path.append(NavigationBarAppContextProvider.get()?.language?.lowercase())

        val country = NavigationBarAppContextProvider.get()?.countryCode

        // For example, language "EN" with country "br" gives /AppManaged/configs/en-BR, while an
        // empty or null country gives /AppManaged/configs/en.
        if (country.isNullOrEmpty().not()) {
            path.append("-")
            path.append(NavigationBarAppContextProvider.get()?.countryCode?.uppercase())
        }

        return path.toString()
    }

    override fun read(): NavigationBarConfigModel? {
        return try {
            val file = fileManager.getFile(getPathFolder(), FILE_NAME_NAVIGATION_BAR_CONFIG)

            // A missing file is not treated as an error: read returns null without tracking
            // anything.
            if (file.exists().not()) return null

            GsonParser.gson.fromJson(file.readText(), NavigationBarConfigModel::class.java)
        } catch (e: Exception) {
            // Any failure, such as an unreadable file or malformed JSON, is tracked and turned
            // into null, so read never throws.
            NavigationBarTrackImpl.trackException(e, "PartnerNavigationBarFileStorageImpl")
            null
        }
    }

    @Throws(IOException::class)
    override fun write(content: String) {
        // The text is saved as UTF-8 bytes without checking that it is JSON, and the declared
        // IOException is left to the caller.
        fileManager.saveFile(content.toByteArray(), getPathFolder(), FILE_NAME_NAVIGATION_BAR_CONFIG)
    }

    companion object {
        private const val FILE_NAME_NAVIGATION_BAR_CONFIG = "NAVIGATION_BAR_CONFIG.json"
        private const val FOLDER_APP_MANAGED = "AppManaged"
    }
}
