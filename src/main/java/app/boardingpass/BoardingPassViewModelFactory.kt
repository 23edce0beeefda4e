package app.boardingpass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network2.NetworkStateObserver
import app.network3.HttpLogging
import config.ApiConfig
import melbevik.BoardingPassDataSource

class BoardingPassViewModelFactory(
    private val repository: NetworkStateObserver
) : ViewModelProvider.Factory {

    /**
     * The API config is shared by every view model this factory creates, while the mapper and data
     * source are new each time.
     */
    private val apiConfig = ApiConfig()

    /**
     * modelClass is ignored, so this always builds BoardingPassViewModel. Requesting another type
     * fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BoardingPassViewModel(
            repository,
            BoardingPassStateMapper(),
            BoardingPassDataSource(HttpLogging.httpClient.value, apiConfig)
        ) as T
    }
}
