/*
 * Builds and updates a toolbar from resolved configuration. A context is resolved to a config, and
 * configurator then rebuilds the status bar color, the background, the navigation icon, the main
 * view and the secondary items, all tagged with one freshly generated navigation id. Afterwards
 * the live main view is read straight from the binding's mainView container. Scroll, content and
 * visibility calls go to whatever views the last configuration left there. setContentView updates
 * the current main view in place when it accepts the model; otherwise it reconfigures the whole
 * bar from the model first.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar

import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import android.content.Context
import android.graphics.Color
import android.view.View

import com.ixnerex.whitelabel.navigationbar.configs.navigationBarContextConfig.NavigationBarContextFactory
import com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.NavigationBarConfigResolver
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarBinding
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarConfig
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.serialization.GsonParser
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.track.navigationid.NavigationIdGeneratorFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.AbstractWlToolbarBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.ToolbarBackgroundFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.background.transparent.WlToolbarTransparentBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.AbstractWlToolbarMainViewContent
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.ToolbarMainViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.AbstractWlToolbarNavigationIconBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.background.ToolbarNavigationIconBackgroundFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.ToolbarNavigationIconViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.navigationIcon.icons.none.NoneNavigationIconViewFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.SecondaryItemsConfigurator
import com.newrelic.agent.android.instrumentation.Instrumented

import ui.statusbar.StatusBarHelper

@Instrumented
internal class NavigationBarConfigurator(
    private val context: Context,
    private val navigationBarTrackerIdentifier: NavigationBarTrackerIdentifier,
    private val toolbarBinding: WlToolbarBinding,
    private val navigationBarConfigResolver: NavigationBarConfigResolver,
    private val navigationBarContextFactory: NavigationBarContextFactory,
    private val secondaryItemsConfigurator: SecondaryItemsConfigurator,
    private val onStatusBarColorChangeListener: ((color: Int?) -> Unit)?,
    statusBarUtil: StatusBarHelper,
    onNavigationIconListener: ((NavigationIcon?) -> Unit)?,
    onMainViewClickListener: ((NavigationMain) -> Unit)?
) {
    /**
     * Replaced on every configuration. It becomes null when the factory offers no view for the
     * style type.
     */
    private var navigationBackground: AbstractWlToolbarBackgroundView<*>? = null
    private var navigationIconBackground: AbstractWlToolbarNavigationIconBackgroundView<*>? = null

    private val toolbarBackgroundFactory = ToolbarBackgroundFactory(statusBarUtil)
    private val toolbarNavigationIconViewFactory = ToolbarNavigationIconViewFactory(onNavigationIconListener)
    private val toolbarMainViewFactory = ToolbarMainViewFactory(onMainViewClickListener)

    private fun configurator(config: NavigationBarConfig, navigationBarContext: NavigationBarContext) {
        // Generated before the icon and main views are created, so those views and the trackInit
        // call below all receive the same id.
        navigationBarTrackerIdentifier.navigationId = NavigationIdGeneratorFactory.create().generate()

        // Color.parseColor throws on a malformed color string. A malformed color, a null style or
        // a null color leaves the status bar untouched.
        config.statusBarStyle?.color?.run {
            val parsedColor = try {
                Color.parseColor(this)
            } catch (e: Exception) {
                NavigationBarTrackImpl.trackException(
                    exception = e,
                    caller = NavigationBarConfigurator::class.java.simpleName,
                )
                null
            }
            // The listener is called only with a color that parsed.
            parsedColor?.let { onStatusBarColorChangeListener?.invoke(it) }
        }

        navigationBackground = toolbarBackgroundFactory
            .getBackgroundView(config.backgroundStyle?.type)
            ?.createNavigationBackgroundView(
                config.backgroundStyle,
                toolbarBinding.root
            )

        // As with the toolbar background, the icon background is replaced each run and may become
        // null.
        navigationIconBackground = ToolbarNavigationIconBackgroundFactory
            .getBackgroundView(config.navigationIcon?.backgroundStyle?.type)
            ?.createNavigationIconBackgroundView(
                config.navigationIcon?.backgroundStyle,
                toolbarBinding.navigationBackIcon
            )

        toolbarNavigationIconViewFactory.getNavigationIconView(config.navigationIcon?.type)
            ?.run {
                // A none type hides the icon container but leaves its current child attached.
                if (this is NoneNavigationIconViewFactory) {
                    toolbarBinding.navigationBackIcon.visibility = View.GONE
                    return@run
                }
                val view = this.createNavigationIconView(
                    navigationBarTrackerIdentifier.navigationId,
                    context, config.navigationIcon
                )
                // When creation yields no view, the previous icon and its visibility stay as they
                // were.
                if (view != null) {
                    // Only index 0 is removed, which keeps a single child as long as the container
                    // never held more than one.
                    if (toolbarBinding.navigationBackIcon.childCount != 0) {
                        toolbarBinding.navigationBackIcon.removeViewAt(0)
                    }
                    toolbarBinding.navigationBackIcon.addView(view)
                    toolbarBinding.navigationBackIcon.visibility = View.VISIBLE
                }
            }

        // Without a new main view, the previous one is removed
        toolbarMainViewFactory.getMainView(config.main?.type)
            ?.run {
                // The run block yields Unit after adding a view and null otherwise. So the elvis
                // branch below also runs when the factory exists but creates no view.
                val view = createMainView(navigationBarTrackerIdentifier.navigationId, context, config.main)
                if (view != null) {
                    if (toolbarBinding.mainView.childCount != 0) {
                        toolbarBinding.mainView.removeViewAt(0)
                    }
                    toolbarBinding.mainView.addView(view)
                } else null
            }
            ?: let {
                if (toolbarBinding.mainView.childCount != 0) {
                    toolbarBinding.mainView.removeViewAt(0)
                }
            }

        // Tracking of the bar's init happens in this callback with the configured secondary items.
        // A missing main type is reported as "EMPTY".
        secondaryItemsConfigurator.configure(navigationBarContext, config.secondaryItems) { secondaryItems ->
            NavigationBarTrackImpl.trackInit(
                navigationBarTrackerIdentifier.navigationId,
                config.main?.type ?: "EMPTY",
                config.backgroundStyle?.type,
                secondaryItems
            )
        }
    }

    private val toolbarBackground: AbstractWlToolbarBackgroundView<*>?
        get() {
            return navigationBackground
        }

    private val toolbarBackgroundNavigationIconView: AbstractWlToolbarNavigationIconBackgroundView<*>?
        get() {
            return navigationIconBackground
        }

    /**
     * Read from the container on every access. It is null unless the first child is main view
     * content, and the generic model type is an unchecked cast.
     */
    private val toolbarMainView: AbstractWlToolbarMainViewContent<*, NavigationBarModel>?
        get() {
            return if (toolbarBinding.mainView.childCount == 0 || toolbarBinding.mainView.getChildAt(0) !is AbstractWlToolbarMainViewContent<*, *>) {
                null
            } else toolbarBinding.mainView.getChildAt(0) as AbstractWlToolbarMainViewContent<*, NavigationBarModel>
        }

    /**
     * When the resolver returns no config for the context, the toolbar is left as it is.
     */
    fun configure(navigationBarContext: NavigationBarContext) {
        navigationBarConfigResolver.resolve(navigationBarContext)
            ?.let { navigationBarConfig ->
                configurator(navigationBarConfig, navigationBarContext)
            }
    }

    /**
     * Delegates the action to the secondary items configurator and returns its result unchanged.
     */
    fun executeActionSecondaryItem(action: SecondaryItemAction): SecondaryItemActionResult? {
        return secondaryItemsConfigurator.executeActionSecondaryItem(action)
    }

    fun isNavigationBarTransparent(): Boolean {
        return toolbarBackground is WlToolbarTransparentBackgroundView
    }

    /**
     * True only when the current main view reports the "SEARCH_BOX_V2" type. It is false when
     * there is no main view.
     */
    fun isSearchBoxType(): Boolean {
        return toolbarMainView?.mainViewType == "SEARCH_BOX_V2"
    }

    /**
     * Passes the same scroll offset to each view that the last configuration created. Absent ones
     * are skipped.
     */
    fun onChangeScroll(scrollY: Int) {
        toolbarBackground?.onScroll(scrollY)
        toolbarMainView?.onScroll(scrollY)
        toolbarBackgroundNavigationIconView?.onScroll(scrollY)
        secondaryItemsConfigurator.getSecondaryItemBackground()?.onScroll(scrollY)
    }

    fun setContentView(model: NavigationBarModel?) {
        try {
            // The fast path: a main view that accepts the model takes the new content without
            // rebuilding the bar. The return exits setContentView.
            toolbarMainView?.let { toolbar ->
                if (toolbar.canResolverContent(model)) {
                    toolbarMainView?.setContentView(model)
                    return
                }
            }
            // The model maps to a context, the context to a config, and the whole bar is rebuilt
            // before the model is set on the new main view. A null at any step falls through to
            // the report below.
            navigationBarContextFactory.create(model)
                ?.let { navigationBarContext ->
                    navigationBarConfigResolver.resolve(navigationBarContext)
                        ?.let { navigationBarConfig ->
                            configurator(navigationBarConfig, navigationBarContext)
                            // If the rebuilt bar has no main view content, the configuration stays
                            // applied, and execution still reaches the not-found report.
                            toolbarMainView?.run {
                                setContentView(model)
                                return
                            }
                        }
                }
            // Created only to be tracked, never thrown. The model goes along as JSON.
            Exception("Navbar no found config for model: $model").run {
                NavigationBarTrackImpl.trackException(
                    exception = this,
                    caller = NavigationBarConfigurator::class.java.simpleName,
                    attributes = mapOf("model" to GsonParser.gson.toJson(model))
                )
            }
        } catch (e: Exception) {
            // Any exception from resolving, configuring or setting content is tracked here instead
            // of propagating.
            NavigationBarTrackImpl.trackException(
                exception = e,
                caller = NavigationBarConfigurator::class.java.simpleName,
            )
        }
    }

    /**
     * Returns null without effect when no main view content is present.
     */
    fun updateMainViewVisibility(isVisible: Boolean) = toolbarMainView?.updateMainViewVisibility(isVisible)
}
