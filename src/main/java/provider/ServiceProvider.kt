package provider

import app.analytics.AppInitializer

/** Whatever hands out the app's service container (the Application). */
interface ServiceProvider {
    fun getSettings(): AppInitializer
}
