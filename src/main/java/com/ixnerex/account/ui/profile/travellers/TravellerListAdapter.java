/*
 * Binds travellers to list rows using a holder. createViewHolderFromConvertView looks up a row's
 * views once, and fillHolderFromItem writes one traveller's name, document number and dividers
 * into them.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;

public class TravellerListAdapter extends BaseHolderArrayAdapter<Traveller, TravellerListAdapter.TravellerHolder> {

	public TravellerListAdapter(Activity activity, int resource) {
		super(activity, resource);
	}

	@Override
	protected void fillHolderFromItem(Traveller item, TravellerHolder holder) {
		holder.name.setText(item.getFullName());
		// The summary shows the document number only when a document exists and its number is not
		// blank. For example, a number of "   " hides the summary. Visibility is set in both
		// branches because rows are reused for other travellers.
		if (item.getDocument() != null && StringUtils.isNotBlank(item.getDocument().getNumber())) {
			holder.passengerSummary.setText(item.getDocument().getNumber());
			holder.passengerSummary.setVisibility(View.VISIBLE);
		} else {
			holder.passengerSummary.setVisibility(View.GONE);			
		}
		// Every row hides its top divider and shows its bottom one, so the rows stack with one
		// separator between each.
		holder.topDivisor.setVisibility(View.GONE);
		holder.bottomDivisor.setVisibility(View.VISIBLE);
	}

	@Override
	protected TravellerHolder createViewHolderFromConvertView(View convertView) {
		TravellerHolder travellerHolder = new TravellerHolder();
		travellerHolder.name = (TextView) findView(convertView, R.id.title);
		travellerHolder.passengerSummary = (TextView) findView(convertView, R.id.fieldSummary);
		travellerHolder.topDivisor = findView(convertView, R.id.topDivisor);
		travellerHolder.bottomDivisor = findView(convertView, R.id.bottomDivisor);
		
		return travellerHolder;
	}

	public static class TravellerHolder {
		protected View bottomDivisor;
		protected TextView name;
		protected TextView passengerSummary;
		protected View topDivisor;
	}
}
