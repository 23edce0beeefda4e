/*
 * Base screen for a search form that is driven by a presenter. The presenter is injected through
 * setPresenter, started in onResume and stopped in onPause, so it must be set before the fragment
 * resumes. The search button clears focus and then hands control to the presenter's goToSearch,
 * which calls back into startActivity(String) with a URL. It also offers scroll and focus helpers,
 * plus bit-flag helpers that subclasses use to track field state in an int.
 */
package com.ixnerex.sbox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ScrollView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.R;

public abstract class SearchBoxFragment<P extends SearchBoxContract.Presenter> extends AbstractFragment implements SearchBoxContract.View<P> {

	private P presenter;
    private View dummyFocusableView;
    private ScrollView scrollContainer;

    @Override
	public void setPresenter(P presenter) {
		this.presenter = presenter;
	}

    /**
     * Null until the presenter has called setPresenter.
     */
    protected P getPresenter() {
       return presenter;
    }

    @Override
	@CallSuper
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // These lookups run in onViewCreated, so clearFocus and the scroll helpers only work after
        // the view exists.
        dummyFocusableView = findView(R.id.dummyFocusableView);
        scrollContainer = (ScrollView) findView(R.id.sboxScrollContainer);

		View searchButton = findView(R.id.sbox_search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchButtonClick();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.stop();
	}

	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.sbox_default_inner_base;
	}

    /**
     * Moves focus to a placeholder view so that no input field keeps focus, for example after a
     * search is launched.
     */
    protected void clearFocus() {
        dummyFocusableView.requestFocus();
    }

	@Override
	public void startActivity(String url) {
		Intent intent = UriUtils.createInternalIntent(getActivity(), url);
		startActivity(intent);
	}

	protected void onSearchButtonClick() {
        clearFocus();
		presenter.goToSearch();
	}

    protected ScrollView getScrollContainer() {
        return scrollContainer;
    }

    protected void scrollDown() {
        getScrollContainer().fullScroll(View.FOCUS_DOWN);
    }

    /**
     * The scroll is posted to the scroll view's queue so it runs after pending layout, when the
     * final content height is known. Focus is cleared after scrolling.
     */
    protected void animateScrollDown() {
        ScrollView scrollView = getScrollContainer();
        scrollView.post(new Runnable() {
            public void run() {
                scrollDown();
                clearFocus();
            }
        });
    }

    protected abstract ProductType getProductType();

    /**
     * True if any bit of mask is set. For example, property 6 (110) and mask 3 (011) give true.
     */
    protected boolean isFlagInMask(int property, int mask) {
        return (property & mask) != 0;
    }

    /**
     * True only if every bit of flag is set. For example, property 6 and flag 2 give true, and
     * property 6 and flag 3 give false. A flag of 0 always gives true.
     */
    protected boolean isFlagSet(int property, int flag) {
        return (property & flag) == flag;
    }

    /**
     * Clears flag only when all of its bits are set, so the XOR can never turn a bit on. For
     * example, clearFlag(6, 2) gives 4 and clearFlag(6, 3) gives 6.
     */
    protected int clearFlag(int property, int flag) {
        return isFlagSet(property, flag) ? property ^ flag : property;
    }

    /**
     * Clears every bit in mask whether or not it is set. For example, clearAllFlags(7, 3) gives 4.
     */
    protected int clearAllFlags(int property, int mask) {
        return property & ~mask;
    }

}
