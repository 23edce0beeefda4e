/*
 * Contract for sending breadcrumbs and exceptions as "data"-wrapped maps and for saving and
 * retrying offline ones; each operation suspends and reports success as a Boolean.
 */
package com.ixnerex.whitelabel.tracker.service

internal interface ILogTrackerService {

    suspend fun syncOfflineBreadcrumbs(countRetry: Int): Boolean
    suspend fun syncOfflineExceptions(countRetry: Int): Boolean
    suspend fun saveOfflineBreadcrumbs(inputData: String?): Boolean
    suspend fun saveOfflineExceptions(inputData: String?): Boolean
    suspend fun trackBreadcrumb(inputData: Map<String, Map<String, Any>>): Boolean
    suspend fun trackException(inputData: Map<String, Map<String, Any>>): Boolean
}
