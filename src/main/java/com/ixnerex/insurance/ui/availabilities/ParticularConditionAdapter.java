/*
 * Binds condition items to list rows through a holder: the base adapter inflates the row layout
 * passed to the constructor, asks createViewHolderFromConvertView to look up the row's text views,
 * and then calls fillHolderFromItem to copy each item's code, title and content into them. A blank
 * field is hidden rather than shown empty, and no row can be selected.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.IConditionItem;

public class ParticularConditionAdapter extends BaseHolderArrayAdapter<IConditionItem, ParticularConditionAdapter.ParticularConditionHolder> {

	public ParticularConditionAdapter(Context context) {
		super(context, R.layout.ins_particular_condition_row);
	}

	@Override
	protected void fillHolderFromItem(IConditionItem particularCondition, ParticularConditionHolder particularConditionHolder) {
		
		// Each of the three fields follows the same rule: it is visible with its text when
		// non-blank and GONE otherwise. Setting visibility in both branches keeps a reused row
		// from keeping the last item's state, e.g. a row first filled for an item with a blank
		// title and later for one with title text.
		if (StringUtils.isNotBlank(particularCondition.getCode())) {
			particularConditionHolder.code.setVisibility(View.VISIBLE);
			particularConditionHolder.code.setText(particularCondition.getCode());
		} else {
			particularConditionHolder.code.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNotBlank(particularCondition.getTitle())) {
			particularConditionHolder.title.setVisibility(View.VISIBLE);
			particularConditionHolder.title.setText(particularCondition.getTitle());
		} else {
			particularConditionHolder.title.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNotBlank(particularCondition.getContent())) {
			particularConditionHolder.content.setVisibility(View.VISIBLE);
			particularConditionHolder.content.setText(particularCondition.getContent());
		} else {
			particularConditionHolder.content.setVisibility(View.GONE);
		}
	}

	/**
	 * Returning false for every position makes all rows non-clickable, so the list only displays
	 * conditions.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	protected ParticularConditionHolder createViewHolderFromConvertView(View convertView) {
		// Each view is looked up once here, so fillHolderFromItem can write to the holder's fields
		// without further findViewById calls.
		ParticularConditionHolder particularConditionHolder = new ParticularConditionHolder();
		particularConditionHolder.code = (TextView) convertView.findViewById(R.id.insParticularConditionCode);
		particularConditionHolder.particularConditionContainer = (ViewGroup)convertView.findViewById(R.id.insParticularConditionContainer);
		particularConditionHolder.title = (TextView) convertView.findViewById(R.id.insParticularConditionTitle);
		particularConditionHolder.content = (TextView) convertView.findViewById(R.id.insParticularConditionContent);
		return particularConditionHolder;
	}

	public static class ParticularConditionHolder {
		private TextView code;
		private ViewGroup particularConditionContainer;
		private TextView title;
		private TextView content;
    }
}
