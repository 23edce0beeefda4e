package com.ixnerex.whitelabel.tracker.util

/**
 * Constants used throughout the LogTracker library
 */
internal object LogTrackerConstants {

    /**
     * The size limit for a log file in bytes (256 KB).
     */
    const val MAX_SIZE_FILE_BYTES = 256 * 1024

    /**
     * The header key used for sending client information to the server.
     */
    const val X_CLIENT_INFO = "X-ClientInfo"

    /**
     * The individual event retry counter
     */
    const val MAX_RETRIES_SYNC = 3

    /**
     * The maximum number of events sent in each sync
     */
    const val MAX_EVENTS_TO_SEND = 100

    /**
     * The tag used for logging to Logcat.
     */
    const val TAG = "LogTracker"

    /**
     * The folder name for storing breadcrumbs files.
     */
    const val BREADCRUMBS_FOLDER = "breadcrumbs"

    /**
     * The file name for storing events when events retry is needed.
     */
    const val BREADCRUMBS_RETRY_EVENTS_FILE = "_breadcrumbs_retry_events.jsonl"

    /**
     * The breadcrumbs retry events file name without extension.
     */
    const val BREADCRUMBS_RETRY_EVENTS_NAME_FILE = "_breadcrumbs_retry_events"


    /**
     * The file name for storing breadcrumbs.
     */
    const val BREADCRUMBS_CURRENT_FILE = "_breadcrumbs_current.jsonl"

    /**
     * The folder name for storing exceptions files.
     */
    const val EXCEPTIONS_FOLDER = "exceptions"

    /**
     * The file name for storing exception events when events retry is needed.
     */
    const val EXCEPTION_RETRY_EVENTS_FILE = "_exceptions_retry_events.jsonl"

    /**
     * The file name for storing the logs
     */
    const val EXCEPTIONS_CURRENT_FILE = "_exceptions_current.jsonl"

    /**
     * The file extension used for log files.
     */
    const val FILE_EXTENSION = ".jsonl"

    /**
     * The unique identifier for the exception worker.
     */
    const val EXCEPTION_WORKER_ID = "EXCEPTION_WORKER"

    /**
     * The unique identifier for the exception sync worker.
     */
    const val SYNC_EXCEPTIONS_WORKER_ID = "SYNC_EXCEPTION_WORKER"

    /**
     * The unique identifier for the breadcrumb worker.
     */
    const val BREADCRUMB_WORKER_ID = "BREADCRUMB_WORKER"

    /**
     * The unique identifier for the breadcrumb sync worker.
     */
    const val SYNC_BREADCRUMBS_WORKER_ID = "SYNC_BREADCRUMBS_WORKER"

    /**
     * The maximum number of retries for an action.
     */
    const val MAX_COUNT_RETRIES = 2

    /**
     * The offline event status.
     */
    const val EVENT_STATUS_OFFLINE = "offline"

    /**
     * The online event status.
     */
    const val EVENT_STATUS_ONLINE = "online"

    /**
     * The key for the event status.
     */
    const val EVENT_STATUS = "status"

    /**
     * The unique identifier for the offline exception worker.
     */
    const val EXCEPTION_OFFLINE_WORKER_ID = "EXCEPTION_OFFLINE_WORKER"

    /**
     * The delay for retry strategy
     */
    const val RETRY_DELAY_BASE_MS = 50L

    /**
     * The unique identifier for the offline breadcrumb worker.
     */
    const val BREADCRUMB_OFFLINE_WORKER_ID = "BREADCRUMB_OFFLINE_WORKER"

    /**
     * The key for the exception event.
     */
    const val EXCEPTION_EVENT = "EXCEPTION"

    /**
     * The key for the breadcrumb event.
     */
    const val BREADCRUMB_EVENT = "BREADCRUMB"

    /**
     * The key for the message key.
     */
    const val MESSAGE_KEY = "message"

    /**
     * The key for the exception key.
     */
    const val EXCEPTION_KEY = "exception"

    /**
     * The key for the data key.
     */
    const val DATA_KEY = "data"

    /**
     * The key for the caller key.
     */
    const val CALLER_KEY = "caller"

    /**
     * The key for the process id.
     */
    const val PROCESS_ID = "processId"

    /**
     * The key for the input data key.
     */
    const val INPUT_DATA_KEY = "inputData"

    /**
     * The key for the log attribute name.
     */
    const val LOG_ATTRIBUTE_NAME = "name"

    /**
     * The key for the log attribute timestamp app.
     */
    const val LOG_ATTRIBUTE_TIMESTAMP_APP = "timestamp_app"

    /**
     * The key for the log attribute tracker id.
     */
    const val LOG_ATTRIBUTE_TRACKER_ID = "tracker_id"

    /**
     * The key for the log attribute UOW.
     */
    const val LOG_ATTRIBUTE_UOW = "uow"
}
