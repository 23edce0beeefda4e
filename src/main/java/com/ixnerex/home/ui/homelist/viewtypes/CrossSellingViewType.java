/*
 * Renders the cross-selling counter as a full-width section and opens the counter's link when it
 * is tapped. The view holder only looks up a time label, and fillHolderFromItem writes nothing to
 * it, so the layout shows its own content. On selection the counter's link is read; if it passes
 * the non-blank check, the tap is reported to analytics and an internal intent built from that URL
 * is started from the view type's context.
 */
package com.ixnerex.home.ui.homelist.viewtypes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.CrossSellingCounter;

public class CrossSellingViewType extends HomeSectionViewType<CrossSellingCounter, CrossSellingViewType.ViewHolder> {
	
	public CrossSellingViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		super(abstractRecyclerFragment);
	}

    /**
     * Keeps a reference to the time label from the inflated layout; no code in this class sets its
     * text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.hom_crossselling_time);
        }
    }

    @Override
    protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_crossselling;
    }

    @Override
    public void fillHolderFromItem(CrossSellingCounter item, CrossSellingViewType.ViewHolder holder) {
    }

    @Override
    public void onItemSelected(CrossSellingCounter item, View itemView) {
		String url = item.getLink();
		// A link that fails the non-blank check ends the tap with neither an analytics event nor
		// navigation.
		if (StringUtils.isNotBlank(url)) {
			HomeAppModule.get().getAnalyticsSender().trackCrossSellingObjectSelected();
			Intent intent = UriUtils.createInternalIntent(getContext(), url);
			getContext().startActivity(intent);
		}
    }

    @Override
    protected Class<CrossSellingCounter> getItemClass() {
        return CrossSellingCounter.class;
    }

}
