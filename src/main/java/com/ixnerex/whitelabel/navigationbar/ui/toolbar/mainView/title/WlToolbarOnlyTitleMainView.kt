/*
 * Toolbar main view that shows only a title. inflateView applies the optional style once, then
 * setContentView fills the title from a title model and tracks a show event. Scrolling has no
 * effect.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.title

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarOnlyTitleMainViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.OnlyTitleNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.title.positionType.TitlePositionType
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.TitleWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.WlToolbarMainViewImpl

import androidx.core.content.ContextCompat

internal class WlToolbarOnlyTitleMainView(
    context: Context,
    override val styleMain: OnlyTitleNavigationMain?,
    override val navigationBarIdTrace: String?,
) : WlToolbarMainViewImpl<OnlyTitleNavigationMain, TitleWebViewNavigationBarModel>(context) {

    /**
     * Inflated at construction and attached to this view, so binding.title exists before
     * inflateView or setContentView run.
     */
    private val binding: WlToolbarOnlyTitleMainViewBinding =
        WlToolbarOnlyTitleMainViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun canResolverContent(model: NavigationBarModel?) = model is TitleWebViewNavigationBarModel

    override val mainViewType: String = TITLE_MAIN_VIEW_TYPE


    /**
     * Does nothing when styleMain is null, and each null style field leaves the layout's default
     * for that attribute.
     */
    override fun inflateView() {
        super.inflateView()
        styleMain?.let { styleNavigation ->
            try {
                binding.title.setTextColor(Color.parseColor(styleNavigation.titleColor))
            } catch (e: Exception) {
                val color = ContextCompat.getColor(context, R.color.neutral_800)
                binding.title.setTextColor(color)
            }
            styleNavigation.titleText?.let { titleText -> binding.title.text = titleText }
            styleNavigation.titlePosition?.let {
                // LEFT and RIGHT align the text to start or end while keeping it vertically
                // centered.
                val position = when (it) {
                    TitlePositionType.LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
                    TitlePositionType.CENTER -> Gravity.CENTER
                    TitlePositionType.RIGHT -> Gravity.END or Gravity.CENTER_VERTICAL
                }
                binding.title.gravity = position
            }
        }

    }

    override fun onScroll(scrollY: Int) {
        //do nothing
    }


    override fun setContentView(content: TitleWebViewNavigationBarModel?) {
        // A null content or a missing mainView passes null to the title, which replaces any text
        // set from styleMain.
        binding.title.text = content?.mainView?.title
        content?.let {
            // Tracking runs only for non-null content. loadingTime is the milliseconds since
            // startTime as a string, so startTime 1000 and a current time of 1350 give "350". The
            // subtitle is sent as extraAttributes.
            NavigationBarTrackImpl.trackShowMainViewTitle(
                navigationBarIdTrace,
                product = it.product,
                flow = it.flow,
                pageViewId = it.pageViewId,
                title = it.mainView?.title,
                loadingTime = (System.currentTimeMillis() - startTime).toString(),
                extraAttributes = it.mainView?.subtitle
            )

        }
        // Base handling runs after the title is set and the event is tracked.
        super.setContentView(content)
    }

    companion object {
        private const val TITLE_MAIN_VIEW_TYPE = "TITLE"
    }
}
