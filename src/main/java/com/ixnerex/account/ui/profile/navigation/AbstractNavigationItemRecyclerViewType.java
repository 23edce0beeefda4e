/*
 * Binds navigation plugable entries to rows of the account navigation list. The holder looks up
 * the title, icon and clickable container once per inflated row, and fillHolderFromItem copies
 * into them the item's icon, optional tint, title, title color and click action. getItemClass and
 * getLayoutResourceId tell the shared RecyclerViewType base which items this type serves and which
 * layout it inflates. Subclasses only supply the owning recycler fragment.
 */
package com.ixnerex.account.ui.profile.navigation;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public abstract class AbstractNavigationItemRecyclerViewType extends RecyclerViewType<AbstractNavigationActivityPlugable, AbstractNavigationItemRecyclerViewType.NavigationItemHolder> {

    /**
     * Keeps the three view references so each lookup runs once per inflated row, not on every
     * bind.
     */
    public static class NavigationItemHolder extends RecyclerView.ViewHolder {

		public TextView title;
		public ImageView image;
		public LinearLayout layout;
		
		public NavigationItemHolder(View itemView) {
			super(itemView);
            title = (TextView) itemView.findViewById(R.id.navigationAccountTitle);
            image = (ImageView) itemView.findViewById(R.id.navigationAccountImage);
            layout = (LinearLayout) itemView.findViewById(R.id.navigationAccountItem);
		}
	}

    @Override
    protected Class<AbstractNavigationActivityPlugable> getItemClass() {
        return AbstractNavigationActivityPlugable.class;
    }

    @Override
	protected Integer getLayoutResourceId() {
		return R.layout.acc_navigation_account_item;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View convertView) {
		return new NavigationItemHolder(convertView);
	}

	@Override
	public void fillHolderFromItem(final AbstractNavigationActivityPlugable item, NavigationItemHolder holder) {
		holder.image.setImageResource(item.getImageResourceId());

        Integer imageColorResourceId = item.getImageColorResourceId();
        // The image color is optional. When it is null, any earlier color filter is cleared.
        if (imageColorResourceId != null) {
            holder.image.setColorFilter(ContextCompat.getColor(getContext(), imageColorResourceId));
        } else {
            holder.image.clearColorFilter();
        }

		holder.title.setText(item.getTitleResourceId());

        Integer titleColorResourceId = item.getTitleColorResourceId();
        // A fallback color is always chosen because holders are reused: every bind must set a
        // color, or a recycled row would keep the previous item's title color.
        if (titleColorResourceId == null) {
            titleColorResourceId = R.color.evaPaletteBlack8;
        }

        holder.title.setTextColor(ContextCompat.getColor(getContext(), titleColorResourceId));
        // The listener is replaced on each bind and captures the current item, so a recycled row
        // opens the item it now shows. The activity is read when the click happens.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onClick(getActivity());
            }

        });
	}

}
