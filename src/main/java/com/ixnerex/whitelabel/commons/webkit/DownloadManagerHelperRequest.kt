/*
 * Holds the options for one download as a chainable builder. The download URI is fixed when the
 * object is made, and each setter stores one value and returns this same instance, so calls can be
 * strung together. Every property can be read from outside but written only through its setter.
 * The exception is customHeaders, whose map can also be changed directly. Nothing is checked:
 * nullable values stay null until set, and toast messages start enabled.
 */
package com.ixnerex.whitelabel.commons.webkit

class DownloadManagerHelperRequest(val downloadUri: String) {

    var contentDisposition: String? = null
        private set
    var mimeType: String? = null
        private set
    var defaultFileName: String? = null
        private set
    var notificationTitle: String? = null
        private set
    var notificationDescription: String? = null
        private set
    var onStartDownloadListener: (() -> Unit)? = null
        private set

    /**
     * Keys are header names and values may be null. The map itself is a val, but it is mutable and
     * public, so entries can be added here or through addHeader.
     */
    val customHeaders = hashMapOf<String, String?>()

    /**
     * Starts as true, so toast messages stay on unless setEnabledToastDownloadMessages(false) is
     * called.
     */
    var enabledToastDownloadMessages: Boolean = true
        private set

    var downloadListener: DownloadManagerHelper.DownloadListener? = null
        private set

    /**
     * The four dialog texts are independent fields, and any of them that is never set stays null.
     */
    var confirmDownloadDialogTitle: String? = null
        private set
    var confirmDownloadDialogMessage: String? = null
        private set
    var confirmDownloadDialogPositiveOption: String? = null
        private set
    var confirmDownloadDialogNegativeOption: String? = null
        private set


    /**
     * Putting the same key again replaces its earlier value. A null value is kept as an entry
     * rather than removing the key.
     */
    fun addHeader(key: String, value: String?): DownloadManagerHelperRequest {
        customHeaders[key] = value
        return this
    }

    fun setContentDisposition(contentDisposition: String?): DownloadManagerHelperRequest {
        this.contentDisposition = contentDisposition
        return this
    }

    fun setMimeType(mimeType: String?): DownloadManagerHelperRequest {
        this.mimeType = mimeType
        return this
    }

    fun setDefaultFileName(defaultFileName: String?): DownloadManagerHelperRequest {
        this.defaultFileName = defaultFileName
        return this
    }

    fun setNotificationTitle(notificationTitle: String?): DownloadManagerHelperRequest {
        this.notificationTitle = notificationTitle
        return this
    }

    fun setNotificationDescription(notificationDescription: String?): DownloadManagerHelperRequest {
        this.notificationDescription = notificationDescription
        return this
    }

    /**
     * Passing null clears any listener set earlier, and the same holds for
     * setOnStartDownloadListener.
     */
    fun setDownloadListener(downloadListener: DownloadManagerHelper.DownloadListener?): DownloadManagerHelperRequest {
        this.downloadListener = downloadListener
        return this
    }

    fun setOnStartDownloadListener(onStartDownloadListener: (() -> Unit)?): DownloadManagerHelperRequest {
        this.onStartDownloadListener = onStartDownloadListener
        return this
    }

    fun setEnabledToastDownloadMessages(enabled: Boolean): DownloadManagerHelperRequest {
        this.enabledToastDownloadMessages = enabled
        return this
    }

    fun setConfirmDownloadDialogTitle(confirmDownloadDialogTitle: String?): DownloadManagerHelperRequest {
        this.confirmDownloadDialogTitle = confirmDownloadDialogTitle
        return this
    }

    fun setConfirmDownloadDialogMessage(confirmDownloadDialogMessage: String?): DownloadManagerHelperRequest {
        this.confirmDownloadDialogMessage = confirmDownloadDialogMessage
        return this
    }

    fun setConfirmDownloadDialogPositiveOption(confirmDownloadDialogPositiveOption: String?): DownloadManagerHelperRequest {
        this.confirmDownloadDialogPositiveOption = confirmDownloadDialogPositiveOption
        return this
    }

    fun setConfirmDownloadDialogNegativeOption(confirmDownloadDialogNegativeOption: String?): DownloadManagerHelperRequest {
        this.confirmDownloadDialogNegativeOption = confirmDownloadDialogNegativeOption
        return this
    }
}
