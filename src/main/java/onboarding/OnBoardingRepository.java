/*
 * Groups the onboarding dependencies: the API service and storage passed in, plus an IO dispatcher
 * and the OnboardingAnalytics singleton chosen inside the constructor. The static volatile
 * instance field, which starts null, and the lock object are class-wide slots for one shared
 * repository.
 */
package onboarding;

import com.ixnerex.whitelabel.onboarding.custom.storage.CustomOnBoardingStorageImpl;

import app.onboarding.analytics.OnboardingAnalytics;
import app.onboarding.api.OnboardingApi;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class OnBoardingRepository {
    public static volatile OnBoardingRepository instance = null;
    public static final Object lock = new Object();
    public final OnboardingApi service;
    public final CustomOnBoardingStorageImpl storage;
    public final CoroutineDispatcher dispatcher;
    public final OnboardingAnalytics provider;

    public OnBoardingRepository(OnboardingApi service, CustomOnBoardingStorageImpl storage) {
        // The dispatcher and analytics provider are fixed here, so this constructor gives callers
        // no way to supply other ones.
        CoroutineDispatcher io = Dispatchers.getIO();
        OnboardingAnalytics defaultProvider = OnboardingAnalytics.INSTANCE;
        this.service = service;
        this.storage = storage;
        this.dispatcher = io;
        this.provider = defaultProvider;
    }
}
