package app.boardingpass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network2.NetworkStateObserver
import app.support2.DispatchWrapper
import config.ApiConfig
import featureflags.FeatureFlag
import network.NetworkClientHolder
import melbevik.BoardingPassDataSource

class BoardingPassViewModelFactory(
    private val repository: NetworkStateObserver
) : ViewModelProvider.Factory {

    /**
     * These values are shared by every view model this factory creates, while the wrapper and data
     * source are new each time.
     */
    private val featureFlag = FeatureFlag.getInstance()
    private val apiConfig = ApiConfig(5)

    /**
     * modelClass is ignored, so this always builds BoardingPassViewModel. Requesting another type
     * fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BoardingPassViewModel(
            repository,
            DispatchWrapper(apiConfig, featureFlag),
            BoardingPassDataSource(NetworkClientHolder.getClient())
        ) as T
    }
}
