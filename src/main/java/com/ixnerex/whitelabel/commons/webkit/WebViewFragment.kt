/*
 * Hosts one web page in a WebView and connects it to native screens: toolbar, status bar, bottom
 * bar, cart tooltip, photo upload, sharing and back navigation. newInstance packs the arguments,
 * onCreate reads them and picks the WebViewSettings for the webViewId, onCreateView builds the
 * view binding and wires the toolbar, and onViewCreated registers the JavaScript interfaces and
 * named event commands. onConfigureWebView and onWebViewConfigured set up the WebViewManager and
 * load the page; the WebViewClient built here and the page-load callbacks then drive the traces,
 * the error banner, the toolbar and history handling. Mutable fields such as the popup and
 * search-box flags, the saved status bar colors and the upload callbacks are shared by these
 * callbacks and the JS commands. The binding must exist before statusBarUtil, commandInvoker or
 * updateWebViewConstraints are used, and choosePictureResult must be registered in onCreate before
 * any chooser starts.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import settings.SettingsStore
import app.support.BottomBarController
import popup.PopupHost
import bottombar.BottomBarScreen
import carttooltip.CartTooltipClickListener
import carttooltip.CartTooltipStrategy
import com.ixnerex.whitelabel.navigationbar.tooltips.facade.NavigationBarTooltipFacadeImpl
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.PartnerNavigationBarRepository
import androidx.viewbinding.ViewBindings
import com.ixnerex.webkit.WebKitWebViewClient
import com.ixnerex.webkit.WebViewManager
import com.ixnerex.webkit.util.WebKitEventNotifier
import com.ixnerex.webkit.interceptor.NotificationPermissionInterceptor
import com.ixnerex.webkit.interceptor.PhoneCallWebViewUrlInterceptor
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.ui.BaseWebViewFragment
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.webview.PopWebViewCondition
import com.ixnerex.whitelabel.commons.domain.webview.WebViewInterceptor
import com.ixnerex.whitelabel.commons.domain.webview.WebViewResetBackConfig
import com.ixnerex.whitelabel.commons.webkit.carsCustomTracking.CarsCustomTracking
import com.ixnerex.whitelabel.commons.webkit.carsCustomTracking.CustomTrackJavaScriptInterface
import com.ixnerex.whitelabel.commons.webkit.customEvent.AccountDeletedJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.BottomBarVisibilityHandler
import com.ixnerex.whitelabel.commons.webkit.customEvent.CloseModalJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.CloseShareFlightStatusJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.FavoriteJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.FirstOpenAppJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.HomeCartJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.LoginJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.NavigationBarCartJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.NavigationBarFavoriteJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.NavigationBarFinishSearchBoxMount
import com.ixnerex.whitelabel.commons.webkit.customEvent.NavigationBarJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.OpenAppTimesJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.SearchApiBoxJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.SearchBoxVisibilityJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.ShareJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.ShowModalJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.StatusBarJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.ThanksJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.ToolbarVisibilityHandler
import com.ixnerex.whitelabel.commons.webkit.customEvent.WebViewTrackJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.NativeTriggersJsCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.StartActivityAndGetStringResult
import com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers.ResultActionHandlerAbstractFactory
import com.ixnerex.whitelabel.commons.webkit.errorHandler.WebViewClientErrorTracker
import com.ixnerex.whitelabel.commons.webkit.favorite.FavoriteListener
import com.ixnerex.whitelabel.commons.webkit.interceptor.AppHandlersWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.BoardingPassInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.CustomHandlersWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.EnvironmentConfigInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.FlightStatusInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.ForceHttpsWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.HomeNavigationInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.IfoodInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.InternalLinkSpecialDomainWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.LoyaltyWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.MailToIntentInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.MyTripsWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationToHomeInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationToHomeInterceptorHotelDO
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationWithHandlerWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.PermissionInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.PopWebViewWhenLoadUrlWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.RedirectToWebBrowserWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.ReelsWebViewInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.SkipRegexWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.TriviaWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.WebViewHost
import com.ixnerex.whitelabel.commons.webkit.interceptor.WebViewUrlInterceptorContext
import com.ixnerex.whitelabel.commons.webkit.interceptor.WhatsAppWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.DefaultJsInterface
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.TriggerLoginHandler
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.TriggerPageAbandonmentHandler
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.TriggerPageAbandonmentTracking
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.NativeLoaderHandler
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.NativeLoaderHandlerImpl
import com.ixnerex.whitelabel.commons.webkit.loader.NativeLoaderView
import com.ixnerex.whitelabel.commons.webkit.scroll.WebViewHandlerScroll
import com.ixnerex.whitelabel.commons.webkit.scroll.WebViewScrollConfigurator
import com.ixnerex.whitelabel.commons.webkit.statusbar.StatusBarBehaviorHandler
import com.ixnerex.whitelabel.commons.webkit.usecase.hoteldo.AgencySwitch
import com.ixnerex.whitelabel.commons.webkit.usecase.hoteldo.HotelDoCountrySelector
import com.ixnerex.whitelabel.commons.webkit.widget.WebViewConnectionErrorBanner
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.navigationbar.commandManager.NavigationBarCommandManager
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.type.WebViewNavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.ui.WlToolbar
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import com.ixnerex.whitelabel.tracker.service.impl.ExceptionTrackerImpl
import com.ixnerex.whitelabel.utils.ui.feedback.DespegarWebViewCrashErrorView
import com.gm.despegar.R
import com.google.firebase.perf.metrics.Trace
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import actions.core.ActionCommandDispatcher
import app.support3.TypedRemoteConfig
import app.core2.BaseApplication
import config.RemoteConfigFlags
import app.analytics.TraceProvider
import app.analytics.InteractionTracker
import databinding.WlFragmentWebkitWebviewBinding
import app.debug.webview.DebugHeaderStore
import app.insider.WebViewBridge
import app.debug.webview.DebugWebViewRequestInterceptor
import kotlinx.coroutines.launch
import app.tracking4.AppTimeTracker
import app.flightstatus.ui.AppLaunchCounter
import app.tracking4.Checkpoint
import navigation.TabNavigationHost
import navigation.ResetDialogData
import app.navigation.NavigationTypeParser
import org.json.JSONArray
import app.sharing.ShareReceiver
import app.search2.SearchBoxCallback
import sharing.ShareActionTracker
import deeplink.SocialMetadata
import app.action.ActionType
import popup.PopUpPresenter
import ui.statusbar.StatusBarHelper
import tooltipbinding.DespegarDefaultTooltipBinding
import tooltip.NavigationTooltipContext
import tooltipmanager.QueuedTooltipManager
import tooltipqueue.TooltipItem
import tooltipstyle.TooltipArrow
import tooltipstyle.TooltipStyle
import traces.PageLoadingTrace
import analytics.events.EventType
import tracking.PageTrace
import tracking.PerformanceTrace
import analytics.events.TraceStarter
import analytics.events.ResultStatus
import webview.ConditionType
import webview.ToolBarVisibility
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Implements the page-load listener so the WebViewClient it builds can report page events back to
 * it, and several host and visibility interfaces so JS event commands can be given the fragment
 * itself. It is open, and subclasses can override the retry action, the reset-dialog hooks and
 * isOpenSearchBox.
 */
