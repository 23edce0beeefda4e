package home3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.Resource
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.home.domain.BottomNavigation

/**
 * View model of the home shell: [homeState] carries the bottom navigation read from remote config
 * (AND_TABBAR_CONFIG) as a SUCCESS (1) resource, or an ERROR (2) resource when there is none.
 */
class BottomNavHolder : ViewModel() {

    val homeState = MutableLiveData<Resource>()

    fun loadNavigation() {
        val navigation = TypedRemoteConfig.getValidatedObject(BottomNavigation::class.java, "AND_TABBAR_CONFIG", true)
        if (navigation != null) {
            homeState.postValue(Resource(null, 1, 0, navigation))
        } else {
            homeState.postValue(Resource("Cannot configure bottom navigation view in the home", 2, 1, null))
        }
    }
}
