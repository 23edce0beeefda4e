/*
 * Fixed-size tab adapter that remembers each fragment it creates, so callers can reach the view
 * for the current or a given page. Every fragment produced by the parent adapter is cast to V and
 * stored by position.
 */
package com.ixnerex.sbox.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

@SuppressWarnings("unchecked")
public abstract class SearchboxPagerAdapter<P extends BaseContract.BasePresenter, V extends BaseContract.BaseView<P>> extends FragmentPagerAdapter {

	private final ViewPager pager;
	private final int count;
	/**
	 * Maps position to fragment. It is filled only in instantiateItem and entries are never
	 * removed here.
	 */
	private final SparseArray<V> registeredFragments;

	public SearchboxPagerAdapter(FragmentManager fm, ViewPager pager, int count) {
		super(fm);
		this.pager = pager;
		this.count = count;
		this.registeredFragments = new SparseArray<>(count);
		// With an offscreen limit equal to the page count, the pager keeps the other tabs alive
		// instead of destroying them.
		pager.setOffscreenPageLimit(count);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V item = (V) super.instantiateItem(container, position);
		registeredFragments.put(position, item);
		return item;
	}

	@Override
	public int getCount() {
		return count;
	}

	protected V getTab(int position) {
		// Returns null for a position that has not been instantiated yet.
		return registeredFragments.get(position);
	}

	@SuppressWarnings("WeakerAccess")
	public V getCurrentTab() {
		return getTab(pager.getCurrentItem());
	}

}
