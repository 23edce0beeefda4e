/*
 * Warning banner that shows a WebView loading error, with its message and retry button driven by
 * the mode property. Setting mode stores the value at once and posts applyMode to the view's
 * thread, which is why the network callback may set it from another thread. In SECONDARY_ERROR
 * mode the banner registers a callback for internet-capable networks that clears the error once a
 * network becomes available. Any other mode, or detaching from the window, unregisters that
 * callback. The ConnectivityManager is looked up lazily and cached until detach.
 */
package com.ixnerex.whitelabel.commons.webkit.widget

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.core2.BaseApplication
import com.gm.despegar.R
import databinding.WebViewConnectionErrorBannerBinding
import kotlin.math.roundToInt
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

class WebViewConnectionErrorBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val PADDING_DEFAULT_DP = 16f
        private const val PADDING_BOTTOM_DP = 8f
        private const val ELEVATION_DP = 1f
    }

    enum class ErrorBannerMode {
        MAIN_FRAME_CONNECTION_ERROR, MAIN_FRAME_GENERIC_ERROR, SECONDARY_ERROR, NO_ERROR;

        val isMainFrameError get() = this == MAIN_FRAME_CONNECTION_ERROR || this == MAIN_FRAME_GENERIC_ERROR
    }

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: NetworkCallback? = null

    /**
     * Volatile because it is written from the connectivity callback thread and read on the UI
     * thread. Each posted runnable carries its own value, so modes are applied in the order they
     * were set.
     */
    @Volatile
    var mode = ErrorBannerMode.NO_ERROR
        set(value) {
            field = value
            post { applyMode(value) }
        }

    private val binding: WebViewConnectionErrorBannerBinding

    init {
        orientation = VERTICAL
        visibility = GONE
        val resources = resources
        // At density 2.0, the 16dp side and top padding becomes 32px and the 8dp bottom padding
        // becomes 16px.
        val itemPadding = dpToPixels(resources, PADDING_DEFAULT_DP).roundToInt()
        setPadding(
            itemPadding,
            itemPadding,
            itemPadding,
            dpToPixels(resources, PADDING_BOTTOM_DP).roundToInt()
        )
        elevation = dpToPixels(resources, ELEVATION_DP)
        setBackgroundResource(com.gm.despegar.R.color.eva_warning1_color)
        LayoutInflater.from(context).inflate(R.layout.wl_web_view_connection_error_banner, this)
        // Bind the views of the inflated layout, failing when one of them is missing
        val errorMessage: TextView = ViewBindings.findChildViewById(this, R.id.errorMessage)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.errorMessage))
        val errorRetry: TextView = ViewBindings.findChildViewById(this, R.id.errorRetry)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.errorRetry))
        binding = WebViewConnectionErrorBannerBinding(this, errorMessage, errorRetry)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterNetworkCallbackIfNeeded()
        connectivityManager = null
    }

    fun setRetryButtonOnClickListener(onClickListener: OnClickListener?) {
        binding.errorRetry.apply {
            setOnClickListener(onClickListener)
            // applyMode sets the retry button's visibility again on every non-NO_ERROR mode. It
            // shows the button only for MAIN_FRAME_CONNECTION_ERROR, whatever was set here.
            visibility = if (onClickListener == null) GONE else VISIBLE
        }
    }

    private fun applyMode(errorBannerMode: ErrorBannerMode) {
        binding.apply {
            // NO_ERROR hides the banner but keeps the last message and retry state, which are
            // overwritten when an error mode is applied next.
            if (errorBannerMode == ErrorBannerMode.NO_ERROR) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                errorRetry.visibility = if (errorBannerMode == ErrorBannerMode.MAIN_FRAME_CONNECTION_ERROR) VISIBLE else GONE
                errorMessage.text = getErrorBannerMessage(context,errorBannerMode)
            }
        }

        // The null check keeps a repeated SECONDARY_ERROR from registering a second callback.
        if(errorBannerMode == ErrorBannerMode.SECONDARY_ERROR){
            if (networkCallback == null) {
                networkCallback = createNetworkCallback().also(::registerNetworkCallback)
            }
        } else {
            unregisterNetworkCallbackIfNeeded()
        }
    }

    private fun dpToPixels(resources: Resources, dpValue: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.displayMetrics
    )

    private fun getConnectivityManager(): ConnectivityManager? = connectivityManager ?: ContextCompat.getSystemService(
        context, ConnectivityManager::class.java
    ).also { connectivityManager = it }

    /**
     * applyMode never calls this with NO_ERROR; the null branch only keeps the when exhaustive.
     */
    private fun getErrorBannerMessage(context: Context, errorBannerMode: ErrorBannerMode) : String? = when (errorBannerMode){
        ErrorBannerMode.MAIN_FRAME_CONNECTION_ERROR -> R.string.wl_main_frame_connection_error_message
        ErrorBannerMode.MAIN_FRAME_GENERIC_ERROR -> R.string.wl_default_error_message
        ErrorBannerMode.SECONDARY_ERROR -> R.string.wl_secondary_connection_error_message
        ErrorBannerMode.NO_ERROR -> null
    }?.let(context::getString)

    private fun registerNetworkCallback(networkCallback: NetworkCallback) {
        try {
            // Only NET_CAPABILITY_INTERNET is required, so any network with internet access
            // triggers onAvailable.
            val connectivityTransportNetworkRequest = NetworkRequest.Builder().apply {
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }.build()
            getConnectivityManager()?.registerNetworkCallback(
                connectivityTransportNetworkRequest, networkCallback
            )
        } catch (e: Exception) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                e, message = "Unexpected exception register NetworkCallback"
            )
        }
    }

    private fun unregisterNetworkCallbackIfNeeded() {
        try {
            // Does nothing when no callback is held, so detach after a mode change does not
            // unregister twice.
            networkCallback?.let { networkCallback ->
                getConnectivityManager()?.unregisterNetworkCallback(networkCallback)
                this.networkCallback = null
            }
        } catch (e: Exception) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                e, message = "Unexpected exception unregister NetworkCallback"
            )
        }
    }

    private fun createNetworkCallback(): NetworkCallback {
        return object : NetworkCallback() {
            /**
             * Only a secondary error is cleared here; main-frame errors stay until mode is set
             * elsewhere. Setting NO_ERROR posts applyMode, which hides the banner and unregisters
             * this callback.
             */
            override fun onAvailable(network: Network) {
                if (mode == ErrorBannerMode.SECONDARY_ERROR){
                    mode = ErrorBannerMode.NO_ERROR
                }
            }
        }
    }
}