@Keep
@Instrumented
open class WebViewFragment :
    BaseWebViewFragment(), WebKitWebViewClient.PageLoadListener, WebViewHost,
    Backwardable, BottomBarScreen, ToolbarVisibilityHandler, SearchBoxCallback, BottomBarVisibilityHandler,
    StatusBarOnChangeColorListener, PopUpPresenter {

    /**
     * Receives the outcome of a microphone permission request; the chrome client installs one per
     * audio-capture request, and requestAudioCapturePermissionResult forwards the launcher's
     * result to it.
     */
    interface PermissionCallback {
        fun onPermissionResponse(granted: Boolean)
    }

    /**
     * One tracker is shared by the share receiver, the "share" JS command and share(), so SHOW
     * events and chosen-target broadcasts are reported to the same tracker.
     */
    private val shareActionTracker = ShareActionTracker()
    /**
     * Registered the first time shareUrl runs and unregistered in onDestroy; its registered flag
     * keeps it from being registered twice.
     */
    private val shareBroadcastRegister = ShareReceiver(shareActionTracker)

    /**
     * Computed once when the fragment is constructed, from the site type in settings. It turns off
     * URL domain replacement and the login interceptors, and selects a different set of URL
     * interceptors in getWebViewUrlInterceptors.
     */
    private val isPortalHotelDo: Boolean =
        BaseApplication.instance.settings.siteConfig.siteType == 7
    /**
     * The debug store and interceptor are consulted in shouldInterceptRequest on every resource
     * request, so debug headers take effect without rebuilding the client.
     */
    private val debugStorage = DebugHeaderStore()
    private val debugWebViewRequestInterceptor = DebugWebViewRequestInterceptor()
    private val stringResources = BaseApplication.instance.settings.stringResources

    /**
     * Assigned only inside onCreateView; because it is lateinit, any earlier access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: WlFragmentWebkitWebviewBinding
    private var bottomBarHandler: BottomBarController? = null
    private var triggerPageAbandonmentHandler: TriggerPageAbandonmentHandler? = null
    /**
     * Holds the WebView's file chooser callback from onShowFileChooser until the chooser returns;
     * it is cleared once a value or null has been delivered.
     */
    private var uploadPhotoCallback: ValueCallback<Array<Uri>>? = null
    private var permissionRecordCallback: PermissionCallback? = null
    /**
     * Cleared at the start of each chooser run and set only when a temp file and FileProvider URI
     * were created, so a camera result is never matched to an older file.
     */
    private var cameraPhotoFileUri: Uri? = null
    private lateinit var errorBanner: WebViewConnectionErrorBanner
    /**
     * Read from the arguments in onCreate; when it is absent or not a Uri, no page is loaded and
     * onWebViewConfigured tracks an exception instead.
     */
    private var pageUri: Uri? = null
    private var performanceTracker: TraceStarter? = null
    private var pageLoadingTrace: PageTrace? = null
    private var webViewInitTrace: PerformanceTrace? = null
    private lateinit var webViewSettings: WebViewSettings
    /**
     * Stays null for root fragments, so on those the back handler never pops the fragment based on
     * the current URL.
     */
    private var goBackPopWebViewConditions: List<PopWebViewCondition>? = null
    private var webViewId: String? = null
    private var webViewInterceptorsEnabled = WEBVIEW_INTERCEPTORS_ENABLED_DEFAULT_VALUE
    private var webViewCameraPermissionEnabled = IMAGE_UPLOAD_ENABLED_DEFAULT_VALUE
    /**
     * True only between onResume and onPause; the renderer-crash handler uses it to decide whether
     * to show the crash view now or defer it to the next resume.
     */
    private var isFragmentVisible = false
    private var isPopUpBeingPresented = false
    private var isOpenSearchBox = false
    private var isRootFragment: Boolean = false
    private var isTabFragment: Boolean = false
    /**
     * When it is still false, dismissing the native loader triggers showNavbarTooltip.
     */
    internal var checkedTooltipDisplayed = false
    private var customFragmentColor: Int? = null
    private var statusBarDefaultColor: Int? = null
    /**
     * Top status bar inset taken from the window insets listener set in onViewCreated; it stays 0
     * until the first insets are dispatched, and the translucent status bar appearance uses it.
     */
    private var statusBarInset = 0
    /**
     * Saved in onPause when the navigation bar is transparent and read back in onResume, which
     * then clears it; onPageStarted also clears it so a new page does not inherit an old color.
     */
    private var dynamicStatusBarCurrentColor: Int? = null
    private var statusBarBehaviorHandler: StatusBarBehaviorHandler? = null
    private var title: String? = null
    private var finishWhenLoginFails = FINISH_WHEN_LOGIN_FAILS_DEFAULT_VALUE
    private var isHomeNative = IS_HOME_NATIVE_DEFAULT_VALUE
    private var navigationType: NavigationType? = null
    private var webViewOnScrollChangeListener: WebViewHandlerScroll.WebViewOnScrollChange? = null
    private lateinit var carsCustomTracking: CarsCustomTracking

    /**
     * Read from application settings on every access rather than cached.
     */
    val exceptionTracker: ExceptionTracker
        get() = BaseApplication.instance.settings.exceptionTracker

    /**
     * Lazy, so the first access must come after the binding is set; onCreateView uses it straight
     * after creating the binding.
     */
    val statusBarUtil: StatusBarHelper by lazy {
        binding.toolbar.statusBarUtil
    }
    /** The navigation bar's cart tooltip (its queue and buttons); needs the fragment attached. */
    private val cartTooltipStrategy: CartTooltipStrategy by lazy {
        CartTooltipStrategy(NavigationBarTooltipFacadeImpl.getInstance(requireContext()))
    }
    /**
     * Built on each use because it needs the current binding, so use must come after onCreateView.
     */
    private val commandInvoker: ActionCommandDispatcher get() = run {
        // A new dispatcher and command manager are built each time the getter is read. The manager
        // gets the current WebView, share() as the share action, and a host back press for back
        // commands.
        val dispatcher = ActionCommandDispatcher(
            NavigationBarCommandManager(
                binding.wktWebView, ::share, { activity?.onBackPressed() }
            )
        )
        dispatcher
    }

    /**
     * Created in onCreateView, passed to DefaultJsInterface in onViewCreated so page scripts can
     * drive the loader, and told to show loading for each URL in onPageStarted.
     */
    internal var closeNativeLoaderHandler: NativeLoaderHandler? = null

    /**
     * Activity-result launchers must be registered before the fragment reaches STARTED, which is
     * why this one is a property initializer; onShowFileChooser launches it when the camera
     * permission is missing.
     */
    private val requestCameraPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        requestCameraPermissionResult(isGranted)
    }


    /**
     * Whether a camera option is offered depends on isCameraEnabled checking the permission again
     * inside startFileChooser, not on isGranted; this method only records the result as a
     * breadcrumb.
     */
    private fun requestCameraPermissionResult(isGranted: Boolean) {
        // The chooser starts either way; without the permission it offers only the gallery.
        if (isGranted) {
            trackImageUploadBreadcrumb("Camera permission granted")
            startFileChooser()
        } else {
            trackImageUploadBreadcrumb("Camera permission denied")
            startFileChooser()
        }
    }

    /**
     * Launched from the chrome client's permission handler when a page asks for audio capture.
     */
    private val requestAudioCapturePermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        requestAudioCapturePermissionResult(isGranted)
    }

    /**
     * If no PermissionCallback has been set, the result is only recorded as a breadcrumb. The
     * launcher result arrives after launch returns, so the callback that onPermissionRequest sets
     * just after launching is in place in time.
     */
    private fun requestAudioCapturePermissionResult(isGranted: Boolean) {
        permissionRecordCallback?.onPermissionResponse(isGranted)
        exceptionTracker.trackBreadcrumb("requestAudioCapturePermission :: isGranted = $isGranted")
    }

    //chooser requests
    private lateinit var choosePictureResult: ActivityResultLauncher<Intent>
    /**
     * Builds an image picker for the WebView's file input. When a camera is usable and a camera
     * app resolves, a capture intent is prepared that writes to a FileProvider URI in the cache
     * dir. The gallery intent asks for openable, local-only images. With a camera URI, the gallery
     * intent is wrapped in a chooser and the capture intent is added as an extra initial option;
     * without one, the gallery intent is launched directly. Any failure while preparing the camera
     * intent is tracked, and the gallery-only path is used.
     */
    private fun startFileChooser() {
        val context: Context = requireContext()
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Reset first so handleChooseFile can tell whether this run prepared a camera file.
        cameraPhotoFileUri = null
        // resolveActivity returns null when no installed app handles image capture, so the camera
        // option is left out rather than offered and failing.
        if (isCameraEnabled(context) && takePictureIntent.resolveActivity(context.packageManager) != null) {
            try {
                val photoFile = createImageFile(context)
                if (photoFile != null) {
                    cameraPhotoFileUri =
                        FileProvider.getUriForFile(context, context.packageName + ".commons.fileprovider", photoFile)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoFileUri)
                    // The camera app needs write access to the content URI in order to store the
                    // photo there.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
            } catch (e: Exception) {
                exceptionTracker.trackException(e, message = "$IMAGE_UPLOAD_TRACK_PREFIX Error creating Intent for camera")
            }
        }
        val pickPictureIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE)
        pickPictureIntent.type = "image/*"
        // EXTRA_LOCAL_ONLY asks pickers to offer only content already on the device.
        pickPictureIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        //If there is an image from camera add it to intent
        if (cameraPhotoFileUri != null) {
            //create chooser
            val chioserIntent = Intent.createChooser(
                pickPictureIntent, getString(R.string.wl_choose_upload_option_file)
            )
            // EXTRA_INITIAL_INTENTS shows the capture intent as an extra choice alongside the apps
            // that handle the gallery intent.
            chioserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(takePictureIntent)
            )
            choosePictureResult.launch(chioserIntent)
        } else {
            choosePictureResult.launch(pickPictureIntent)
        }

        trackImageUploadBreadcrumb("Chooser launched")
    }

    /**
     * Both conditions are required: a device with a camera but without the granted permission gets
     * the gallery-only chooser.
     */
    private fun isCameraEnabled(context: Context): Boolean {
        return deviceHasCamera(context) && isCameraPermissionGranted(context)
    }

    private fun deviceHasCamera(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    private fun isCameraPermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The name is "img_" followed by a yyyyMMdd_HHmmss_ stamp; createTempFile adds a unique part
     * and the ".jpg" suffix, so two calls in the same second still get different files. The
     * directory is cacheDir/commons/images/ and is created when absent. On IOException the error
     * is tracked and null is returned, which leaves the chooser without a camera option.
     */
    private fun createImageFile(context: Context): File? {
        // Create an image file name.
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss_").format(Date())
            val imageFileName = "img_$timeStamp"
            val storageDir: File = File(context.cacheDir, DEFAULT_IMAGE_PATH)
            if (!storageDir.exists())
                storageDir.mkdirs()
            return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                storageDir /* directory */
            )
        } catch (e: IOException) {
            exceptionTracker.trackException(e, message = "$IMAGE_UPLOAD_TRACK_PREFIX Error creating temp image file")
            return null
        }
    }

    /**
     * Set by onRenderProcessGone when the renderer dies while the fragment is not visible;
     * onResume invokes it after super.onResume, so the crash view appears once the user returns.
     */
    internal var pendingRecoverAction: (() -> Unit)? = null


    /**
     * Starts an activity and reads its string result under BOTTOMSHEET_RESULT_KEY. The same
     * launcher is given to TriggerPageAbandonmentHandler and the "webview.nativeTriggers" command,
     * so results from either end up in bottomSheetResult.
     */
    private val bottomSheetResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            StartActivityAndGetStringResult(BOTTOMSHEET_RESULT_KEY),
            { result ->
                this.bottomSheetResult(result)
            })
    /**
     * A null result and a result with no matching handler both just log a debug line; otherwise
     * the handler the factory creates for that string acts on the current WebView.
     */
    private fun bottomSheetResult(result: String?) {
        result?.let {
            resultActionHandlerAbstractFactory.createResultHandler(it)?.let { resultActionHandler ->
                resultActionHandler.handleResult(binding.wktWebView)
            } ?: run {
                LogInstrumentation.d("BottomSheetJsInterface", "No HUBO RESULTADO")
            }
        } ?: run {
            LogInstrumentation.d("BottomSheetJsInterface", "No HUBO RESULTADO")
        }
    }

    /**
     * Declared after the launcher but only used inside the launcher's result callback, which runs
     * after construction, so the order of these initializers does not matter.
     */
    private val resultActionHandlerAbstractFactory =
        ResultActionHandlerAbstractFactory(exceptionTracker) {
            activity?.onBackPressed()
        }

    /**
     * Inflates the layout and looks up each required child in turn, building the binding only when
     * all eight are found. The order after the binding matters: the fake status bar is set and the
     * StatusBarBehaviorHandler installed before updateWebViewConstraints and updateToolBar use
     * them. The default status bar color is captured here for later fallback, and the native
     * loader handler is created before onViewCreated hands it to DefaultJsInterface.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.wl_fragment_webkit_webview, container, false)
        // missingId is moved forward before each lookup, so when a lookup fails it still holds the
        // id that was not found and the exception below names that view.
        var missingId = R.id.errorBanner
        val errorBanner: WebViewConnectionErrorBanner? = ViewBindings.findChildViewById(layout, R.id.errorBanner)
        if (errorBanner != null) {
            missingId = R.id.fakeStatusBar
            val fakeStatusBar: FrameLayout? = ViewBindings.findChildViewById(layout, R.id.fakeStatusBar)
            if (fakeStatusBar != null) {
                missingId = R.id.feedbackErrorView
                val feedbackErrorView: DespegarWebViewCrashErrorView? = ViewBindings.findChildViewById(layout, R.id.feedbackErrorView)
                if (feedbackErrorView != null) {
                    missingId = R.id.nativeLoader
                    val nativeLoader: NativeLoaderView? = ViewBindings.findChildViewById(layout, R.id.nativeLoader)
                    if (nativeLoader != null) {
                        missingId = R.id.toolbar
                        val toolbar: WlToolbar? = ViewBindings.findChildViewById(layout, R.id.toolbar)
                        if (toolbar != null) {
                            missingId = R.id.web_view_container
                            val webViewContainer: FrameLayout? = ViewBindings.findChildViewById(layout, R.id.web_view_container)
                            if (webViewContainer != null) {
                                missingId = R.id.wktLoadingView
                                val loadingView: ProgressBar? = ViewBindings.findChildViewById(layout, R.id.wktLoadingView)
                                if (loadingView != null) {
                                    missingId = R.id.wktWebView
                                    val webView: WebView? = ViewBindings.findChildViewById(layout, R.id.wktWebView)
                                    if (webView != null) {
                                        this.binding = WlFragmentWebkitWebviewBinding(
                                            layout as ConstraintLayout,
                                            errorBanner,
                                            fakeStatusBar,
                                            feedbackErrorView,
                                            nativeLoader,
                                            toolbar,
                                            webViewContainer,
                                            webView
                                        )
                                        statusBarUtil.setFakeStatusBar(binding.fakeStatusBar)
                                        setStatusBarBehaviorHandler(
                                            StatusBarBehaviorHandler(
                                                requireActivity().window,
                                                binding,
                                                statusBarUtil
                                            )
                                        )
                                        updateWebViewConstraints()
                                        // Read once when the view is created and used in onResume
                                        // as the last fallback when no custom or saved dynamic
                                        // color is set.
                                        statusBarDefaultColor = statusBarUtil.getStatusBarColor2(requireActivity())
                                        // Dismissing the loader shows the cart tooltip unless
                                        // checkedTooltipDisplayed is set; the loader's close icon
                                        // acts as a host back press.
                                        closeNativeLoaderHandler = NativeLoaderHandlerImpl(
                                            binding.nativeLoader,
                                            onDismissNativeLoaderIconListener = {
                                                if (!checkedTooltipDisplayed) showNavbarTooltip()
                                            },
                                            onCloseNativeLoaderIconListener = {
                                                activity?.onBackPressed()
                                            })
                                        // lifecycleScope here is the fragment's own, and
                                        // repeatOnLifecycle cancels the observation each time the
                                        // fragment drops below STARTED and starts it again on the
                                        // next start, so the loader is only updated while the
                                        // fragment is visible.
                                        lifecycleScope.launch {
                                            this@WebViewFragment.repeatOnLifecycle(
                                                Lifecycle.State.STARTED
                                            ) {
                                                closeNativeLoaderHandler?.observeAndUpdateNativeLoader()
                                            }
                                        }
                                        updateToolBar()
                                        // The chosen color is stored as the fragment's custom
                                        // color, so onResume and updateWebViewConstraints reapply
                                        // it, and it is also applied to the window immediately.
                                        binding.toolbar.setStatusBarOnChangeColor { result ->
                                            setCustomFragmentColor(result)
                                            binding.toolbar.statusBarUtil.applyStatusBarColor(
                                                requireActivity().window, result
                                            )
                                        }
                                        binding.toolbar.setOnNavigationIcon {
                                            activity?.onBackPressed()
                                        }
                                        // Secondary items and the main view both run their action
                                        // list through a freshly built dispatcher; items without
                                        // actions do nothing.
                                        binding.toolbar.setOnSecondaryClickListener {
                                            it.actions?.let { actions ->
                                                commandInvoker.executeAll(ArrayList(actions))
                                            }
                                        }
                                        binding.toolbar.setOnMainViewClickListener {
                                            it.actions?.let { actions ->
                                                commandInvoker.executeAll(ArrayList(actions))
                                            }
                                        }
                                        // pageUri may be null here, in which case Kotlin's
                                        // toString gives the text "null" as the context URL;
                                        // doUpdateVisitedHistory later replaces it with the
                                        // WebView's real URL.
                                        navigationBarContext(pageUri.toString())
                                        this.errorBanner = binding.errorBanner
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view id is not present in the inflated layout; the message
        // uses the resource name of missingId.
        throw NullPointerException("Missing required view with ID: ".plus(layout.resources.getResourceName(missingId)))
    }


    /**
     * performanceTracker is set to TraceProvider in onCreate just before this call. The trace runs
     * until the first onBeforePageStarted, which measures how long the WebView takes to begin its
     * first load.
     */
    private fun startWebViewInitTrace() {
        webViewInitTrace = performanceTracker?.startTrace(WEBVIEW_INIT_TRACE_NAME)
        AppTimeTracker.setStartTime(Checkpoint.WebViewInit)
    }

    /**
     * The trace is stopped and cleared only once; later page starts find it null and only record
     * the checkpoint stop time again.
     */
    private fun stopWebViewInitTrace() {
        webViewInitTrace?.let {
            it.trace.stop()
            webViewInitTrace = null
        }
        AppTimeTracker.setStopTime(Checkpoint.WebViewInit)
    }

    private fun startPageLoadingTrace(url: String) {
        var loadingTrace: PageLoadingTrace? = null
        if (performanceTracker != null && TraceProvider.enabled) {
            var pathSegments = Uri.parse(url).pathSegments
            val size = pathSegments.size
            if (size > 1) {
                // Cut the path before the first segment that matches the id pattern
                val index = pathSegments.subList(1, size).indexOfFirst {
                    TraceProvider.traceNameFilter.matches(it)
                }
                if (index >= 0) {
                    pathSegments = pathSegments.subList(0, index + 1)
                }
            }
            val traceName = "WebView " + pathSegments.joinToString(separator = "/", prefix = "/")
            val trace = Trace.create(traceName)
            loadingTrace = PageLoadingTrace(traceName, trace)
            trace.start()
        }
        pageLoadingTrace = loadingTrace
    }

    /**
     * The stopped flag makes a second stop for the same trace a no-op. The result status is stored
     * as the page_finished_status attribute, SUCCESS from onPageFinished or ERROR from
     * onPageFinishedWithError, and the field is cleared afterwards.
     */
    private fun stopPageLoadingTrace(url: String, finishedStatus: ResultStatus) {
        pageLoadingTrace?.let {
            val loadingTrace = it as PageLoadingTrace
            val trace = loadingTrace.trace as Trace
            if (!loadingTrace.stopped) {
                loadingTrace.stopped = true
                trace.putAttribute("page_finished_status", finishedStatus.name)
                trace.stop()
            }
            pageLoadingTrace = null
        }
    }

    override fun getNavigationTitle(): String? = title
    fun getCustomFragmentColor(): Int? = customFragmentColor
    fun setCustomFragmentColor(selectedColor: Int?) {
        customFragmentColor = selectedColor
    }

    override fun getStatusBarBehaviorHandler(): StatusBarBehaviorHandler? {
        return statusBarBehaviorHandler
    }

    override fun setStatusBarBehaviorHandler(statusBarBehaviorHandler: StatusBarBehaviorHandler?) {
        this.statusBarBehaviorHandler = statusBarBehaviorHandler
    }

    override fun getDynamicStatusBarCurrentColor(): Int? {
        return dynamicStatusBarCurrentColor
    }

    override fun setDynamicStatusBarCurrentColor(dynamicStatusBarCurrentColor: Int?) {
        this.dynamicStatusBarCurrentColor = dynamicStatusBarCurrentColor
    }

    /**
     * Set by the modal commands registered in onViewCreated and cleared in onPageStarted; while it
     * is true, history updates are ignored and the status bar stays solid.
     */
    override fun isPopUpBeingPresented(): Boolean = isPopUpBeingPresented
    override fun setPopUpBeingPresented(popUpBeingPresented: Boolean) {
        isPopUpBeingPresented = popUpBeingPresented
    }

    /**
     * Set through setOpenSearchBox by the "SearchBoxState" command; when true, the solid status
     * bar color falls back to the saved dynamic color, or 0, instead of the fragment colors.
     */
    open fun isOpenSearchBox(): Boolean = isOpenSearchBox
    override fun setOpenSearchBox(openSearchBox: Boolean) {
        isOpenSearchBox = openSearchBox
    }

    /**
     * Defaults for subclasses that need a reset confirmation; this class never asks for one.
     */
    open fun getResetDialogData(): ResetDialogData? = null

    open fun isShowResetDialogRequired(): Boolean = false

    /**
     * The abandonment handler supplies the back callback; it is null only if asked for before
     * onCreate has created the handler.
     */
    override fun createDefaultOnBackPressedCallback(): OnBackPressedCallback? {
        return triggerPageAbandonmentHandler?.onBackPressedCallback
    }

    /**
     * Runs on the UI thread because callers may not be on it; the bar is shown only when the
     * caller asks for it and shouldShowBottomBar also allows it.
     */
    override fun updateBottomBarVisibility(visible: Boolean) {
        activity?.runOnUiThread {
            bottomBarHandler?.setBottomBarVisible(visible && shouldShowBottomBar())
        }
    }

    /**
     * In AUTO mode the toolbar shows when this is not the root fragment or the WebView has history
     * to go back to; for example, a root fragment on its first page hides it and shows it after
     * one navigation. Hiding always wins over the setting. The status bar appearance is then
     * recomputed because it depends on toolbar state.
     */
    override fun updateToolBarVisibility(visible: Boolean) {
        activity?.runOnUiThread {
            binding.toolbar.visibility = if (visible) {
                when (webViewSettings.toolBarVisibility) {
                    ToolBarVisibility.AUTO ->
                        if (isRootFragment.not() || binding.wktWebView.canGoBack()) View.VISIBLE else View.GONE

                    ToolBarVisibility.HIDDEN -> View.GONE
                    ToolBarVisibility.VISIBLE -> View.VISIBLE
                }
            } else {
                View.GONE
            }
            updateWebViewConstraints()
        }
    }

    /**
     * The init trace starts before anything else so it covers the whole setup. The chooser
     * launcher must be registered here, before the fragment is started, and the arguments must be
     * read before WebViewSettings is looked up by webViewId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        performanceTracker = TraceProvider
        startWebViewInitTrace()

        webViewId = arguments?.getString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID")
        choosePictureResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> handleChooseFile(result.resultCode, result.data) }

        arguments?.let { bundle ->
            pageUri = bundle.get("com.ixnerex.whitelabel.fragment.argument.URI") as? Uri
            title = bundle.getString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE")?.let {
                BaseApplication.instance.settings.stringResources.resolve(it)
            }
            // Root fragments never pop themselves from history rules and use history index 0 as
            // their reset target in onWebViewGoBack.
            isRootFragment = bundle.getBoolean(
                "com.ixnerex.whitelabel.fragment.argument.IS_HOME_ROOT_FRAGMENT",
                IS_ROOT_FRAGMENT_DEFAULT_VALUE
            )
            isTabFragment = bundle.getBoolean("com.ixnerex.whitelabel.fragment.argument.IS_TAB_FRAGMENT")
            webViewCameraPermissionEnabled =
                bundle.getBoolean(IMAGE_UPLOAD_ENABLED, IMAGE_UPLOAD_ENABLED_DEFAULT_VALUE)
            finishWhenLoginFails = bundle.getBoolean(
                FINISH_WHEN_LOGIN_FAILS,
                FINISH_WHEN_LOGIN_FAILS_DEFAULT_VALUE
            )
            webViewInterceptorsEnabled = bundle.getBoolean(
                WEBVIEW_INTERCEPTORS_ENABLED,
                WEBVIEW_INTERCEPTORS_ENABLED_DEFAULT_VALUE
            )
            isHomeNative = bundle.getBoolean(
                IS_HOME_NATIVE,
                IS_HOME_NATIVE_DEFAULT_VALUE
            )
            // A missing navigation type leaves the field null; otherwise the string is passed
            // through NavigationTypeParser.fromAlias.
            navigationType = bundle.getString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE")
                ?.let(NavigationTypeParser::fromAlias)
        }

        // Looked up only after webViewId is known. GO_BACK_FROM_URL conditions are kept only for
        // non-root fragments, because popping a root fragment has no previous fragment to return
        // to.
        webViewSettings = WebViewSettings.getWebViewSettings(webViewId)
        goBackPopWebViewConditions = if (isRootFragment) null else webViewSettings.getPopWebViewConditions(
            ConditionType.GO_BACK_FROM_URL
        )

        // track breadcrumb for cars custom event
        carsCustomTracking = CarsCustomTracking(pageUri, ExceptionTrackerImpl.getInstance())

        val exceptionTracker = exceptionTracker
        val resultLauncher = bottomSheetResultLauncher
        // The handler gets the fragment, the tracker, the bottom-sheet launcher and an interaction
        // tracker; its back callback is what createDefaultOnBackPressedCallback returns.
        triggerPageAbandonmentHandler = TriggerPageAbandonmentHandler(
            this,
            exceptionTracker,
            resultLauncher,
            tracker = TriggerPageAbandonmentTracking(InteractionTracker),
        )
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView.addJavascriptInterface(
            CustomTrackJavaScriptInterface(carsCustomTracking),
            "CustomTrackJavaScriptInterface"
        )
        webView.addJavascriptInterface(WebViewBridge(webView), "InsiderWebInterface")
        // DefaultJsInterface is exposed only when the abandonment handler exists, which onCreate
        // guarantees for normal creation.
        triggerPageAbandonmentHandler?.let { handler ->
            webView.addJavascriptInterface(
                DefaultJsInterface(
                    handler,
                    TriggerLoginHandler(
                        exceptionTracker,
                        webView,
                        requireContext()
                    ),
                    closeNativeLoaderHandler,
                ),
                "DefaultJsInterface"
            )
        }
        carsCustomTracking.loadingHtmlStart()
        // Retrying clears the banner, shows loading and reloads; see
        // onErrorBannerRetryButtonOnClick.
        errorBanner.setRetryButtonOnClickListener { onErrorBannerRetryButtonOnClick() }
        // A native home leaves the bottom bar untouched; otherwise the host activity must
        // implement PopupHost (its motion layout shows / hides the bar).
        if (isHomeNative.not()) (activity as? PopupHost)?.let { host ->
            val handler = BottomBarController(host)
            // Stored so page events, resume and errors can update the bar later; when the home is
            // native, or the host is not a PopupHost, it stays null and those updates do nothing.
            bottomBarHandler = handler
            handler.setBottomBarVisible(shouldShowBottomBar())
        }

        // Records only the top status bar inset and returns the insets unconsumed, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            statusBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            insets
        }

        // The scroll listener comes from newInstance and may be null.
        WebViewScrollConfigurator.configure(
            webView,
            webViewOnScrollChangeListener,
            binding.toolbar,
            this,
        )

        // The fragment is passed for several listener parameters at once, because it implements
        // the popup, toolbar, bottom bar and status bar interfaces the command uses.
        eventJavascriptDispatcher.registerEvent(
            "showModal",
            ShowModalJavascriptCommand(
                requireActivity(),
                this,
                this,
                this,
                this,
                statusBarUtil = statusBarUtil
            )
        )
        eventJavascriptDispatcher.registerEvent(
            "closeModal",
            CloseModalJavascriptCommand(this, this, this)
        )
        // webView.url is read once here, when the command is registered, and may still be null if
        // no page has loaded yet.
        eventJavascriptDispatcher.registerEvent(
            "login",
            LoginJavascriptCommand(requireContext(), webView, webView.url)
        )
        eventJavascriptDispatcher.registerEvent(
            "webview.thanks",
            ThanksJavascriptCommand(requireContext())
        )

        // The URL string is fixed at registration; before any load it is the text "null".
        eventJavascriptDispatcher.registerEvent(
            "webview.track",
            WebViewTrackJavascriptCommand("webview.track", "front-events", webView.url.toString())
        )
        // The pageview id is read from SettingsStore once, at registration.
        eventJavascriptDispatcher.registerEvent(
            "apptimes",
            OpenAppTimesJavascriptCommand(webView,
                SettingsStore.getInstance().getPageviewId())
        )
        eventJavascriptDispatcher.registerEvent(
            "searchApiBox",
            SearchApiBoxJavascriptCommand(
                requireContext(),
                pageUri
            )
        )

        eventJavascriptDispatcher.registerEvent(
            "accountDeleted",
            AccountDeletedJavascriptCommand(
                requireContext(),
                pageUri
            )
        )

        eventJavascriptDispatcher.registerEvent(
            "webview.saveFavorite",
            FavoriteJavascriptCommand(webView)
        )

        // Shares bottomSheetResultLauncher, so the activity it starts reports back through
        // bottomSheetResult.
        eventJavascriptDispatcher.registerEvent(
            "webview.nativeTriggers",
            NativeTriggersJsCommand(
                this.exceptionTracker,
                bottomSheetResultLauncher)
        )

        // Sharing from the web goes through shareAction, which rewrites the URL and adds the
        // source parameter before the short-link step.
        eventJavascriptDispatcher.registerEvent(
            "share",
            ShareJavascriptCommand(
                this.exceptionTracker,
                this.webView,
                this.shareActionTracker
            ) { url, socialMetadata, source ->
                this.shareAction(url, socialMetadata, source)
            }
        )

        // Both "app.navbar.searchbox" and "app.navbar" use the same command type and update the
        // toolbar's main view in the same way.
        eventJavascriptDispatcher.registerEvent(
            "app.navbar.searchbox",
            NavigationBarJavascriptCommand(webView) {
                binding.toolbar.updateContentMainView(it)
            }
        )

        eventJavascriptDispatcher.registerEvent(
            "app.navbar",
            NavigationBarJavascriptCommand(webView) {
                binding.toolbar.updateContentMainView(it)
            }
        )

        eventJavascriptDispatcher.registerEvent(
            "app.change.statusbar",
            StatusBarJavascriptCommand(
                binding.wktWebView,
                requireActivity(), statusBarUtil = statusBarUtil, statusBarOnChangeColorListener = this
            )
        )

        eventJavascriptDispatcher.registerEvent(
            "favoriteStatus",
            NavigationBarFavoriteJavascriptCommand(binding.toolbar)
        )

        eventJavascriptDispatcher.registerEvent(
            "cartItemsUpdated",
            NavigationBarCartJavascriptCommand(webView, exceptionTracker)
        )

        eventJavascriptDispatcher.registerEvent(
            "app.navbar.cart",
            HomeCartJavascriptCommand(webView, exceptionTracker)
        )

        // The fragment receives the search-box open state through setOpenSearchBox, which changes
        // the status bar color fallback.
        eventJavascriptDispatcher.registerEvent(
            "SearchBoxState",
            SearchBoxVisibilityJavascriptCommand(this, binding.toolbar)
        )


        // The cart tooltip is attempted once the page reports that its search box has mounted.
        eventJavascriptDispatcher.registerEvent(
            "app.navbar.finishSearchBoxMount",
            NavigationBarFinishSearchBoxMount {
                showNavbarTooltip()
            }
        )

        // The first-open check is a lambda, so the launch count is read when the event fires
        // rather than at registration.
        eventJavascriptDispatcher.registerEvent(
            "firstOpenApp",
            FirstOpenAppJavascriptCommand(
                { AppLaunchCounter.launchCount == 1 },
                webView
            )
        )

        eventJavascriptDispatcher.registerEvent(
            "closeShareModal",
            CloseShareFlightStatusJavascriptCommand {
                activity?.onBackPressed()
            }
        )
    }

    /**
     * Shows the cart tooltip anchored to the toolbar's CART item. It returns early when the URL is
     * blank, there is no tooltip to show, the tooltip is not "cart", no pattern in regexList fully
     * matches the URL path, or the toolbar has no CART view. A null regexList compares unequal to
     * true, so nothing is shown. For the path "/cart/checkout" a pattern "/cart/.*" matches
     * because matches() requires the whole path to match. On success the item is appended to the
     * strategy's queue and the queue is shown from its next item.
     */
    internal fun showNavbarTooltip() {
        val tooltipContext = NavigationTooltipContext(binding.wktWebView.url, binding.toolbar)
        val cartStrategy = cartTooltipStrategy
        val url = tooltipContext.url
        if (url == null || url.isBlank()) return
        val tooltipToDisplay = NavigationBarTooltipFacadeImpl.getInstance(requireContext()).getTooltipToDisplay() ?: return
        // Only the cart tooltip is shown, when the current path matches one of its patterns
        val matches = "cart" == tooltipToDisplay.id && tooltipToDisplay.regexList?.any { pattern ->
            val path = Uri.parse(url).path
            path != null && Pattern.compile(pattern).matcher(path).matches()
        } == true
        if (!matches) return
        val inflater = layoutInflater
        // The toolbar returns the CART secondary item's view wrapped in a Get result, and that
        // view becomes the tooltip's anchor.
        val result = tooltipContext.toolbar.executeActionSecondaryItem(SecondaryItemAction.Get("CART"))
        val getResult = result as? SecondaryItemActionResult.Get ?: return
        val secondaryItemView = getResult.secondaryItemView ?: return
        val tooltipManager = cartStrategy.tooltipManager
        val tooltipId = tooltipToDisplay.id ?: "cart"
        val view = inflater.inflate(R.layout.despegar_default_tooltip, null, false)
        var missingId = R.id.acceptTooltip
        val acceptButton: Button? = ViewBindings.findChildViewById(view, R.id.acceptTooltip)
        if (acceptButton != null) {
            missingId = R.id.tooltip_close
            val closeButton: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.tooltip_close)
            if (closeButton != null) {
                val root = view as LinearLayout
                missingId = R.id.tooltip_subtitle
                val subtitleView: TextView? = ViewBindings.findChildViewById(view, R.id.tooltip_subtitle)
                if (subtitleView != null) {
                    missingId = R.id.tooltip_title
                    val titleView: TextView? = ViewBindings.findChildViewById(view, R.id.tooltip_title)
                    if (titleView != null) {
                        val tooltipBinding =
                            DespegarDefaultTooltipBinding(root, acceptButton, closeButton, subtitleView, titleView)
                        titleView.text = tooltipToDisplay.title
                        subtitleView.text = tooltipToDisplay.subtitle
                        // The accept button is set up and shown only when the tooltip has primary
                        // button text; the close button is always wired.
                        tooltipToDisplay.buttonPrimaryText?.let { buttonText ->
                            acceptButton.text = buttonText
                            acceptButton.isVisible = true
                            acceptButton.setOnClickListener(CartTooltipClickListener(cartStrategy, 0))
                        }
                        closeButton.setOnClickListener(CartTooltipClickListener(cartStrategy, 1))
                        val style = TooltipStyle(TooltipArrow(1), 20.0f)
                        val item = TooltipItem(tooltipId, secondaryItemView, tooltipBinding, style)
                        tooltipManager.tooltips.add(item)
                        val queuedManager: QueuedTooltipManager = cartStrategy.tooltipManager
                        queuedManager.currentIndex = -1
                        if (queuedManager.tooltips.isNotEmpty()) {
                            queuedManager.showNext()
                        }
                        return
                    }
                }
            }
        }
        // Thrown only when the tooltip layout lacks one of the four views; missingId holds the id
        // that was not found.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    /**
     * Open so subclasses can change what retry does; the banner is cleared before reloading so a
     * stale error is not shown during the new load.
     */
    open fun onErrorBannerRetryButtonOnClick() {
        setErrorBannerMode(WebViewConnectionErrorBanner.ErrorBannerMode.NO_ERROR)
        showLoadingView()
        webView.reload()
    }

    /**
     * Only error modes leave a breadcrumb, together with the WebView error code when there is one;
     * clearing to NO_ERROR is not tracked.
     */
    private fun setErrorBannerMode(
        errorBannerMode: WebViewConnectionErrorBanner.ErrorBannerMode,
        errorCode: Int? = null
    ) {
        errorBanner.mode = errorBannerMode
        if (errorBannerMode != WebViewConnectionErrorBanner.ErrorBannerMode.NO_ERROR) {
            exceptionTracker.trackBreadcrumb("WebView updateErrorBanner $errorBannerMode errorCode=$errorCode")
        }
    }

    /**
     * Domain replacement is turned on only when the page URI has an app domain, the portal flag is
     * off, and the host does not fully match keepDomainRegex. The custom chrome client, with
     * permission handling, file chooser and console logging, is installed only when image upload
     * is enabled. The refresh-on-revisit decision is passed as a function reference, so it is
     * evaluated each time against the current URL.
     */
    override fun onConfigureWebView(webViewManager: WebViewManager, webView: WebView) {
        pageUri?.let { uri ->
            webViewManager.replaceUrlDomainEnabled = AppDomainsUtils.hasAppDomain(uri)
                    && !isPortalHotelDo && !shouldKeepDomainRegex(uri)
        }
        webViewManager.clearHistoryWithReloadForAuthUpdate = false
        webViewManager.intialConnectionCheckEnabled = false
        webViewManager.shouldRefreshWhenRevisited = ::shouldRefreshWhenRevisited
        if (webViewCameraPermissionEnabled) {
            val customWebChromeViewClient = createCustomWebChromeViewClient()
            webViewManager.webChromeClient = customWebChromeViewClient
        }
        if (isPortalHotelDo) webViewManager.apply {
            loginInterceptorEnabled = false
            nativeAuthenticationEnabled = false
        }
    }

    /**
     * The URL is passed through AgencySwitch.agencyURLSwitch before loading; with no pageUri
     * nothing loads and the null is tracked as an exception.
     */
    override fun onWebViewConfigured(webViewManager: WebViewManager, webView: WebView) {
        pageUri?.let {
            webViewManager.loadUrl(AgencySwitch.agencyURLSwitch(it.toString()))
        } ?: exceptionTracker.trackException(
            Exception("Unexpected null pageUri, fragment=" + javaClass.name)
        )

    }

    /**
     * The base class uses these ids to find the loading view and the WebView in the layout
     * inflated here.
     */
    @get:IdRes
    override val loadingViewResId: Int
        get() = R.id.wktLoadingView

    @get:IdRes
    override val webViewResId: Int
        get() = R.id.wktWebView

    /**
     * A native home leaves the status bar alone. With an opaque navigation bar, the status bar is
     * solid in the custom color or the default one. With a transparent bar and a popup showing, it
     * is solid in the saved dynamic color, falling back to the custom and default colors, or to 0
     * when the search box is open. With a transparent bar and no popup, it is translucent with the
     * saved color or 0. The saved color is then cleared so the next onPause captures a fresh one.
     */
    override fun onResume() {
        isFragmentVisible = true
        webView.onResume()
        if (isHomeNative.not()) {
            if (!binding.toolbar.isNavigationBarTransparent()) {
                getStatusBarBehaviorHandler()?.applySolidStatusBarAppearance(
                    customFragmentColor
                        ?: statusBarDefaultColor
                )
            } else {
                if (isPopUpBeingPresented()) {
                    getStatusBarBehaviorHandler()?.applySolidStatusBarAppearance(
                        if (!isOpenSearchBox()) {
                            getDynamicStatusBarCurrentColor() ?: customFragmentColor ?: statusBarDefaultColor
                        } else {
                            getDynamicStatusBarCurrentColor() ?: 0
                        }
                    )
                } else {
                    getStatusBarBehaviorHandler()?.applyTranslucentStatusBarAppearance(
                        false,
                        statusBarInset,
                        getDynamicStatusBarCurrentColor() ?: 0,
                        true
                    )
                }
                setDynamicStatusBarCurrentColor(null)
            }
        }
        bottomBarHandler?.setBottomBarVisible(shouldShowBottomBar())
        super.onResume()
        // Runs after super.onResume, so crash feedback saved while the fragment was hidden is
        // shown once it is resumed.
        pendingRecoverAction?.invoke()
    }


    /**
     * The current status bar color is saved before pausing only when the navigation bar is
     * transparent, so onResume can restore what the page had set.
     */
    override fun onPause() {
        if (binding.toolbar.isNavigationBarTransparent()) setDynamicStatusBarCurrentColor(
            statusBarUtil.getStatusBarColor2(
                requireActivity()
            )
        )
        isFragmentVisible = false
        webView.onPause()
        super.onPause()
    }

    /** The share chooser's receiver goes with the fragment. */
    override fun onDestroy() {
        // The flag is reset after unregistering so that registerReceiver in shareUrl and this call
        // stay paired.
        if (shareBroadcastRegister.registered) {
            context?.unregisterReceiver(shareBroadcastRegister)
            shareBroadcastRegister.registered = false
        }
        super.onDestroy()
    }

    /**
     * Starts a fetch of the navigation bar configuration without waiting for it, then applies the
     * settings' toolbar visibility. In AUTO mode and for the navigation icon the rule is the same:
     * show when not root or when the WebView can go back.
     */
    private fun updateToolBar() {
        val toolBarVisibility = webViewSettings.toolBarVisibility
        lifecycleScope.launch {
            PartnerNavigationBarRepository.getInstance(requireContext())
                .getNavigationBarConfiguration(isReturningFromBackground = false)
        }
        when (toolBarVisibility) {
            ToolBarVisibility.AUTO -> binding.toolbar.visibility =
                if (isRootFragment.not() || binding.wktWebView.canGoBack()) View.VISIBLE else View.GONE

            ToolBarVisibility.HIDDEN -> binding.toolbar.visibility = View.GONE
            ToolBarVisibility.VISIBLE -> binding.toolbar.visibility = View.VISIBLE
        }
        binding.toolbar.showNavigationIcon(isRootFragment.not() || binding.wktWebView.canGoBack())
    }

    /**
     * Closes the whole host activity only when the fragment was created with finishWhenLoginFails
     * set.
     */
    override fun onLoginFailedOrDismissed() {
        if (finishWhenLoginFails) {
            activity?.finish()
        }
    }

    /**
     * The first page start ends the init trace; every page start begins a new page trace named
     * after that URL.
     */
    override fun onBeforePageStarted(webView: WebView, url: String) {
        stopWebViewInitTrace()
        startPageLoadingTrace(url)
        carsCustomTracking.beforeStartLoadContent(webView.url)
    }

    /**
     * Skipped while a popup is shown. Otherwise canGoBack may have changed with the new history
     * entry, so the bottom bar, the toolbar context, the status bar and the toolbar visibility are
     * all recomputed.
     */
    override fun doUpdateVisitedHistory(webView: WebView, url: String, isReload: Boolean) {
        if (isPopUpBeingPresented()) return

        bottomBarHandler?.setBottomBarVisible(shouldShowBottomBar())
        navigationBarContext(webView.url.toString())
        updateWebViewConstraints()
        updateToolBar()
    }

    /**
     * A new load clears any error banner, shows the native loader, drops the popup state and the
     * saved status bar color. The settings script is posted so it runs after the current callback
     * returns, and both it and the search-box handler are skipped for "about:blank".
     */
    override fun onPageStarted(webView: WebView, url: String) {
        setErrorBannerMode(WebViewConnectionErrorBanner.ErrorBannerMode.NO_ERROR)
        closeNativeLoaderHandler?.showLoading(url)
        setPopUpBeingPresented(false)
        setDynamicStatusBarCurrentColor(null)
        carsCustomTracking.startLoadContent(webView.url)
        val script = webViewSettings.scriptJS
        if (script != null && url != "about:blank") {
            webView.post {
                webView.evaluateJavascript(script) {
                    exceptionTracker.trackBreadcrumb("evaluateJavascript($script) -> $it")
                }
            }
        }
        if (url != "about:blank") SearchBoxWebViewListener.setupJSHandler(webView)
    }

    /**
     * Stops the page trace as SUCCESS. The constant guard is true, so the code after it always
     * runs: it turns off the long-press callout, text selection and tap highlight with CSS, then
     * installs the page-side JS handlers.
     */
    override fun onPageFinished(webView: WebView, url: String) {
        stopPageLoadingTrace(url, ResultStatus.SUCCESS)
        if (!EVALUATE_JAVASCRIPT_TRACKING_ENABLED) return
        with(webView) {
            evaluateJavascript("document.body.style.webkitTouchCallout='none';") { }
            evaluateJavascript("document.body.style.webkitUserSelect='none';") { }
            evaluateJavascript("document.body.style.webkitTapHighlightColor='transparent';") { }
        }
        HotelDoCountrySelector.getCountryFromJSHandler(webView)
        FavoriteListener.setupJSHandler(webView)
        NativeTriggersJsCommand.configure(webView)


        // track breadcrumb for cars custom event
        carsCustomTracking.loadingHtmlFinished(webView.url)
        carsCustomTracking.loadContentFinished(webView.url)
    }

    /**
     * Connection error codes show the connection banner and any other code the generic one; the
     * bottom bar is then recomputed so it reflects the error state.
     */
    override fun onPageFinishedWithError(webView: WebView, url: String, errorCode: Int) {
        stopPageLoadingTrace(url, ResultStatus.ERROR)
        setErrorBannerMode(
            when {
                isWebViewConnectionError(errorCode) -> WebViewConnectionErrorBanner.ErrorBannerMode.MAIN_FRAME_CONNECTION_ERROR
                else -> WebViewConnectionErrorBanner.ErrorBannerMode.MAIN_FRAME_GENERIC_ERROR
            },
            errorCode
        )
        bottomBarHandler?.setBottomBarVisible(shouldShowBottomBar())
        // track breadcrumb for cars custom event
        carsCustomTracking.loadingHtmlFinished(webView.url)
        carsCustomTracking.loadContentFinished(webView.url)
    }

    /**
     * Replaces the WebView with the feedback view whose only button acts as a back press. Inside
     * apply, this.binding is the feedback view's own binding, not the fragment's.
     */
    private fun showWebViewCrashFeedback() {
        val message = stringResources.resolve(
            "currentlyUnable.showInformation")
        val subtitle = stringResources.resolve(
            "tryAgainLater.returnLastStep")

        val backButtonText = stringResources.resolve(
            "back.pv.flights")
        binding.feedbackErrorView.apply {
            setTitle(message)
            setMessage(subtitle)
            val onBack = { activity?.onBackPressed() }
            val actionButton = this.binding.retryButton
            actionButton.text = backButtonText
            actionButton.setOnClickListener { onBack() }
        }
        binding.wktWebView.visibility = View.GONE
        binding.feedbackErrorView.visibility = View.VISIBLE

    }

    /**
     * Returns true when it handled the back press and false to let the base class do its default.
     * First, if a GO_BACK_FROM_URL condition matches the current path, the fragment is popped.
     * Then, when skip or reset rules exist and there is history, a reset rule sends a non-root
     * fragment to the home tab reset and a root fragment to history index 0. Otherwise the skip
     * manager picks a target. With history [A,B,C,D] at index 3, a target of 1 goes back two
     * steps; a target below 0 pops a non-root fragment or goes to index 0.
     */
    override fun onWebViewGoBack(webView: WebView): Boolean {
        if (isPopUpBeingPresented()) {
            binding.toolbar.visibility = View.VISIBLE
        }
        goBackPopWebViewConditions?.let { conditions ->
            getMatchingGoBackPopWebViewCondition(webView.url, conditions)?.let { condition ->
                return navigateToPreviousFragment(condition.notifyRefreshRequired)
            }
        }
        val skipGoBackRegex = webViewSettings.skipGoBackRegex
        val resetBackConfigs = webViewSettings.resetBackConfigs
        if (skipGoBackRegex != null || resetBackConfigs != null) {
            val backForwardList = webView.copyBackForwardList()
            val currentIndex = backForwardList.currentIndex
            if (currentIndex > 0) {
                if (shouldResetBack(resetBackConfigs, backForwardList)) {
                    return if(!isRootFragment) {
                        navigateToRootWithReset()
                        true
                    } else {
                        goBackToIndex(webView, 0, backForwardList)
                    }
                }
                val goBackTargetIndex = SkipGoBackManager.indexOfGoBackItem(
                    backForwardList,
                    skipGoBackRegex
                )
                // When the target is just the previous entry, nothing special is needed and false
                // lets the default back run.
                if (goBackTargetIndex != currentIndex - 1) {
                    if (goBackTargetIndex < 0 && !isRootFragment && navigateToPreviousFragment()) {
                        return true
                    }
                    return goBackToIndex(webView, goBackTargetIndex.coerceAtLeast(0), backForwardList)
                }
            } else {
                // Skip or reset rules are set but the history has only its first entry; this is
                // tracked and the default back handling runs.
                exceptionTracker.trackException(
                    Exception("Unexpected webBackForwardList.currentIndex=$currentIndex")
                )
            }
        }
        return false
    }

    /**
     * Goes back to history index 0 only when there is history to go back through; any exception is
     * tracked and reported as not handled.
     */
    override fun goBackToInitialPage(): Boolean {
        return try {
            webView.canGoBack().takeIf { it }
                ?.let { webView.copyBackForwardList() }
                ?.takeIf { it.currentIndex > 0 }?.let { backForwardList ->
                    goBackToIndex(webView, 0, backForwardList)
                } ?: false
        } catch (ex: Exception) {
            exceptionTracker.trackException(ex)
            false
        }
    }

    /**
     * Asks the home activity to reset its current tab; FLAG_ACTIVITY_CLEAR_TOP removes activities
     * above an existing home instance. Nothing happens when the fragment is detached.
     */
    private fun navigateToRootWithReset() {
        context?.let {
            val intent = Intent(it, HomeActivity::class.java).apply {
                action = "com.ixnerex.whitelabel.intent.extra.ACTION_RESET_CURRENT_TAB"
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            it.startActivity(intent)
        }
    }


    /**
     * Only targets below the current index are accepted. It tries the full step first, then
     * shorter ones, and uses the first that canGoBackOrForward allows. With current index 4 and
     * target 1, diff is -3, so it tries -3, then -2, then -1. Returns false when no step is
     * possible or the target is out of range.
     */
    private fun goBackToIndex(
        webView: WebView,
        targetIndex: Int,
        backForwardList: WebBackForwardList
    ): Boolean {
        val currentIndex = backForwardList.currentIndex
        if (targetIndex in 0 until currentIndex) {
            val diff = targetIndex - currentIndex
            if (diff < 0) {
                for (i in diff..-1) {
                    if (webView.canGoBackOrForward(i)) {
                        webView.goBackOrForward(i)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns the first condition whose regex fully matches the URL path and whose type is
     * GO_BACK_FROM_URL; a null URL, path or list gives null.
     */
    private fun getMatchingGoBackPopWebViewCondition(
        url: String?,
        conditions: List<PopWebViewCondition>?
    ): PopWebViewCondition? {
        if (url != null) {
            val path = Uri.parse(url).path
            if (conditions != null) {
                return conditions.firstOrNull { condition ->
                    val regex = condition.regex
                    regex != null
                            && path != null
                            && regex.matches(path)
                            && ConditionType.GO_BACK_FROM_URL == condition.conditionType
                }
            }
        }
        return null
    }

    override fun navigateToPreviousFragment(notifyRefreshRequired: Boolean): Boolean {
        // The refresh broadcast is sent before the pop, whether or not the pop succeeds.
        if (notifyRefreshRequired) WebKitEventNotifier.notifyRefreshRequired(requireContext())
        return navigateToPreviousFragment()
    }

    /**
     * Works only while resumed inside an activity that implements TabNavigationHost (the tab back stack). Other
     * calls are tracked and return false so callers fall back to history navigation.
     */
    private fun navigateToPreviousFragment(): Boolean {
        val activity = activity
        // If target activity is not supported, skip it
        if (isResumed && activity is TabNavigationHost) {
            return activity.popTabBackStack()
        }
        // Track any unexpected call for reporting purposes
        exceptionTracker.trackException(
            Exception(
                "Unable to navigate to previous fragment from url=" + webView.url
                        + " isResumed=" + isResumed + " activity=" + activity?.javaClass?.simpleName
            )
        )

        return false
    }

    override fun getWebViewId(): String? {
        return webViewId
    }

    fun getPermissionRecordCallback(): PermissionCallback? {
        return permissionRecordCallback
    }

    fun setPermissionRecordCallback(permissionRecordCallback: PermissionCallback?) {
        this.permissionRecordCallback = permissionRecordCallback
    }

    /**
     * The client's overrides report resource errors, HTTP errors and renderer crashes, and route
     * requests to the debug interceptor. After creation it gets this fragment's URL interceptors
     * to run after its defaults, has its built-in error dialog turned off in favor of the banner,
     * and registers the fragment as its page-load listener.
     */
    override fun createWebViewClient(): WebKitWebViewClient {
        return object : WebKitWebViewClient() {

            /**
             * A sub-resource connection error shows SECONDARY_ERROR unless a main-frame error is
             * already showing, so a page-level error is never downgraded. For main-frame errors a
             * breadcrumb is logged unless the code is a connection error on a host outside the
             * legacy special domains; for example, a connection error on a legacy domain still
             * logs.
             */
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Errors of sub resources are not reported by the page load listener, handle them here
                if (request.isForMainFrame.not()) {
                    if (errorBanner.mode.isMainFrameError
                            .not()
                        && isWebViewConnectionError(error.errorCode)
                    ) {
                        setErrorBannerMode(
                            WebViewConnectionErrorBanner.ErrorBannerMode.SECONDARY_ERROR,
                            error.errorCode
                        )
                        bottomBarHandler?.setBottomBarVisible(shouldShowBottomBar())
                    }
                }

                if (request.isForMainFrame) {
                    val logReadyExceptionToTravelCodesError =
                        !isWebViewConnectionError(error.errorCode) || hasLegacySpecialWebViewDomain(
                            request.url
                        )
                    if (logReadyExceptionToTravelCodesError) exceptionTracker.trackBreadcrumb(
                        "onReceivedError",
                        mapOf(
                            "message" to "onReceivedError",
                            "RequestURL" to request.url.toString(),
                            "RequestIsForMainFrame" to request.isForMainFrame,
                            "error" to error,
                            "errorDescription" to error.description
                        )
                    )
                }
            }

            /**
             * HTTP errors are tracked only for main-frame requests; sub-resource HTTP errors are
             * ignored.
             */
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // track received http error ONLY for main frame
                if (request != null && request.isForMainFrame) {
                    val exception = Exception("WL Error in main frame")

                    WebViewClientErrorTracker.trackReceivedHttpError(
                        request,
                        errorResponse,
                        "onReceivedHttpError",
                        exception
                    )
                }
            }

            /**
             * The crash is tracked only on API 26 and later, where the detail methods exist, and
             * only while visible. Returning true tells the WebView the app has handled the dead
             * renderer, so the app process is not killed. The feedback view is shown now, or
             * deferred to onResume through pendingRecoverAction.
             */
            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isFragmentVisible) {
                    exceptionTracker.trackException(
                        Exception("WebViewCrash"),
                        "WebViewFragment",
                        attributes = mapOf(
                            "message" to "Renderer crashed: didCrash=${detail.didCrash()}",
                            "URL" to webView.url,
                            "priority" to detail.rendererPriorityAtExit(),
                            "isVisible" to isFragmentVisible,
                            "isBottomSheetWebView" to false,
                        )
                    )
                }
                // track breadcrumb for cars custom event
                carsCustomTracking.carsWebviewCrash()
                val pageUri = pageUri
                val isFragmentVisible = isFragmentVisible
                LogInstrumentation.d(
                    "WebViewCrash",
                    "Recover method webview with uri:: $pageUri \n isFragmentVisible :: $isFragmentVisible"
                )
                if (isFragmentVisible.not()) {
                    pendingRecoverAction = {
                        showWebViewCrashFeedback()
                    }
                } else {
                    showWebViewCrashFeedback()
                }
                return true
            }

            /**
             * WebView calls this on a background thread for every request, and the debug
             * preferences are read each time. Requests go to the debug interceptor when sandbox
             * mode is on or the "multipleHeader" JSON array has an entry whose key starts with
             * "xdesp", ignoring case, and whose value is not blank. For
             * [{"key":"XDESP-x","value":"1"}] the check passes; malformed JSON leaves the flag
             * false.
             */
            override fun shouldInterceptRequest(
                webView: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val sandBoxEnabled: Boolean = debugStorage.isSandboxEnabled()
                //access the pref (if not null) "multipleHeader"
                var multiHeaderEnabled = false
                val multipleHeader = debugStorage.preferences.sharedPreferences
                    .getString("multipleHeader", null)
                if (multipleHeader != null && !multipleHeader.isBlank()) {
                    try {
                        val jsonArray = JSONArray(multipleHeader)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val key = jsonObject.optString("key", "")
                            val value = jsonObject.optString("value", "")
                            if (key.lowercase(Locale.ROOT).startsWith("xdesp") && !value.isBlank()) {
                                multiHeaderEnabled = true
                                break
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                return if (sandBoxEnabled || multiHeaderEnabled)
                    this@WebViewFragment.debugWebViewRequestInterceptor.shouldInterceptRequest(
                        webView,
                        request,
                    )
                else super.shouldInterceptRequest(webView, request)
            }

        }.also {
            // A null list, when interceptors are disabled, leaves only the client's default
            // interceptors.
            it.customAfterDefaultInterceptors = getWebViewUrlInterceptors()
            it.defaultErrorDialogEnabled = false
            it.addPageLoadListener(this)
        }
    }

    /**
     * Installed only when image upload is enabled. It handles page permission requests, the file
     * input chooser and console messages.
     */
    private fun createCustomWebChromeViewClient(): WebChromeClient {
        return object : WebChromeClient() {
            /**
             * Audio requests prompt for the RECORD_AUDIO permission and grant or deny once the
             * answer comes back. Video requests are granted only when the camera permission is
             * already held, without prompting. Anything else is denied. Audio is checked first, so
             * a request for both is decided by the microphone answer alone, and grant then grants
             * every resource the page asked for. A null request or resource list gets no answer.
             */
            override fun onPermissionRequest(request: PermissionRequest?) {
                trackImageUploadBreadcrumb("WebChromeClient.onPermissionRequest() called for resources=${request?.resources?.toList()}")
                request?.resources?.let { resourcesRequested ->
                    when {
                        resourcesRequested.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) -> {
                            requestAudioCapturePermission.launch(Manifest.permission.RECORD_AUDIO)
                            setPermissionRecordCallback(object : PermissionCallback {
                                override fun onPermissionResponse(granted: Boolean) {
                                    if (granted) {
                                        request.grant(request.resources)
                                    } else {
                                        request.deny()
                                    }
                                }
                            })
                        }

                        resourcesRequested.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) -> {
                            val hostContext = context
                            if (hostContext != null && isCameraPermissionGranted(hostContext)) {
                                request.grant(request.resources)
                            } else {
                                request.deny()
                            }
                        }

                        else -> {
                            request.deny()
                        }
                    }
                }
            }

            /**
             * Returning true tells WebView the app will deliver the result through filePathCb,
             * which handleChooseFile does. The callback is saved before any prompt, and the
             * chooser starts either directly or after the camera permission answer.
             */
            override fun onShowFileChooser(
                webView: WebView,
                filePathCb: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                trackImageUploadBreadcrumb("WebChromeClient.onShowFileChooser() called from url=${webView.url}")
                uploadPhotoCallback = filePathCb
                // The chooser is started regardless of the camera permission result, so a gallery image can still be picked
                if (isCameraPermissionGranted(webView.context)) {
                    trackImageUploadBreadcrumb("WebChromeClient.onShowFileChooser(), camera permission already granted")
                    startFileChooser()
                } else {
                    trackImageUploadBreadcrumb("WebChromeClient.onShowFileChooser(), request camera permission")
                    requestCameraPermission.launch(Manifest.permission.CAMERA)
                }
                return true
            }

            /**
             * Console output is logged and recorded as a breadcrumb only when the remote flag
             * reads "true", ignoring case; the string property is tried first, then the typed
             * property. Returning true marks the message as handled; otherwise the default
             * handling runs.
             */
            override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                carsCustomTracking.logCarsConsoleLog(message)
                val consoleMessageEnabled =
                    TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_CONSOLE_MESSAGE_ENABLE")
                        ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_CONSOLE_MESSAGE_ENABLE", false)
                if (consoleMessageEnabled?.equals("true", ignoreCase = true) == true) {
                    LogInstrumentation.d(
                        "ConsoleMessages",
                        "${message.message()} -- From line ${message.lineNumber()} " +
                                "of ${message.sourceId()}"
                    )
                    val metaData: Map<String, Any?> = mapOf(
                        "message" to message.message(),
                        "lineNumber" to message.lineNumber(),
                        "sourceId" to message.sourceId()
                    )
                    exceptionTracker.trackBreadcrumb("ConsoleMessages", metaData)
                    return true
                }
                return super.onConsoleMessage(message)
            }
        }
    }

    /**
     * Builds the URL interceptor list in a fixed order: the pop-on-load rule for non-root
     * fragments, then the portal or regular home interceptors, the fixed mail, food, and
     * permission interceptors, then those enabled by the settings, and HTTPS forcing last. Returns
     * null when interceptors are disabled by argument or none were added.
     */
    private fun getWebViewUrlInterceptors(): List<WebViewUrlInterceptor>? {
        if (!webViewInterceptorsEnabled) return null
        // The shared context restricts navigation to non-push types when the host is a
        // TabNavigationHost, and carries the app's URI handler manager and this fragment as host.
        val context = WebViewUrlInterceptorContext(
            getRestrictToNavigationTypes(),
            BaseApplication.instance.settings.uriHandlerManager,
            this,
        )
        val interceptors = mutableListOf<WebViewUrlInterceptor>()
        if (!isRootFragment) {
            webViewSettings.getPopWebViewConditions(ConditionType.LOAD_URL)
                ?.let { conditions -> interceptors.add(PopWebViewWhenLoadUrlWebViewUrlInterceptor(context, conditions)) }
        }
        if (isPortalHotelDo) {
            interceptors.addAll(
                listOf(
                    EnvironmentConfigInterceptor(
                        "^https://ag(\\d{8})-portal.agencies.example",
                        EnvironmentConfigInterceptor.EnvironmentConfigType.AGENCY_ID
                    ),
                    EnvironmentConfigInterceptor(
                        "^(.*)agencies.example/login",
                        EnvironmentConfigInterceptor.EnvironmentConfigType.LOGIN_RESET_AGENCY_ID
                    ),
                    NavigationToHomeInterceptorHotelDO(
                        webViewSettings
                    )
                )
            )
        } else {
            interceptors.add(
                NavigationToHomeInterceptor(
                    webViewSettings,
                )
            )
        }

        interceptors.add(MailToIntentInterceptor())
        interceptors.add(IfoodInterceptor(exceptionTracker))
        interceptors.add(PermissionInterceptor(context))
        webViewSettings.blackListRegex
            ?.let { regex -> interceptors.add(SkipRegexWebViewUrlInterceptor(regex)) }
        webViewSettings.handlers
            ?.let { handlers -> interceptors.add(CustomHandlersWebViewUrlInterceptor(context, handlers)) }
        webViewSettings.navigationInterceptors
            ?.let { configs -> interceptors.add(NavigationWebViewUrlInterceptor(context, configs)) }
        webViewSettings.interceptors?.forEach { interceptor ->
            when (interceptor) {
                // LOGIN is accepted in settings but adds no interceptor in this list.
                WebViewInterceptor.LOGIN -> {}
                WebViewInterceptor.TELEPHONE -> interceptors.add(PhoneCallWebViewUrlInterceptor)
                WebViewInterceptor.HANDLER_WITH_INTERNAL ->
                    interceptors.add(InternalLinkSpecialDomainWebViewUrlInterceptor(context))

                WebViewInterceptor.WHATS_APP -> interceptors.add(WhatsAppWebViewUrlInterceptor)
                WebViewInterceptor.TRIVIA -> interceptors.add(TriviaWebViewUrlInterceptor(context))
                WebViewInterceptor.MY_TRIPS -> interceptors.add(MyTripsWebViewUrlInterceptor(context))
                WebViewInterceptor.LOYALTY -> interceptors.add(LoyaltyWebViewUrlInterceptor(context))
                WebViewInterceptor.EXTERNAL -> interceptors.add(RedirectToWebBrowserWebViewUrlInterceptor)
                WebViewInterceptor.NOTIFICATION_PERMISSION -> interceptors.add(NotificationPermissionInterceptor)
                WebViewInterceptor.HANDLER -> interceptors.add(AppHandlersWebViewUrlInterceptor(context))
                WebViewInterceptor.REELS -> interceptors.add(ReelsWebViewInterceptor(context, webViewSettings))
                WebViewInterceptor.NEW_HOME -> interceptors.add(HomeNavigationInterceptor(webViewSettings, context))
                WebViewInterceptor.FLIGHT_STATUS -> interceptors.add(FlightStatusInterceptor(context))
                WebViewInterceptor.BOARDING_PASS -> interceptors.add(BoardingPassInterceptor(context))
            }
        }
        webViewSettings.navigationWithHandlerInterceptors
            ?.let { configs -> interceptors.add(NavigationWithHandlerWebViewUrlInterceptor(context, configs)) }

        // The remote flag is read once and cached; a missing value enables the interceptor
        val forceHttpsEnabled = RemoteConfigFlags.forceHttpsWebViewInterceptorEnabled ?: run {
            val value = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_FORCE_HTTPS_WEBVIEW_INTERCEPTOR_ENABLED")
                ?: TypedRemoteConfig.remoteConfigPropertyReader.readProperty(
                    "AND_FORCE_HTTPS_WEBVIEW_INTERCEPTOR_ENABLED",
                    false
                )
            // A missing value enables HTTPS forcing; "TRUE" or "true" enables it; any other
            // string, including "false", disables it. The result is stored in RemoteConfigFlags,
            // so later calls skip reading the config.
            val enabled = value?.equals("true", ignoreCase = true) ?: true
            RemoteConfigFlags.forceHttpsWebViewInterceptorEnabled = enabled
            enabled
        }
        if (forceHttpsEnabled) {
            interceptors.add(ForceHttpsWebViewUrlInterceptor)
        }

        return interceptors.takeIf { it.isNotEmpty() }
    }

    /**
     * Non-tab hosts get null, meaning no restriction on navigation types.
     */
    private fun getRestrictToNavigationTypes(): Set<NavigationType>? {
        return when (activity) {
            is TabNavigationHost -> NavigationType.NON_PUSH_NAVIGATION_TYPES
            else -> null
        }
    }

    /**
     * A cancelled chooser must still answer the WebView with null and drop the callback; otherwise
     * the page's file input would not get its result and the next chooser request would carry a
     * new callback.
     */
    private fun handleChooseFile(resultCode: Int, data: Intent?) {
        trackImageUploadBreadcrumb("Chooser result ${if (resultCode == Activity.RESULT_OK) "OK" else "CANCELED"}")
        if (resultCode == Activity.RESULT_OK) updatePhotoCallback(resultCode, data)
        else {
            uploadPhotoCallback?.onReceiveValue(null)
            uploadPhotoCallback = null
        }
    }

    /**
     * A content URI in the result is treated as a gallery pick and parsed with
     * FileChooserParams.parseResult; otherwise the camera file URI prepared in startFileChooser is
     * returned. The stored callback is cleared in both cases.
     */
    private fun updatePhotoCallback(resultCode: Int, data: Intent?) {
        uploadPhotoCallback?.let { cb ->
            data?.data?.let {
                trackImageUploadBreadcrumb("Image selected from Gallery")
                cb.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                )
            } ?: cameraPhotoFileUri?.let {
                trackImageUploadBreadcrumb("Image selected from Camera")
                cb.onReceiveValue(
                    arrayOf(it)
                )
            }
            uploadPhotoCallback = null
        } ?: trackImageUploadBreadcrumb("Unexpected updatePhotoCallback called when uploadPhotoCallback is null")
    }

    private fun navigationBarContext(url: String) {
        binding.toolbar.onNavigationContextChange(WebViewNavigationBarContext(url))
    }

    private fun addShareSourceQueryParam(uri: Uri, source: ActionType): Uri = uri.buildUpon().appendQueryParameter(
        SHARE_SOURCE_PARAM_KEY, source.key
    ).build()

    private fun replaceMobileSubdomain(uri: Uri) = uri
        .authority
        ?.takeIf { it.contains(MOBILE_SUBDOMAIN) }
        ?.let {
            uri
                .buildUpon()
                .authority(
                    it
                        .replace(
                            oldValue = MOBILE_SUBDOMAIN,
                            newValue = WWW_SUBDOMAIN,
                            ignoreCase = false
                        )
                )
                .build()
        }
        ?: uri

    /**
     * The subdomain is replaced before the parameter is added. shareShortLink runs in the view
     * lifecycle scope, so it is cancelled if the view is destroyed, and receives both the
     * rewritten and the original URI.
     */
    private fun shareAction(url: String, socialMetadata: SocialMetadata, source: ActionType) {
        val originalUri = Uri.parse(url)
        var finalUrl = replaceMobileSubdomain(originalUri)
        finalUrl = addShareSourceQueryParam(finalUrl, source)
        viewLifecycleOwner.lifecycleScope.launch {
            shareShortLink(finalUrl, socialMetadata, originalUri, url)
        }
    }

    /**
     * The first share registers the receiver, not exported, with http and https data schemes so it
     * matches the page URL set as the broadcast data. The share chooser gets an IntentSender for
     * that broadcast, and the system sends it when the user picks a target. On API 31 and later
     * the PendingIntent must declare its mutability, and FLAG_MUTABLE lets the system add the
     * chosen component to it.
     */
    internal fun shareUrl(originalUri: Uri, sharedUri: Uri) {
        context?.let { context ->
            val intent = Intent("com.ixnerex.whitelabel.action.SHARE_ACTION").setPackage(context.packageName)
            intent.data = originalUri
            if (!shareBroadcastRegister.registered) {
                ContextCompat.registerReceiver(
                    context,
                    shareBroadcastRegister,
                    // The broadcast carries the shared page as its data, which a filter without its scheme doesn't match.
                    IntentFilter("com.ixnerex.whitelabel.action.SHARE_ACTION").apply {
                        addDataScheme("http")
                        addDataScheme("https")
                    },
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
                shareBroadcastRegister.registered = true
            }
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharedUri.toString())
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.getString(R.string.wl_share_create_chooser_title),
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE
                        else PendingIntent.FLAG_UPDATE_CURRENT
                    ).intentSender
                )
            )
        }
    }

    internal fun shareUrl(url: String, imageUrl: String?, source: ActionType) {
        val brand = "travelapp".uppercase(Locale.ROOT)
        val stringResolver = BaseApplication.instance.settings.stringResources
        val defaultTitle = stringResolver.resolve("KEY_SOCIAL_METADATA_TITLE", brand)
        val defaultDescription = stringResolver.resolve("KEY_SOCIAL_METADATA_DESCRIPTION", brand)
        shareAction(
            url,
            SocialMetadata(
                imageUri = imageUrl?.takeIf { it.startsWith(HTTPS_SCHEME) }?.let { Uri.parse(it) },
                title = defaultTitle,
                description = defaultDescription
            ),
            source
        )
    }

    /**
     * The og:image lookup is asynchronous, so the SHOW event is tracked before the share itself
     * starts. With no current URL nothing is shared or tracked.
     */
    internal fun share() {
        webView.url?.let { url ->
            getDocumentMetaTag("og:image") { imgUrl ->
                shareUrl(url, imgUrl, ActionType.BUTTON)
            }
            shareActionTracker.trackShareEvent(
                url,
                EventType.SHOW,
                ActionType.BUTTON,
                null,
            )
        }
    }

    /**
     * All three must hold: the settings allow the bar, the WebView has no back history, and the
     * fragment was created as a tab.
     */
    private fun shouldShowBottomBar(): Boolean =
        webViewSettings.isBottomBarVisible && !binding.wktWebView.canGoBack() && isTabFragment

    /**
     * True only when refreshRegex fully matches the current URL's path; no regex or no URL gives
     * false.
     */
    internal fun shouldRefreshWhenRevisited(): Boolean {
        return webViewSettings.refreshRegex?.let { regex ->
            matchesUriPath(regex, webView.url)
        } ?: false
    }

    /**
     * Compares the whole host with keepDomainRegex; a URI without a host, or settings without the
     * regex, keep replacement allowed.
     */
    private fun shouldKeepDomainRegex(uri: Uri): Boolean {
        return uri.host?.let {
            webViewSettings.keepDomainRegex?.matches(it) ?: false
        } ?: false
    }

    private fun matchesUriPath(regex: Regex, url: String?): Boolean {
        return url?.let { u -> Uri.parse(u).path }?.let { path -> regex.matches(path) } ?: false
    }

    /**
     * Compares the current entry's path with the previous entry's; any config that matches the
     * pair triggers a reset. Example: at index 2 it tests the paths of entries 2 and 1.
     */
    private fun shouldResetBack(
        resetBackConfigs: List<WebViewResetBackConfig>?,
        backForwardList: WebBackForwardList,
    ): Boolean {
        val currentIndex = backForwardList.currentIndex
        if (resetBackConfigs != null && currentIndex > 0) {
            val currentPath = Uri.parse(backForwardList.getItemAtIndex(currentIndex).url).path
            val previousPath = Uri.parse(backForwardList.getItemAtIndex(currentIndex - 1).url).path
            if (currentPath != null && previousPath != null) {
                for (resetBackConfig in resetBackConfigs) {
                    if (resetBackConfig.matches(currentPath, previousPath)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun getDocumentMetaTag(name: String, resultCallback: (String?) -> Unit) {
        webView.evaluateJavascript(
            "function getMeta(metaName) { const metas = document.getElementsByTagName('meta'); " +
                    "for (let i = 0; i < metas.length; i++) { if (metas[i].getAttribute('property') === metaName) { " +
                    "return metas[i].getAttribute('content');}}" +
                    "return null;};" +
                    "getMeta('$name');"
        ) { ret ->
            val value = if (ret == "null") {
                null
            } else ret.replace("\"", "")
            resultCallback(value)
        }
    }

    private fun trackImageUploadBreadcrumb(message: String) {
        exceptionTracker.trackBreadcrumb("$IMAGE_UPLOAD_TRACK_PREFIX $message")
    }

    /**
     * Only applies the status bar appearance. Transparent bar with a popup showing: solid, -1
     * unless the search box is open, in which case the saved dynamic color. Transparent bar
     * without a popup: translucent with the current inset. Opaque bar without a popup: solid in
     * the custom color, else the dynamic one. An opaque bar with a popup is left as it is.
     */
    fun updateWebViewConstraints() {
        val rootLayout: ConstraintLayout = binding.root
        androidx.constraintlayout.widget.ConstraintSet().clone(rootLayout)
        if (binding.toolbar.isNavigationBarTransparent()) {
            if (isPopUpBeingPresented()) {
                getStatusBarBehaviorHandler()?.applySolidStatusBarAppearance(
                    if (!isOpenSearchBox()) -1 else getDynamicStatusBarCurrentColor()
                )
            } else {
                getStatusBarBehaviorHandler()?.applyTranslucentStatusBarAppearance(
                    false,
                    statusBarInset,
                    getDynamicStatusBarCurrentColor() ?: 0,
                    true
                )
            }
        } else if (!isPopUpBeingPresented()) {
            getStatusBarBehaviorHandler()?.applySolidStatusBarAppearance(
                customFragmentColor ?: getDynamicStatusBarCurrentColor()
            )
        }
    }

    companion object {
        const val BOTTOMSHEET_RESULT_KEY = "BOTTOMSHEET_RESULT_KEY"
        /**
         * Main-frame connection errors on these hosts still produce a breadcrumb in
         * onReceivedError.
         */
        private val LEGACY_SPECIAL_WEBVIEW_DOMAINS =
            listOf("sbox.travel.example", "external.travel.example", "internal.travel.example")
        /**
         * Codes in this list count as connection errors; they choose the connection banner, allow
         * the secondary banner for sub-resources, and usually suppress the main-frame breadcrumb.
         */
        private val WEBVIEW_CONNECTION_ERROR_CODES = intArrayOf(-6, -2, -8)
        const val WEBVIEW_INTERCEPTORS_ENABLED = "webViewInterceptorsEnabledExtra"
        const val WEBVIEW_INTERCEPTORS_ENABLED_DEFAULT_VALUE = true
        const val IMAGE_UPLOAD_ENABLED = "imageUploadEnabledExtra"
        const val IMAGE_UPLOAD_ENABLED_DEFAULT_VALUE = true
        const val FINISH_WHEN_LOGIN_FAILS = "finishWhenLoginFailsExtra"
        const val FINISH_WHEN_LOGIN_FAILS_DEFAULT_VALUE = false
        const val IS_HOME_NATIVE = "isHomeNative"
        private const val IS_ROOT_FRAGMENT_DEFAULT_VALUE = false
        private const val IS_HOME_NATIVE_DEFAULT_VALUE = false
        private const val EVALUATE_JAVASCRIPT_TRACKING_ENABLED = true
        private const val DEFAULT_IMAGE_PATH = "commons/images/"
        private const val HTTPS_SCHEME = "https://"
        private const val MOBILE_SUBDOMAIN = "mobile-wl"
        private const val WWW_SUBDOMAIN = "www"
        private const val SHARE_SOURCE_PARAM_KEY = "mobileShareSource"
        private const val IMAGE_UPLOAD_TRACK_PREFIX = "Image upload:"
        private const val WEBVIEW_INIT_TRACE_NAME = "WebViewInit"

        private fun isWebViewConnectionError(errorCode: Int) = errorCode in WEBVIEW_CONNECTION_ERROR_CODES
        private fun hasLegacySpecialWebViewDomain(uri: Uri) = uri.host?.let(
            LEGACY_SPECIAL_WEBVIEW_DOMAINS::contains
        ) ?: false

        /**
         * Packs the arguments that onCreate reads. webViewId is stored only when it is non-null.
         * The tab flag and navigation type are not set here, so fragments built here read false
         * and null for them. The fragment parameter lets callers pass a subclass instance.
         */
        fun newInstance(
            url: String,
            title: String? = null,
            fragment: WebViewFragment = WebViewFragment(),
            finishWhenLoginFails: Boolean = false,
            webViewInterceptorsEnabled: Boolean = true,
            imageUploadEnabled: Boolean = true,
            isRootFragment: Boolean = false,
            webViewId: String? = null,
            onScrollChangeListener: WebViewHandlerScroll.WebViewOnScrollChange? = null,
            isHomeNative: Boolean = false
        ): WebViewFragment {
            Bundle().apply {
                putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", Uri.parse(url))
                putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", title)
                putBoolean(FINISH_WHEN_LOGIN_FAILS, finishWhenLoginFails)
                putBoolean(WEBVIEW_INTERCEPTORS_ENABLED, webViewInterceptorsEnabled)
                putBoolean(IMAGE_UPLOAD_ENABLED, imageUploadEnabled)
                putBoolean("com.ixnerex.whitelabel.fragment.argument.IS_HOME_ROOT_FRAGMENT", isRootFragment)
                putBoolean(IS_HOME_NATIVE, isHomeNative)
                if (webViewId != null) putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", webViewId)
                fragment.arguments = this
            }
            // The scroll listener goes on the instance rather than into the arguments bundle, so
            // only this instance carries it.
            fragment.webViewOnScrollChangeListener = onScrollChangeListener

            return fragment
        }
    }

}
