/*
 * Runs one of two screen tasks chosen by kind. Kind 0 loads a screen from the remote repository
 * and wraps it with the agency id in a NearCity. Other kinds save the agency id to the current
 * user's preferences.
 */
package screenapi

import app.remote.RemoteRepositoryFactory
import app.sections2.NearCity
import app.core2.BaseApplication
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import kotlinx.coroutines.withContext
import preferences.UserPreferencesFactory

class ScreenLoader(private val kind: Int, private val agencyId: String) {

    suspend fun run(): Any{
        return when (kind) {
            0 -> {
                try {
                    // The repository is created on first use
                    val remoteRepo = RemoteRepositoryFactory.repository
                        ?: synchronized(RemoteRepositoryFactory) {
                            RemoteRepositoryFactory.createRepository().also {
                                RemoteRepositoryFactory.repository = it
                            }
                        }
                    val screen: DespegarScreen? = withContext(remoteRepo.ioContext) {
                        remoteRepo.loadScreenFromApi()
                    }
                    NearCity(screen, agencyId)
                } catch (e: Exception) {
                    // Any failure, including repository creation, still yields a NearCity, with a
                    // null screen.
                    NearCity(null, agencyId)
                }
            } else -> {
                val userId = BaseApplication.instance.component().session.userId
                // Without a logged-in user nothing is saved; the result is Unit either way.
                if (userId != null) {
                    UserPreferencesFactory.get(userId).put("AGENCY_ID", agencyId)
                }
                Unit
            }
        }
    }
}
