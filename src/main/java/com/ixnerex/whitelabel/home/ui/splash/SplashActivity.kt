/*
 * Runs the app's launch screen: it closes the app-start timing checkpoint, builds the splash view
 * by hand, shows a brand-specific logo and starts loading configuration in a view model. When that
 * view model reports the configuration as loaded, checkOnboardingAndProceed either launches
 * onboarding or calls openNextScreen directly; onboarding's result also ends in openNextScreen.
 * openNextScreen picks the destination (forwarded intent, deeplink or home), starts background
 * work, schedules in-app messages once and finishes the splash. onResume starts a performance
 * trace on the first resume only and initializes the web SDK once per process.
 */
package com.ixnerex.whitelabel.home.ui.splash

import app.core2.BaseApplication
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import tracking.PerformanceTrace
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import androidx.viewbinding.ViewBindings
import com.ixnerex.whitelabel.home.domain.CampaignStyles
import com.ixnerex.whitelabel.onboarding.OnboardingActivity
import com.gm.despegar.R
import app.config2.WebKitSetup
import app.analytics.OpenAppTracker
import app.analytics.TraceProvider
import app.core2.BaseActivity
import communications.NotificationChannelsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import countryselector.CountrySelectorOnBoardingViewModel
import app.splash.OverviewViewModel
import app.support3.DeepLinks
import app.support3.TypedRemoteConfig
import viewbinding.ContentBinding
import kg.LayoutBinding
import app.tracking4.AppTimeTracker
import app.tracking4.Checkpoint
import ui.statusbar.StatusBarHelper
import taldezo.AppServices
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import dependencies.OnboardingDependencies
import pk.InAppMessageTask
import app.flightstatus.ui.AppLaunchCounter
import java.util.Timer
import app.util4.UtilBase

class SplashActivity : BaseActivity() {

    /**
     * Guards the trace and the checkpoint in onResume so they run only on this instance's first
     * resume.
     */
    var firstResume: Boolean = true
    lateinit var binding: ContentBinding
    lateinit var splashViewModel: OverviewViewModel
    lateinit var secondViewModel: CountrySelectorOnBoardingViewModel
    /**
     * Registered in innerOnCreate because registerForActivityResult throws IllegalStateException
     * once the activity is already STARTED.
     */
    lateinit var onBoardingResult: ActivityResultLauncher<Intent>
    /**
     * Set in innerOnCreate; onResume starts a trace only while this is non-null.
     */
    var splashAnalytics: TraceProvider? = null
    /**
     * Holds the "Splash" trace started on the first resume when the tracker is enabled.
     */
    var splashSession: PerformanceTrace? = null

    override fun getStatusBarInitialColor(): Int? = null

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        // Runs before super so that inflation and view setup are timed under the Splash
        // checkpoint.
        AppTimeTracker.setStopTime(Checkpoint.AppStart)
        AppTimeTracker.setStartTime(Checkpoint.Splash)

