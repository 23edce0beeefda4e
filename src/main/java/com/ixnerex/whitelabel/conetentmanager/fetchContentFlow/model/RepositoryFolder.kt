package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

/**
 * Top folders of the content repository; [folderName] is the folder's path segment (the bundled
 * "configs/<lang>" and "features/<feature>/..." paths the app reads).
 */
enum class RepositoryFolder(val folderName: String) {
    CONFIGS("configs"),
    FEATURES("features"),
    LOCALIZABLES("localizables")
}
