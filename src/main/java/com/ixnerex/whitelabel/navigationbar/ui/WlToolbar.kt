package com.ixnerex.whitelabel.navigationbar.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixnerex.whitelabel.navigationbar.configs.navigationBarContextConfig.NavigationBarContextFactoryImpl
import com.ixnerex.whitelabel.navigationbar.configs.navigationConfigs.NavigationBarConfigResolverImpl
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarBinding
import com.ixnerex.whitelabel.navigationbar.domain.mainType.NavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.navigationIconType.NavigationIcon
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepositoryImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarConfigurator
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarTrackerIdentifier
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.SecondaryItemsConfigurator
import ui.statusbar.StatusBarHelper

/**
 * Custom toolbar view in charge of rendering and managing the navigation bar UI, including the main view,
 * secondary items and navigation icon. It delegates UI logic to a [NavigationBarConfigurator].
 */
internal class WlToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs),
    NavigationBarTrackerIdentifier {

    private var binding: WlToolbarBinding
    private val navigationBarConfigurator: NavigationBarConfigurator
    private var onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)? = null
    private var onMainViewClickListener: ((NavigationMain) -> Unit)? = null
    private var onNavigationIconListener: ((NavigationIcon) -> Unit)? = null
    private var statusBarColorChangeListener: ((Int) -> Unit)? = null
    /**
     * Starts null. Collaborators get this view as the identifier source, so a value assigned later
     * is the one they can read.
     */
    override var navigationId: String? = null
    /**
     * The init block reads this, so the helper is created during construction despite the lazy
     * delegate.
     */
    val statusBarUtil: StatusBarHelper by lazy { StatusBarHelper() }

    init {
        // Inflated first because the configurator and SecondaryItemsConfigurator below need
        // binding.secondaryItems. Attaching to this view adds the layout's views to the
        // FrameLayout.
        binding = WlToolbarBinding.inflate(LayoutInflater.from(context), this, true)

        // Each listener is wrapped in a lambda that reads its field at click time. A listener set
        // later through a setter is used without reconfiguring. A field cleared on detach, or
        // never set, makes the click a no-op.
        navigationBarConfigurator = NavigationBarConfigurator(
            context,
            this,
            binding,
            NavigationBarConfigResolverImpl(NavigationBarRepositoryImpl.getInstance(context)),
            NavigationBarContextFactoryImpl(this),
            SecondaryItemsConfigurator.create(
                secondaryItemsContainer = binding.secondaryItems,
                onSecondaryItemsClickListener = { item -> onSecondaryItemsClickListener?.invoke(item) },
                navigationBarTrackerIdentifier = this
            ),
            { color -> color?.let { statusBarColorChangeListener?.invoke(it) } },
            statusBarUtil,
            { navigationIconView -> navigationIconView?.let { onNavigationIconListener?.invoke(it) } },
            { navigationMainView -> onMainViewClickListener?.invoke(navigationMainView) }
        )
    }

    /**
     * Executes a secondary item action and returns its result.
     *
     * @param action The secondary item action to execute.
     * @return The result of the executed action.
     */
    fun executeActionSecondaryItem(action: SecondaryItemAction): SecondaryItemActionResult? {
        return navigationBarConfigurator.executeActionSecondaryItem(action)
    }

    /**
     * Indicates whether the navigation bar is transparent for the current configuration.
     *
     * @return true if the navigation bar is transparent.
     */
    fun isNavigationBarTransparent(): Boolean {
        return navigationBarConfigurator.isNavigationBarTransparent()
    }

    /**
     * Indicates whether the current navigation bar type is a search box.
     *
     * @return true if the navigation bar type is a search box.
     */
    fun isSearchBoxType(): Boolean {
        return navigationBarConfigurator.isSearchBoxType()
    }

    /**
     * Reacts to scroll changes by updating the navigation bar visual state accordingly.
     *
     * @param scrollY The current vertical scroll position.
     */
    fun onChangeScroll(scrollY: Int) {
        navigationBarConfigurator.onChangeScroll(scrollY)
    }

    /**
     * The listeners are dropped on detach, so clicks afterwards reach no one. After reattaching,
     * callers must set the listeners again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onSecondaryItemsClickListener = null
        onMainViewClickListener = null
        onNavigationIconListener = null
        statusBarColorChangeListener = null
    }

    /**
     * Applies a new navigation bar context configuration.
     *
     * @param navigationBarContext The navigation bar configuration context.
     */
    fun onNavigationContextChange(navigationBarContext: NavigationBarContext) {
        navigationBarConfigurator.configure(navigationBarContext)
    }

    /**
     * Sets the listener to be notified when the main view is clicked.
     *
     * @param onMainViewClickListener Listener invoked with the main view navigation metadata.
     */
    fun setOnMainViewClickListener(onMainViewClickListener: (NavigationMain) -> Unit) {
        this.onMainViewClickListener = onMainViewClickListener
    }

    /**
     * Sets the listener to be notified when the navigation icon is clicked.
     *
     * @param onNavigationIconListener Listener invoked with the navigation icon metadata.
     */
    fun setOnNavigationIcon(onNavigationIconListener: (NavigationIcon) -> Unit) {
        this.onNavigationIconListener = onNavigationIconListener
    }

    /**
     * Sets the listener to be notified when a secondary item is clicked.
     *
     * @param onSecondaryItemsClickListener Listener invoked with the clicked secondary item metadata.
     */
    fun setOnSecondaryClickListener(onSecondaryItemsClickListener: (SecondaryItem) -> Unit) {
        this.onSecondaryItemsClickListener = onSecondaryItemsClickListener
    }

    /**
     * Sets a listener that is notified when the status bar color should change.
     *
     * @param onStatusBarColorChangeListener Listener invoked with the new status bar color.
     */
    fun setStatusBarOnChangeColor(onStatusBarColorChangeListener: (Int) -> Unit) {
        // The configurator calls this through the wrapper lambda from init, so it can be replaced
        // at any time.
        statusBarColorChangeListener = onStatusBarColorChangeListener
    }

    /**
     * Shows or hides the navigation back icon.
     *
     * @param show true to show the icon, false to hide it.
     */
    fun showNavigationIcon(show: Boolean) {
        // GONE also frees the icon's layout space, unlike INVISIBLE.
        binding.navigationBackIcon.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Updates the main view content of the navigation bar.
     *
     * @param model Model describing the new main view configuration.
     */
    fun updateContentMainView(model: NavigationBarModel) {
        navigationBarConfigurator.setContentView(model)
    }

    /**
     * Updates main view visibility directly.
     *
     * @param isVisible true to make the main view visible, false to hide it.
     */
    fun updateMainViewVisibility(isVisible: Boolean): Unit? {
        return navigationBarConfigurator.updateMainViewVisibility(isVisible)
    }
}
