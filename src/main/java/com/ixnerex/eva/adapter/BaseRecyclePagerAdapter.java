/*
 * Backs ViewPager pages with views that are reused: destroyItem detaches a page and queues its
 * view, and instantiateItem takes the oldest queued view, or inflates a new one when the queue is
 * empty, then binds the item at that position into it. Subclasses give the layout id, build a
 * holder that is kept as the view's tag, and copy an item into the holder. Overriding isSelectable
 * and onItemSelected adds a click handler to each page.
 */
package com.ixnerex.eva.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class BaseRecyclePagerAdapter<ITEM, VIEWHOLDER> extends PagerAdapter {

    protected Context context;

    /**
     * Views of removed pages, reused first-in first-out; it holds every destroyed view not yet
     * taken back.
     */
    private Queue<View> recycleBin;

    private List<ITEM> items;

    public BaseRecyclePagerAdapter(Context context, List<ITEM> items) {
        this.context = context;
        this.recycleBin = new LinkedList<>();
        this.items = items;
    }

    protected abstract Integer getLayoutResourceId();

    protected abstract VIEWHOLDER createViewHolderFromView(View view);

    protected abstract void fillHolderFromItem(ITEM item, VIEWHOLDER holder);

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = getView(this.recycleBin.poll(), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        this.recycleBin.offer((View) object);
    }

    private View getView(View convertView, final int position) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(getLayoutResourceId(), null);
            convertView.setTag(createViewHolderFromView(convertView));
        }
        // The listener is set again on each bind so a reused view reports the item at its new
        // position.
        if (this.isSelectable()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(items.get(position), v);
                }
            });
        }


        VIEWHOLDER viewHolder = (VIEWHOLDER) convertView.getTag();

        fillHolderFromItem(this.items.get(position), viewHolder);

        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return this.items != null ? this.items.size() : 0;
    }

    public boolean isSelectable() {
        return false;
    }

    public void onItemSelected(ITEM item, View view) {
    }
}
