/*
 * Builds the toolbar's secondary item views inside a given container, merging items from the web
 * view configuration with items resolved from the navigation context. The configure method
 * resolves and filters the items, reports their keys through a callback, creates views through the
 * view factory, lays them out and optionally builds a background view that is kept for later
 * retrieval. Item actions are forwarded unchanged to the state resolver. Instances come from the
 * companion create method, which supplies default resolvers bound to the container.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig.SecondaryItemsNavigationContextResolver
import com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig.SecondaryItemsNavigationContextResolverImpl
import com.ixnerex.whitelabel.navigationbar.configs.secondaryItemsConfig.SecondaryNavigationContextAdapter
import com.ixnerex.whitelabel.navigationbar.domain.navigationBarContextType.NavigationBarContext
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemAction
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType.SecondaryItemActionResult
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type.MoreSecondaryItem
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.SecondaryItems
import com.ixnerex.whitelabel.navigationbar.repository.NavigationBarRepositoryImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.NavigationBarTrackerIdentifier
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.SecondaryItemsStateResolver
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.actions.SecondaryItemsStateResolverImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.AbstractWlToolbarSecondaryItemBackgroundView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.background.ToolbarSecondaryItemsBackgroundFactory
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.factory.SecondaryItemsConditionFilter
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.AbstractWlToolbarSecondaryItemView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.ToolbarSecondaryItemViewFactory

internal class SecondaryItemsConfigurator private constructor(
    private val secondaryItemsNavigationContextResolver: SecondaryItemsNavigationContextResolver,
    private val secondaryItemsStateResolver: SecondaryItemsStateResolver,
    private val secondaryItemsContainer: ViewGroup,
    onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?,
    navigationBarTrackerIdentifier: NavigationBarTrackerIdentifier
) {

    /**
     * Null until a configure call builds a background; a later call replaces it only when it
     * reaches the background step.
     */
    private var secondaryItemsBackground: AbstractWlToolbarSecondaryItemBackgroundView<*>? = null

    private val toolbarSecondaryItemViewFactory = ToolbarSecondaryItemViewFactory(
        onSecondaryItemsClickListener = onSecondaryItemsClickListener,
        navigationBarIdentifier = navigationBarTrackerIdentifier
    )

    private val secondaryItemsConditionFilter = SecondaryItemsConditionFilter()

    /**
     * Converts 12 dp to pixels with the container's display density, truncating the result; at
     * density 2.0 this gives 24 px. It is lazy because it reads the container's resources.
     */
    private val margin: Int by lazy {
        val margin: Float = 12f
        TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, secondaryItemsContainer.resources.displayMetrics)
            .toInt()
    }

    /**
     * Returns null before any configure call or when no background style type was given.
     */
    fun getSecondaryItemBackground(): AbstractWlToolbarSecondaryItemBackgroundView<*>? = this.secondaryItemsBackground

    /**
     * Each call rebuilds the container's views from scratch. The callback receives the item keys
     * before any view is created.
     */
    fun configure(
        navigationBarContext: NavigationBarContext, configSecondaryItems: SecondaryItems?,
        secondaryItemConfigure: (List<String>) -> Unit
    ) {
        val secondaryItemsNavigationContext: NavigationBarContext =
            SecondaryNavigationContextAdapter.getNewNavigationContext(navigationBarContext)

        val secondaryItemsFromNavigation: List<SecondaryItem>? =
            secondaryItemsNavigationContextResolver.resolve(
                secondaryItemsNavigationContext
            )

        // A null config or a null item list is treated as empty, so only navigation items remain.
        val secondaryItemsFromWebView = configSecondaryItems?.items ?: emptyList()

        // The MORE item is not filtered as a regular item; it is handed to the view factory separately
        val items = (secondaryItemsFromWebView + secondaryItemsConditionFilter
            .getSecondaryItems(secondaryItemsNavigationContext, secondaryItemsFromNavigation?.filter { it.type != "MORE" }))
            .distinctBy { it.type }

        // Keys use the uppercased id, or the type when the id is null; mapNotNull skips any item
        // where both are null.
        secondaryItemConfigure(items.mapNotNull { it.id?.uppercase() ?: it.type })

        // The MORE item is looked up in the unfiltered navigation list and passed only if it is a
        // MoreSecondaryItem; otherwise null is passed.
        val toolbarSecondaryItems: List<AbstractWlToolbarSecondaryItemView<*>> = toolbarSecondaryItemViewFactory.getSecondaryItemsView(
            context = secondaryItemsContainer.context,
            secondaryItems = items,
            secondaryMoreItem = secondaryItemsFromNavigation?.find { it.type == "MORE" } as? MoreSecondaryItem
        )

        // Without this, a repeated configure call would append views after the previous ones.
        secondaryItemsContainer.removeAllViews()
        // Every view gets fresh wrap-content LinearLayout parameters. For three views, the start
        // margins are 0, margin and margin, so spacing appears only between items.
        toolbarSecondaryItems.forEachIndexed { index, secondaryItem ->
            val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            if (index > 0) {
                params.marginStart = margin
            }
            secondaryItem.layoutParams = params
            secondaryItemsContainer.addView(secondaryItem)
        }
        // The background is built only when at least one view was added and a config exists.
        // Otherwise the field keeps whatever an earlier call stored.
        if (toolbarSecondaryItems.isNotEmpty() && configSecondaryItems != null) {
            // If the factory has no entry for this type, the safe call stops and the field is set
            // to null.
            configSecondaryItems.backgroundStyle?.type?.let { type: String ->
                secondaryItemsBackground = ToolbarSecondaryItemsBackgroundFactory.getSecondaryItemBackgroundView(type)
                    ?.createSecondaryItemBackgroundView(configSecondaryItems.backgroundStyle, secondaryItemsContainer)
            }
        }
    }

    /**
     * No state is kept here. The result is whatever the state resolver returns for the action.
     */
    fun executeActionSecondaryItem(action: SecondaryItemAction): SecondaryItemActionResult? {
        return secondaryItemsStateResolver.resolve(action)
    }

    companion object {
        /**
         * The default resolvers read the container's context, so the container must be passed
         * first. The listener and tracker follow parameters with defaults, so callers usually name
         * them.
         */
        fun create(
            secondaryItemsContainer: ViewGroup,
            secondaryItemsNavigationContextResolver: SecondaryItemsNavigationContextResolver
                = SecondaryItemsNavigationContextResolverImpl(
                    navigationBarRepository = NavigationBarRepositoryImpl.getInstance(
                        context = secondaryItemsContainer.context
                    )
                ),
            secondaryItemsStateResolver: SecondaryItemsStateResolver
                = SecondaryItemsStateResolverImpl(secondaryItemsContainer),
            onSecondaryItemsClickListener: ((SecondaryItem) -> Unit)?,
            navigationBarTrackerIdentifier: NavigationBarTrackerIdentifier
        ) = SecondaryItemsConfigurator(
            secondaryItemsNavigationContextResolver = secondaryItemsNavigationContextResolver,
            secondaryItemsStateResolver = secondaryItemsStateResolver,
            secondaryItemsContainer = secondaryItemsContainer,
            onSecondaryItemsClickListener = onSecondaryItemsClickListener,
            navigationBarTrackerIdentifier = navigationBarTrackerIdentifier
        )
    }
}
