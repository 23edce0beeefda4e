/*
 * Binds one sibling-city card in a recycler list: the title, the HTML-formatted text and the
 * button label come from a SiblingCityInfo, and the button reports that city's destination and
 * name to the given listener.
 */
package com.ixnerex.hotels.ui.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.list.SiblingCityInfo;
import com.ixnerex.shopping.util.ShoppingStringsUtils;

public class SiblingCityViewHolder extends RecyclerView.ViewHolder {

	private TextView siblingCitiesTitle;
	private TextView siblingCitiesDisplayText;
	private Button siblingCitiesButtonText;

	public SiblingCityViewHolder(View itemView) {
		super(itemView);

		// Views are looked up once here, so binding does no lookups.
		this.siblingCitiesTitle = (TextView) itemView.findViewById(R.id.siblingCitiesTitle);
		this.siblingCitiesDisplayText = (TextView) itemView.findViewById(R.id.siblingCitiesDisplayText);
		this.siblingCitiesButtonText = (Button) itemView.findViewById(R.id.siblingCitiesButtonText);
	}

	/**
	 * Carga los valores de la ciudad similar
	 */
	public void fillHolder(final SiblingCityInfo siblingCityInfo, final OnSiblingCityClickListener clickListener) {


		this.siblingCitiesTitle.setText(siblingCityInfo.getTitle());
		this.siblingCitiesDisplayText.setText(ShoppingStringsUtils.getHtmlFormattedString(siblingCityInfo.getDisplayText()));
		this.siblingCitiesButtonText.setText(siblingCityInfo.getButtonText());

		// A new listener is set on every bind, so a recycled holder reports the city it was last
		// filled with, not an earlier one.
		this.siblingCitiesButtonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.onSiblingCityClickSeeHotels(siblingCityInfo.getDestination(),siblingCityInfo.getName());
			}
		});

	}
}
