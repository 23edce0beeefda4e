package com.ixnerex.commons.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Queue;

/**
 * PagerAdapter whose pages are views: the views of destroyed pages are kept and handed back to
 * {@link #getView} as its convertView, so a subclass only inflates when none is left to reuse.
 */
public abstract class BaseRecyclePagerAdapter extends PagerAdapter {

	private final Context context;
	private final Queue<View> recycleBin = new LinkedList<>();

	public BaseRecyclePagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @param convertView a view of a destroyed page to fill again, or null
	 * @return the view of the page at the given position
	 */
	public abstract View getView(View convertView, int position);

	protected LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(recycleBin.poll(), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycleBin.offer(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
