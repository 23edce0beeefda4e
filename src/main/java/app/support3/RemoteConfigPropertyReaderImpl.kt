package app.support3

import app.analytics.AppInitializer

/** The app's property reader: remote values from the app's Firebase config, defaults from JSON. */
class RemoteConfigPropertyReaderImpl(services: AppInitializer) : RemoteConfigPropertyReader(services)