        super.innerOnCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.wl_activity_splash, null, false)
        // Each lookup throws a NullPointerException naming the missing ID's resource, so a layout
        // without the view fails here and not later at a cast.
        val animationView = ViewBindings.findChildViewById<LottieAnimationView>(rootView, R.id.animationView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.animationView)
            )
        val imageView = ViewBindings.findChildViewById<ImageView>(rootView, R.id.imageView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.imageView)
            )
        val shakiraSplash = ViewBindings.findChildViewById<View>(rootView, R.id.temporalShakiraSplash)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.temporalShakiraSplash)
            )
        // Looked up inside the nested splash container, not in the root layout.
        val shakiraImage = ViewBindings.findChildViewById<ImageView>(shakiraSplash, R.id.shakira_image)
            ?: throw NullPointerException(
                "Missing required view with ID: " + shakiraSplash.resources.getResourceName(R.id.shakira_image)
            )
        // The casts in the brand switch below depend on this binding being the image view, the
        // animation view and this nested binding.
        val shakiraBinding = LayoutBinding(3, shakiraImage, shakiraSplash as ConstraintLayout)
        val layout = rootView as ConstraintLayout
        binding = ContentBinding(layout, animationView, imageView, shakiraBinding, 9)
        setContentView(layout)

        val statusBarHelper = StatusBarHelper()
        statusBarHelper.showStatusBar(this.window)
        // Colour 0 is a fully transparent ARGB value.
        statusBarHelper.applyStatusBarColor(this.window, 0)

        // Brand-specific splash content
        when (
            BaseApplication.instance
                .settings
                .siteConfig.brand.lowercase()
        ) {
            "despegar" -> {
                (binding.topErrorImage as ImageView).visibility = View.GONE
                ((binding.topMessage as LayoutBinding).root as ConstraintLayout).visibility = View.VISIBLE
                ((binding.topMessage as LayoutBinding).image as ImageView)
                    .setImageDrawable(this.getDrawable(R.drawable.shakira_despegar_logo))
            }

            "decolar" -> {
                (binding.topErrorImage as ImageView).visibility = View.GONE
                ((binding.topMessage as LayoutBinding).root as ConstraintLayout).visibility = View.VISIBLE
                ((binding.topMessage as LayoutBinding).image as ImageView)
                    .setImageDrawable(this.getDrawable(R.drawable.shakira_decolar_logo))
            }

            "viajanet" -> {
                (binding.topSubmitButton as LottieAnimationView).visibility = View.VISIBLE
                (binding.topErrorImage as ImageView).visibility = View.GONE
                (binding.topSubmitButton as LottieAnimationView).playAnimation()
            }

            else -> {
                (binding.topSubmitButton as LottieAnimationView).visibility = View.GONE
                // Brands without their own case hide the animation and load the generic logo
                // through Glide.
                val logoView = binding.topErrorImage as ImageView
                // Glide.with(View) ties the load to the lifecycle of the view's host, so it is
                // cancelled if the screen goes away.
                val request = Glide.with(logoView)
                    .load(R.drawable.ic_splash_logo)
                if (logoView.layoutParams?.width == ViewGroup.LayoutParams.WRAP_CONTENT ||
                    logoView.layoutParams?.height == ViewGroup.LayoutParams.WRAP_CONTENT
                ) {
                    // A wrapping logo is loaded at its own size instead of the view's.
                    request.override(Target.SIZE_ORIGINAL)
                }
                request.into(logoView)
            }
        }

        // The result code is ignored: finishing or cancelling onboarding both lead to
        // openNextScreen.
        this.onBoardingResult = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            this.openNextScreen()
        }

        // The default provider needs a no-argument constructor and returns the same instance after
        // a configuration change.
        splashViewModel =
            ViewModelProvider(this)
                .get(OverviewViewModel::class.java)

        // The country selection of the onboarding, over the app's services.
        secondViewModel = ViewModelProvider(
            this,
            viewModelFactory {
                // The initializer runs only when no instance is stored yet, so a recreated
                // activity reuses the existing view model.
                initializer { CountrySelectorOnBoardingViewModel(OnboardingDependencies(BaseApplication.instance)) }
            }
        ).get(CountrySelectorOnBoardingViewModel::class.java)

        // Each emission calls checkOnboardingAndProceed; a LiveData value set before this observer
        // starts is delivered to it as soon as the activity is started.
        splashViewModel.configLoaded.observe(this) {
            checkOnboardingAndProceed()
        }
        lifecycleScope.launch {
        }

        BaseApplication.instance.settings
        splashAnalytics = TraceProvider
        val viewModel = splashViewModel
        // Loading runs on the IO dispatcher after the observer is registered, so the main thread
        // stays free for the splash animation.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadConfig()
        }
    }

    fun openNextScreen() {
        // The extra defaults to true, so the open is tracked unless the caller explicitly passes
        // false.
        if (this.intent.getBooleanExtra(
                "shouldTrackOpenAppExtra",
                true
            )
        ) {
            BaseApplication.instance.settings
            OpenAppTracker.trackOpenApp(null, Uri.parse(DeepLinks.homeUrl), true, this)
        }

        // A forwarded intent takes precedence; the deeplink extra is read only when there is none.
        var secondIntent: Intent? = this.intent.getParcelableExtra("nextIntentExtra")
        if (secondIntent != null) {
            // The package comes from the explicit package or else the component; an intent with
            // neither yields null, which never equals packageName, so it is dropped and reported.
            var targetPkg: String? = secondIntent.getPackage()
            if (targetPkg == null) {
                targetPkg = secondIntent.getComponent()?.packageName
            }

            // A mismatched intent is discarded and reported, and control falls through to the home
            // screen.
            if (packageName != targetPkg) {
                secondIntent = null
                BaseApplication.instance
                    .settings.exceptionTracker
                    .trackException(Exception("Unexpected packageName in nextIntent, packageName=$targetPkg"))
            }
        } else {
            // The safe cast treats a non-String deeplink value as absent, and blank strings are
            // skipped.
            val deepLink: String? = this.intent?.getExtras()?.get("deeplink") as? String
            if (deepLink != null && deepLink.isNotBlank()) {
                secondIntent = BaseApplication.instance
                    .settings.intentHelper
                    .getIntent(this, Uri.parse(deepLink), null)
            }
        }

        val intentHelper = this.appInitializer.intentHelper
        if (secondIntent != null) {
            // Assignment replaces any flags the intent already carried.
            secondIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            intentHelper.safeStartActivity(this, secondIntent)
        } else {
            // Without a forwarded intent or a usable deeplink, the home intent is built and passed
            // through prepareIntent.
            val homeIntent = UtilBase.createHomeIntent(intentHelper, this)
            prepareIntent(homeIntent)
            startActivity(homeIntent)
        }

        NotificationChannelsManager.externalScope.launch(Dispatchers.IO) {
            // Notification channels exist only from API 26 (O) on, so older devices skip creation.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannelsManager.createChannelsIfNeeded()
            }
        }

        NotificationChannelsManager.externalScope.launch(Dispatchers.IO) {
            NotificationChannelsManager.createNotificationAlarmsGroup()
        }

        // Set on the main thread before either send is launched.
        AppServices.eventType = "OPENAPP"
        AppServices.externalScope.launch(Dispatchers.IO) {
            AppServices.sendConfig()
        }
        AppServices.externalScope.launch(Dispatchers.IO) {
            AppServices.sendMemberAPI()
        }

        // InApp Messages
        val scheduler = appInitializer.cachePool
        // Only the first pass that finds no timer on this cachePool schedules the task; later
        // calls skip it.
        if (scheduler.timer == null) {
            val timer = Timer()
            scheduler.timer = timer
            // The default delay is 60 s; a remote timeSinceOpenApp of 30 gives 30 * 1000 = 30000
            // ms, and any exception while reading keeps 60.
            var delaySeconds = 60L
            try {
                val styles: CampaignStyles? =
                    TypedRemoteConfig.getObject(CampaignStyles::class.java, "AND_INAPP_CONFIG", false)
                val timeSinceOpenApp = styles?.timeSinceOpenApp
                if (timeSinceOpenApp != null) {
                    delaySeconds = timeSinceOpenApp
                }
            } catch (exception: Exception) {
            }
            timer.schedule(InAppMessageTask(scheduler, 0), delaySeconds * 1000)
        }
        // The splash finishes after the next activity is started, so Back does not return to it.
        this.finish()
    }

    fun checkOnboardingAndProceed() {
        // A null launch count counts as 1, so launches 1 and 2 show onboarding unless the
        // onboarding state is 7; for example, launch 3 goes straight to openNextScreen.
        if ((AppLaunchCounter.launchCount ?: 1) <= 2 &&
            appInitializer.siteConfig.getOnboardingState() != 7
        ) {
            onBoardingResult.launch(Intent(this, OnboardingActivity::class.java))
        } else {
            openNextScreen()
        }
    }

    companion object {
        /**
         * A process-wide flag, set only after a successful init, so a failed attempt is retried on
         * the next resume.
         */
        @JvmField
        var sdkInitialized: Boolean = false
        const val PERFORMANCE_TRACKER_ENABLED = "AND_PERFORMANCE_TRACKER_ENABLED"

        @JvmStatic
        fun isPerformanceTrackerEnabled(): Boolean {
            val propertyFromRemoteConfig =
                TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty(PERFORMANCE_TRACKER_ENABLED)
                    ?: TypedRemoteConfig.remoteConfigPropertyReader
                        .readProperty(PERFORMANCE_TRACKER_ENABLED, false)

            return propertyFromRemoteConfig?.equals("true", ignoreCase = true) ?: true
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            val tracer = splashAnalytics
            if (tracer != null) {
                val enabled = isPerformanceTrackerEnabled()
                TraceProvider.enabled = enabled
                if (enabled) {
                    this.splashSession = tracer.startTrace("Splash")
                }
            }
            // Stopped on the first resume whether or not a trace was started.
            AppTimeTracker.setStopTime(Checkpoint.Splash)
        }

        // Checked on every resume until initialization succeeds once.
        if (!sdkInitialized) {
            try {
                // Instantiate a WebView once before initializing the SDK
                WebView(this).destroy()

                WebKitSetup.initialize(this.baseContext)
                sdkInitialized = true
            } catch (exception: Exception) {
                BaseApplication.instance
                    .settings.exceptionTracker.trackException(exception)
            }
        }
    }
}
