package app.splash;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics.AppInitializer;
import app.core2.BaseApplication;
import app.core2.Resource;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class OverviewViewModel extends ViewModel {

    /**
     * Starts with an empty Resource. liveState is the same object, so both fields always show one
     * state.
     */
    public final MutableLiveData<Resource> uiState = new MutableLiveData<>(new Resource(null, 3, 0, null));
    public final MutableLiveData<Resource> liveState = this.uiState;
    /** Set once the start-up work has finished, whether it succeeded or not. */
    public final MutableLiveData<Boolean> configLoaded = new MutableLiveData<>();
    public final AppInitializer repository;

    public OverviewViewModel() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        this.repository = baseApplication.getSettings();
    }

    /** Runs the splash start-up work on the calling (background) thread, then signals configLoaded. */
    public final void loadConfig() throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new SplashLoader(this).load(continuation));
        configLoaded.postValue(true);
    }
}
