package com.ixnerex.whitelabel.tracker.util

/**
 * Result of a lock acquisition attempt.
 *
 * @property success Whether the lock was acquired successfully
 * @property exception The exception that prevented lock acquisition, if any
 */

internal data class LockResult(
    val success: Boolean,
    val exception: Exception? = null
)
