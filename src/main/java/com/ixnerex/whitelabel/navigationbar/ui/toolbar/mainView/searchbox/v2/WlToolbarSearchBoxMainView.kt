/*
 * Toolbar main view that shows a card search box with a title and an optional subtitle.
 * inflateView styles it: container opacity follows showSearchBox, the card colour comes from a
 * colour string with white as a fallback, and clicks are forwarded only while the container is
 * fully opaque. setContentView acts only on search box models: it sets the title, then either
 * adjusts constraints for a missing subtitle or fills the subtitle, reports the display with the
 * time elapsed since startTime, and then calls the parent. Container alpha, set once here, decides
 * whether scrolling and visibility changes go through the animator.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.v2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.ixnerex.whitelabel.navigationbar.databinding.WlToolbarSearchBoxMainViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.mainType.type.searchbox.SearchBoxNavigationMain
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarModel
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.type.SearchBoxWebViewNavigationBarModel
import com.ixnerex.whitelabel.navigationbar.track.NavigationBarTrackImpl
import com.ixnerex.whitelabel.navigationbar.ui.animation.ToolbarMainViewAnimator
import com.ixnerex.whitelabel.navigationbar.ui.constraints.SearchBoxHandlerConstraints
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.WlToolbarMainViewImpl

/**
 * Implementation of toolbar main view with search box
 * [searchBoxHandlerConstraints] instance to update the toolbar view constraints when no subtitle is shown
 */
internal class WlToolbarSearchBoxMainView(
    context: Context,
    override val styleMain: SearchBoxNavigationMain?,
    override val navigationBarIdTrace: String?,
    private val onMainViewClickListener: ((SearchBoxNavigationMain) -> Unit)?
) : WlToolbarMainViewImpl<SearchBoxNavigationMain, NavigationBarModel>(context) {

    private val binding: WlToolbarSearchBoxMainViewBinding =
        WlToolbarSearchBoxMainViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val toolbarMainViewAnimator = ToolbarMainViewAnimator(binding.container)
    private val searchBoxHandlerConstraints = SearchBoxHandlerConstraints(binding)

    override fun canResolverContent(model: NavigationBarModel?): Boolean {
        return model is SearchBoxWebViewNavigationBarModel
    }

    override val mainViewType: String = "SEARCH_BOX_V2"

    override fun inflateView() {
        super.inflateView()
        // Alpha is only ever 1 or 0 here, and the click and visibility checks below compare
        // against exactly 1f.
        binding.container.alpha = if (styleMain?.showSearchBox == true) 1f else 0f
        styleMain?.let {

            try {
                // Color.parseColor throws for strings it cannot read; the catch reports it and
                // paints the card white instead.
                it.backgroundColor?.let { backgroundColor ->
                    binding.searchBox.setCardBackgroundColor(Color.parseColor(backgroundColor))
                }
            } catch (e: Exception) {
                NavigationBarTrackImpl.trackException(e,"WlToolbarSearchBoxMainView","Cannot apply background color to search component")
                binding.searchBox.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, android.R.color.white))
            }

            // The listener hands back the style object, and only when the container is opaque and
            // the search box is visible.
            binding.searchBox.setOnClickListener { _ ->
                if (binding.container.alpha == 1f) {
                    if (binding.searchBox.isVisible) {
                        onMainViewClickListener?.invoke(it)
                    }
                }
            }
        }
    }

    override fun onScroll(scrollY: Int) {
        // A null style or showSearchBox true both skip the animator, so only an explicit false
        // animates on scroll.
        if (styleMain?.showSearchBox == false) toolbarMainViewAnimator.onScroll(scrollY)
    }



    override fun setContentView(model: NavigationBarModel?) {
        // A null model is reported as an exception; a model of another type is ignored, and the
        // parent is not called.
        model?.let {
            if (it is SearchBoxWebViewNavigationBarModel) {
                binding.title.setTitle(it.mainView?.title)
                if (it.mainView?.subtitle.isNullOrEmpty()) {
                    // With no subtitle, the constraint handler rearranges the layout instead of
                    // filling the subtitle view.
                    searchBoxHandlerConstraints.updateConstraints()
                } else {
                    binding.subTitle.setData(it.mainView.subtitle, 1)
                }
                NavigationBarTrackImpl.trackShowMainViewSearchBox(
                    navigationBarIdTrace,
                    it.product,
                    it.flow,
                    it.pageViewId,
                    it.mainView?.title,
                    (System.currentTimeMillis() - startTime).toString(),
                    it.mainView?.subtitle
                )
                 // The parent's setContentView runs only on this search box path.
                 return super.setContentView(model)
            }
        } ?: NavigationBarTrackImpl.trackException(
            Exception("Model NavigationBarModel is null"),
            WlToolbarSearchBoxMainView::class.simpleName
        )
    }

    override fun updateMainViewVisibility(isVisible: Boolean) {
        super.updateMainViewVisibility(isVisible)
        // When the container is hidden, the animator is bypassed and the search box is shown with
        // progress hidden.
        if (binding.container.alpha == 1f) {
            toolbarMainViewAnimator.setContentView(
                binding.progress,
                binding.searchBox
            )
        } else {
            binding.progress.visibility = View.INVISIBLE
            binding.searchBox.visibility = View.VISIBLE
        }
    }
}
