/*
 * Lays out the home tabs as a horizontal row of equal-weight item views and keeps three pieces of
 * state in step: the theme, the selected index and the set of badged tab ids. setNavigation must
 * run first; until then refresh does nothing and setSelectedItem ignores every index. Taps go
 * through onItemClicked, which clears the tab's badge and then either resets the current tab or
 * selects a tab. Selecting with notify asks the HomeActivity listener to switch its multi back
 * stack. Badges are kept by tab id rather than by view, so they survive a rebuild of the tabs.
 */
package com.ixnerex.whitelabel.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.badges3.TabBarBadgePresenter
import com.ixnerex.whitelabel.commons.webkit.favorite.FavoriteRepository
import com.ixnerex.whitelabel.commons.webkit.favorite.FavoriteStateView
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * The home tab bar, built from the remote tab bar config. A tap on another tab switches the home's
 * back stack to that tab (building its root on first use); a tap on the selected tab resets it.
 */
class BottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface BottomNavigation {
        fun getTheme(): BottomNavigationTheme
        fun getNavigationItems(countryCode: String?): List<BottomNavigationItemView.NavigationItem>
    }

    interface BottomNavigationTheme {
        fun getBackgroundColor(): Int
        fun getItemTextColor(): Int
        fun getSelectedItemTextColor(): Int
    }

    /**
     * The home that owns the back stacks; while it is null, taps still move the selection but no
     * stack changes.
     */
    private var listener: HomeActivity? = null
    private var theme: BottomNavigationTheme? = null
    private val itemViews = mutableListOf<BottomNavigationItemView>()
    /**
     * Badge requests by tab id; an id shows a dot only if its item enables badges, and ids with no
     * matching tab are kept but show nothing.
     */
    private val badges = mutableSetOf<String>()

    /**
     * -1 means no tab is selected.
     */
    var selectedIndex: Int = -1
        private set

    val tabBarBadgePresenter: TabBarBadgePresenter by lazy { TabBarBadgePresenter(this) }

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: HomeActivity) {
        this.listener = listener
    }

    fun setNavigation(navigation: BottomNavigation, countryCode: String?) {
        theme = navigation.getTheme().also { setBackgroundColor(it.getBackgroundColor()) }
        removeAllViews()
        itemViews.clear()
        navigation.getNavigationItems(countryCode).forEachIndexed { index, item ->
            val view = BottomNavigationItemView(context, item)
            view.setOnClickListener { onItemClicked(index) }
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            itemViews.add(view)
        }
        // A selection past the new item count is dropped, e.g. index 4 when the new config has 3
        // tabs; a smaller index stays, even if it now points at a different tab.
        if (selectedIndex >= itemViews.size) selectedIndex = -1
        refresh()
        tabBarBadgePresenter.refreshBadge()
    }

    /**
     * Marks the tab at [index] as selected; with [notify] the home also shows that tab's stack.
     */
    fun setSelectedItem(index: Int, notify: Boolean) {
        val view = itemViews.getOrNull(index) ?: return
        selectedIndex = index
        refresh()
        if (notify) {
            listener?.let {
                val tabId = view.item.getID()
                it.multiBackStackFragmentManager.selectStack(tabId)
                it.selectTab(tabId)
            }
        }
    }

    fun setBadge(viewId: String, show: Boolean) {
        if (show) badges.add(viewId) else badges.remove(viewId)
        // Re-applies every item, so a tab whose id appears twice gets the same badge state.
        itemViews.forEach { it.setBadge(it.item.getID() in badges) }
    }

    /** Every favorite change marks the trips tab. */
    fun observeFavoriteBadge(scope: CoroutineScope) {
        scope.launch {
            FavoriteRepository.checkFavorite
                .filterIsInstance<FavoriteStateView.ChangeState>()
                .collect { setBadge("TripsTab", true) }
        }
    }

    private fun onItemClicked(index: Int) {
        val view = itemViews[index]
        // Opening a tab clears its badge.
        setBadge(view.item.getID(), false)
        // A tap on the selected tab resets it, unless the item always reloads; then its stack is
        // popped to empty and the tab is selected again with notify.
        if (index == selectedIndex && !view.item.isAlwaysReload()) {
            listener?.resetTabAt(index)
        } else {
            if (index == selectedIndex) listener?.multiBackStackFragmentManager?.popToSize(0)
            setSelectedItem(index, true)
        }
    }

    private fun refresh() {
        val currentTheme = theme ?: return
        itemViews.forEachIndexed { index, view ->
            view.bind(index == selectedIndex, currentTheme.getItemTextColor(), currentTheme.getSelectedItemTextColor())
            view.setBadge(view.item.getID() in badges)
        }
    }
}
