/*
 * Binds one app component into a list row, in the way chosen by the view type given at
 * construction. The secondary constructor picks a binding inflater from that view type and passes
 * it to SectionViewHolder. bindItem then casts the binding to the class that its view type's
 * branch expects. It fills in text, images, driver and badge, and sets a click handler. Most rows
 * click through ItemClickListener, which sends the component's actions to the dispatcher. Action,
 * main-action and fallback rows use ComponentClickListener instead. Every branch ends by passing
 * the component to SectionViewHolder.bindComponent.
 */
package app.component


import app.support3.GlideImageLoader
import actions.ActionDispatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.events.EventType
import androidx.viewbinding.ViewBinding
import app.analytics.InteractionTracker
import app.inflaters.GridItemSimpleBindingInflater
import app.section.inflaters.SectionViewHolder
import app.support3.DeviceInfo
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.domain.Driver
import databinding.ActionViewBinding
import databinding.ComponentBinding
import databinding.CompositeViewBinding
import databinding.DespegarBannerBinding
import databinding.DespegarButtonBinding
import databinding.DespegarGridItemDobleBinding
import databinding.DespegarGridItemSimpleBinding
import databinding.DespegarVersionBinding
import databinding.LogoutBinding
import databinding.MainActionViewBinding
import databinding.ReelGridItemBinding
import databinding.TextBinding
import databinding.WlCardViewBinding
import databinding.WlProductsBinding
import ui.products.ProductCarousel
import ui.reel.ReelGridItemBindingInflater

// View types bound by ComponentViewHolder; any other value is bound as a plain component.
const val VERSION = 0
const val BANNER = 1
const val WL_BUTTON = 2
const val COMPOSITE = 3
const val CLICKABLE_TEXT = 4
const val LOGOUT = 5
const val MAIN_ACTION_COMPONENT = 6
const val TEXT = 7
const val WL_CARD = 8
const val GRID_ITEM_DOUBLE = 9
const val COMPOSABLE_CAROUSEL = 10
const val GRID_ITEM_SIMPLE = 11
const val REEL_GRID_ITEM_TYPE = 12
const val ACTION_COMPONENT = 13
/**
 * viewType is fixed for the holder's life and drives both the inflater choice and the branch in
 * bindItem. The binding the inflater produced must therefore be the class that branch casts to.
 */
