package app.splash;

import androidx.lifecycle.k0_2;
import androidx.lifecycle.k1_2;

import app.analytics.AppInitializer;
import app.core2.BaseApplication;
import app.core2.Resource;

import app.enums.ComponentProvider;

public final class OverviewViewModel extends k1_2 {

    /**
     * Starts with an empty Resource. liveState is the same object, so both fields always show one
     * state.
     */
    public final k0_2 uiState = new k0_2(new Resource(null, 3, 0, null));
    public final k0_2 liveState = this.uiState;
    public final AppInitializer repository;

    public OverviewViewModel() {
        BaseApplication baseApplication = BaseApplication.instance;
        this.repository = ComponentProvider.uiHelpers().getSettings();
    }
}
