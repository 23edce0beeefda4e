/*
 * Creates one of four view models depending on which constructor built the factory: each
 * constructor records a kind code and the dependency that view model needs, and create casts the
 * dependency back by kind. Kind 0 builds the reels model on a repository made from the uri and
 * dao, kind 1 the country-selector onboarding model, kind 2 the onboarding model from three shared
 * repositories, and any other kind the flight status model. The requested modelClass is not
 * consulted, so the caller must ask for the class matching the constructor used.
 */
package app.collect

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.whitelabel.reels.database.ReelsDao
import flightstatus.FlightStatusViewModel
import app.network3.HttpLogging
import onboarding.OnBoardingRepository
import app.onboarding.OnboardingContentRepository
import app.onboarding.api.OnboardingApi
import app.onboarding3.OnboardingStepsRegistry
import app.onboarding4.OnboardingViewModel
import com.ixnerex.whitelabel.onboarding.custom.storage.CustomOnBoardingStorageImpl
import countryselector.CountrySelectorOnBoardingViewModel
import dependencies.OnboardingDependencies
import app.session.FlightStatusRepository
import flow.ReelsRepository
import parsing.ReelsParser
import provider.ServiceProvider
import rendering.CoroutineRenderer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ReelsViewModelFactory : ViewModelProvider.Factory {
    /**
     * Selects the branch in create; set only by the constructors, so it is one of 0 to 3.
     */
    val kind: Int
    /**
     * Held as Any and cast back in create, so its real type must match kind.
     */
    val dependency: Any

    constructor(repository: FlightStatusRepository) {
        this.kind = 3
        this.dependency = repository
    }

    constructor(provider: ServiceProvider) {
        this.kind = 1
        this.dependency = OnboardingDependencies(provider)
    }

    constructor(context: Context) {
        this.kind = 2
        this.dependency = context
    }

    constructor(uri: Uri, dao: ReelsDao) {
        this.kind = 0
        this.dependency = ReelsRepository(uri, dao)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when(this.kind) {
            0 ->
                return ReelsViewModel(this.dependency as ReelsRepository) as T;
            1 ->
                return CountrySelectorOnBoardingViewModel(this.dependency as OnboardingDependencies) as T;
            2 -> {
                // each repository is created once and cached in its class
                val contentRepository = OnboardingContentRepository.instance ?: synchronized(OnboardingContentRepository.lock) {
                    val created = OnboardingContentRepository(CoroutineRenderer.provideStorage(), ReelsParser(23))
                    OnboardingContentRepository.instance = created
                    created
                }
                val onBoardingRepository = OnBoardingRepository.instance ?: synchronized(OnBoardingRepository.lock) {
                    // The API client is built with Gson conversion and the shared logging HTTP
                    // client, only when no repository instance exists yet.
                    val api = Retrofit.Builder().baseUrl("https://mobile.travel.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(HttpLogging.httpClient.value).build().create(OnboardingApi::class.java)
                    val created = OnBoardingRepository(api, CustomOnBoardingStorageImpl(CoroutineRenderer.provideStorage()))
                    OnBoardingRepository.instance = created
                    created
                }
                val context = this.dependency as Context
                // The registry keeps the context passed on first creation; later factories reuse
                // it regardless of their own context.
                val stepsRegistry = OnboardingStepsRegistry.instance ?: synchronized(OnboardingStepsRegistry.lock) {
                    val created = OnboardingStepsRegistry(context)
                    OnboardingStepsRegistry.instance = created
                    created
                }
                return OnboardingViewModel(contentRepository, onBoardingRepository, stepsRegistry) as T;
            }
            else ->
                return FlightStatusViewModel(this.dependency as FlightStatusRepository) as T;
        }
    }
}
