package onboarding;

import com.ixnerex.whitelabel.onboarding.custom.storage.CustomOnBoardingStorageImpl;

import onboardingapi.OnBoardingService;
import providers.OnBoardingServiceProvider;
import providers.TrackingService;
import reels.ReelsParser;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class OnBoardingRepository {
    /**
     * Volatile, so a repository assigned on one thread is seen fully built by others.
     */
    public static volatile OnBoardingRepository instance = null;
    public static final ReelsParser lock = new ReelsParser(13);
    public final OnBoardingService service;
    public final CustomOnBoardingStorageImpl storage;
    public final CoroutineDispatcher dispatcher;
    public final TrackingService provider;

    public OnBoardingRepository(OnBoardingService service, CustomOnBoardingStorageImpl storage) {
        // Work is bound to the IO dispatcher and the shared tracking provider; the constructor
        // accepts neither.
        CoroutineDispatcher io = Dispatchers.getIO();
        OnBoardingServiceProvider defaultProvider = OnBoardingServiceProvider.INSTANCE;
        this.service = service;
        this.storage = storage;
        this.dispatcher = io;
        this.provider = defaultProvider;
    }
}
