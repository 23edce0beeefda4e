package version

import versioning.VersionBase

class Version(vararg numbers: Int) : VersionBase(*numbers) {

    companion object {
        @JvmField
        val LATEST = Version(1, 0, 7)

        /**
         * Runs once when the companion initializes, after LATEST is assigned.
         */
        init {
            // An empty version is built once at class load; the instance is not kept.
            Version()
        }
    }

}