class ComponentViewHolder(
    group: ViewGroup,
    binding: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding,
    private val viewType: Int
) : SectionViewHolder(group, binding) {
    /**
     * Grid-simple and reel view types have their own inflater, and every other view type uses
     * MainActionViewInflater. The reel inflater is passed as a function reference to its invoke.
     */
    constructor(group: ViewGroup, viewType: Int) : this(
        group,
        when (viewType) {
            GRID_ITEM_SIMPLE -> GridItemSimpleBindingInflater
            REEL_GRID_ITEM_TYPE -> ReelGridItemBindingInflater::invoke
            else -> MainActionViewInflater
        },
        viewType
    )

    override fun bindItem(item: Any, invoker: ActionDispatcher) {
        // Throws ClassCastException for any item that is not a DespegarComponent. Each branch
        // below casts binding the same way and fails if the inflater made another binding class.
        val component = item as DespegarComponent
        when(viewType){
            CLICKABLE_TEXT -> {
                // Clickable text reuses the logout row's binding class but is always shown and
                // always clickable.
                val itemBinding = binding as LogoutBinding
                itemBinding.text.text = component.text
                itemBinding.root.setOnClickListener(ItemClickListener(invoker, component, viewType))
                super.bindComponent(component, invoker)
            }

            LOGOUT -> {
                val itemBinding = binding as LogoutBinding
                // The row is shown and given a click handler only when AuthApi is initialized and
                // reports a logged-in user. Both other cases hide it with GONE, so it takes no
                // space.
                if(AuthApi.isInitialized()){
                    val loggedIn = AuthApi.get().isUserLoggedIn
                    if(loggedIn){
                        itemBinding.root.visibility = View.VISIBLE
                        itemBinding.text.text = component.text
                        itemBinding.root.setOnClickListener(ItemClickListener(invoker, component, viewType))
                    } else itemBinding.root.visibility = View.GONE
                } else itemBinding.root.visibility = View.GONE
                super.bindComponent(component, invoker)
            }

            VERSION -> {
                val itemBinding = binding as DespegarVersionBinding
                // Runs only when versionName is non-null. Each "{appVersion}" in the component
                // text is then replaced by that name, so "Version {appVersion}" with name V
                // becomes "Version V". With no version name the text is not set at all.
                DeviceInfo.versionName?.run {
                    itemBinding.version.text = component.text?.replace("{appVersion}", this)
                }
                itemBinding.root.setOnClickListener(ItemClickListener(invoker, component, viewType))
                super.bindComponent(component, invoker)
            }

            TEXT -> {
                val itemBinding = binding as TextBinding
                itemBinding.textView.text = component.text
                // Only loader == true shows the loader view; false and null both hide it.
                itemBinding.loader.visibility =
                    if(component.loader == true) View.VISIBLE
                    else View.GONE
                super.bindComponent(component, invoker)
            }

            WL_BUTTON -> {
                val itemBinding = binding as DespegarButtonBinding
                itemBinding.button.setText(component.text)
                // The style is always primary and medium, whatever the component holds.
                itemBinding.button.setStyle(ButtonType.PRIMARY, SizeType.MEDIUM)
                itemBinding.root.setOnClickListener(ItemClickListener(invoker, component, viewType))
                super.bindComponent(component, invoker)
            }

            WL_CARD -> {
                val itemBinding = binding as WlCardViewBinding
                // The image is loaded only when img is set. The title and subtitle each go GONE
                // when their value is null, so a card can show neither.
                component.img?.let { GlideImageLoader.loadImage(itemBinding.image, it) }
                component.text?.let {
                    itemBinding.title.text = it
                    itemBinding.title.visibility = View.VISIBLE
                } ?: run { itemBinding.title.visibility = View.GONE }
                component.subtitle?.let {
                    itemBinding.subTitle.text = it
                    itemBinding.subTitle.visibility = View.VISIBLE
                } ?: run { itemBinding.subTitle.visibility = View.GONE }
                bindDriver(itemBinding.driver, component.driverModel)
                // The kind passed here, as in the grid branches, does not change the click:
                // ItemClickListener dispatches the component's actions for every kind.
                itemBinding.root.setOnClickListener(ItemClickListener(invoker, component, 6))
                super.bindComponent(component, invoker)
            }

            REEL_GRID_ITEM_TYPE -> {
                val gridBinding = binding as ReelGridItemBinding
                component.img?.let {
                    GlideImageLoader.loadImage(gridBinding.image, it)
                }
                component.text?.let { gridBinding.title.text = it }
                // Only the first entry of icons is used. A null or empty list, or a first entry
                // without a url, loads no icon.
                component.icons?.run {
                    this.firstOrNull()?.url?.let {
                        GlideImageLoader.loadImage(gridBinding.icon, it)
                    }
                }
                gridBinding.root.setOnClickListener(ItemClickListener(invoker, component, 9))
                super.bindComponent(component, invoker)
            }

            GRID_ITEM_DOUBLE -> {
                val itemBinding = binding as DespegarGridItemDobleBinding
                val title = itemBinding.doubleHeightGridItemText
                val image = itemBinding.icon
                val driver = itemBinding.driver
                title.text = component.text
                title.visibility = View.VISIBLE
                // loadImage runs only when img is set; a missing image is hidden with GONE.
                component.img?.let { GlideImageLoader.loadImage(image, it) } ?: run {
                 image.visibility = View.GONE
                }
                // Unlike bindDriver, a missing driver is made INVISIBLE rather than GONE, so the
                // layout keeps the driver's space.
                component.driverModel?.let {
                    driver.setIconUrl(it.img)
                    driver.setText(it.text)
                    driver.setStyle(DriverType.fromType(it.type))
                    driver.visibility = View.VISIBLE

                } ?: run {
                    driver.visibility = View.INVISIBLE
                }
                // Clicks are taken on viewContainer, not on the root view.
                itemBinding.viewContainer.setOnClickListener(ItemClickListener(invoker, component, 7))
                super.bindComponent(component, invoker)
            }

            GRID_ITEM_SIMPLE -> {
                val gridBinding = binding as DespegarGridItemSimpleBinding
                val title = gridBinding.simpleText
                val image = gridBinding.icon
                title.text = component.text
                title.visibility = View.VISIBLE
                component.img?.let { GlideImageLoader.loadImage(image, it) } ?: run {
                   image.visibility = View.GONE
               }
                gridBinding.viewContainer.setOnClickListener(ItemClickListener(invoker, component, 8))
                super.bindComponent(component, invoker)
            }

            COMPOSITE -> {
                val itemBinding = binding as CompositeViewBinding
                itemBinding.compositeText.text = component.text
                itemBinding.compositeSubtitle.text = component.subtitle
                // The listener is set on the subtitle view only, not on the title or the root.
                itemBinding.compositeSubtitle.setOnClickListener(ItemClickListener(invoker, component, viewType))
                super.bindComponent(component, invoker)
            }

            COMPOSABLE_CAROUSEL -> {
                val composeView = (binding as WlProductsBinding).compose
                // Each bind replaces the compose content with a carousel built for this component
                // and dispatcher.
                composeView.setContent { ProductCarousel(component, invoker) }
                super.bindComponent(component, invoker)
            }

            ACTION_COMPONENT -> {
                val itemBinding = binding as ActionViewBinding
                itemBinding.listItemText.text = component.text
                component.img?.let {
                    GlideImageLoader.loadImage(itemBinding.leftIcon, it)
                    itemBinding.leftIcon.visibility = View.VISIBLE
                }?: run { itemBinding.leftIcon.visibility = View.GONE }
                bindDriver(itemBinding.driver, component.driverModel)
                val subtitle = component.subtitle
                // A non-null subtitle is always set as text, but only a non-blank one is made
                // VISIBLE. A blank one leaves the visibility as the layout or the previous bind
                // left it.
                if(subtitle != null) {
                    if(!subtitle.isBlank()){
                        itemBinding.listItemSubtitle.visibility = View.VISIBLE
                    }
                    itemBinding.listItemSubtitle.text = subtitle
                } else {
                    itemBinding.listItemSubtitle.visibility = View.GONE
                }
                val badgeId = component.badgeId
                if(badgeId != null) {
                    itemBinding.badgeView.visibility = View.VISIBLE
                    // A SHOW event is tracked on every bind that has a badge, so binding the same
                    // row again tracks it again.
                    trackBadgeShown(component.id, badgeId)
                }else{
                    itemBinding.badgeView.visibility = View.GONE
                }
                // Handled like the fallback branch except for the binding class.
                itemBinding.root.setOnClickListener(ComponentClickListener(component, invoker, itemBinding))
                super.bindComponent(component, invoker)
            }

            BANNER -> {
                val itemBinding = binding as DespegarBannerBinding
                // The top icon is loaded only when img is set, while the text is set in every
                // case.
                component.img?.let {
                    GlideImageLoader.loadImage(itemBinding.topIcon, it)
                }
                itemBinding.simpleText.text = component.text
                itemBinding.root.setOnClickListener(ItemClickListener(invoker, component, viewType))
                super.bindComponent(component, invoker)
            }

            MAIN_ACTION_COMPONENT -> {
                val itemBinding = binding as MainActionViewBinding
                val title = itemBinding.text
                val badge = itemBinding.badgeView
                title.text = component.text
                component.img?.let { GlideImageLoader.loadImage(itemBinding.icon, it) }
                // A badge id both shows the badge and tracks a SHOW event; without one, the badge
                // goes GONE.
                component.badgeId?.let {
                    badge.visibility = View.VISIBLE
                    trackBadgeShown(component.id, it)
                } ?: run { badge.visibility = View.GONE }
                // The click is attached to the card view, and ComponentClickListener also gets the
                // binding.
                itemBinding.card.setOnClickListener(ComponentClickListener(component, invoker, itemBinding))
                super.bindComponent(component, invoker)
            }

            else -> {
                // Any view type not matched above lands here, so its binding must be a
                // ComponentBinding.
                val itemBinding = binding as ComponentBinding
                itemBinding.listItemText.text = component.text
                component.img?.let {
                    GlideImageLoader.loadImage(itemBinding.leftIcon, it)
                    itemBinding.leftIcon.visibility = View.VISIBLE
                }?: run { itemBinding.leftIcon.visibility = View.GONE }
                bindDriver(itemBinding.driver, component.driverModel)
                // This follows the same subtitle rule as the action branch: visible only when
                // non-blank, GONE when null.
                val subtitle = component.subtitle
                if(subtitle != null) {
                    if(!subtitle.isBlank()){
                        itemBinding.listItemSubtitle.visibility = View.VISIBLE
                    }
                    itemBinding.listItemSubtitle.text = subtitle
                } else {
                    itemBinding.listItemSubtitle.visibility = View.GONE
                }
                val badgeId = component.badgeId
                if(badgeId != null) {
                    itemBinding.badgeView.visibility = View.VISIBLE
                    trackBadgeShown(component.id, badgeId)
                }else{
                    itemBinding.badgeView.visibility = View.GONE
                }
                itemBinding.root.setOnClickListener(ComponentClickListener(component, invoker, itemBinding))
                super.bindComponent(component, invoker)
            }
        }
    }

    /** The driver row of a component: icon, text and style of its driver, hidden without one. */
    private fun bindDriver(driverView: UiEvaDriver, driver: Driver?) {
        driver?.let {
            driverView.setIconUrl(it.img)
            driverView.setText(it.text)
            driverView.setStyle(DriverType.fromType(it.type))
            driverView.visibility = View.VISIBLE
        } ?: run { driverView.visibility = View.GONE }
    }

    /** The badge SHOW interaction (view id and badge id), as the badge tracker sends it. */
    private fun trackBadgeShown(viewId: String?, badgeId: String) {
        // A component without an id sends no event, so the tracked map never holds a null id.
        viewId ?: return
        InteractionTracker.trackInteraction(EventType.SHOW, "badges", mapOf("viewId" to viewId, "badgeId" to badgeId))
    }
}
