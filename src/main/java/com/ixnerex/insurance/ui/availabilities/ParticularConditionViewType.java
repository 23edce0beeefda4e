/*
 * Binds condition items with a code, a title and a content text to rows of a recycler list. The
 * view type supplies the row layout, builds a holder by looking up the row's child views once, and
 * fills those views from each item, hiding any part whose text is blank. matchViewType decides
 * which items this type handles, and when the base check fails it also accepts an item whose class
 * directly declares the IConditionItem interface.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.IConditionItem;

public class ParticularConditionViewType extends RecyclerViewType<IConditionItem, ParticularConditionViewType.ParticularConditionHolder> {

	/**
	 * Fragment given at construction and handed back unchanged by getAbstractRecyclerFragment.
	 */
	private AbstractRecyclerFragment abstractRecyclerFragment;

	public ParticularConditionViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		this.abstractRecyclerFragment = abstractRecyclerFragment;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return (R.layout.ins_particular_condition_row);
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		// Child views are looked up once per holder here, so binding, which runs for every
		// recycled row, only has to set text and visibility.
		ParticularConditionHolder particularConditionHolder = new ParticularConditionHolder(view);
		particularConditionHolder.code = (TextView) view.findViewById(R.id.insParticularConditionCode);
		particularConditionHolder.particularConditionContainer = (ViewGroup) view.findViewById(R.id.insParticularConditionContainer);
		particularConditionHolder.title = (TextView) view.findViewById(R.id.insParticularConditionTitle);
		particularConditionHolder.content = (TextView) view.findViewById(R.id.insParticularConditionContent);
		return particularConditionHolder;
	}

	@Override
	public void fillHolderFromItem(IConditionItem conditionItem, ParticularConditionHolder particularConditionHolder) {
		// Each branch sets visibility both ways because holders are reused: a part hidden for one
		// item must be shown again when the row is bound to an item that has that text. For
		// example, an item with a blank code and a filled title and content shows only the title
		// and content.
		if (StringUtils.isNotBlank(conditionItem.getCode())) {
			particularConditionHolder.code.setVisibility(View.VISIBLE);
			particularConditionHolder.code.setText(conditionItem.getCode());
		} else {
			particularConditionHolder.code.setVisibility(View.GONE);
		}
		if (StringUtils.isNotBlank(conditionItem.getTitle())) {
			particularConditionHolder.title.setVisibility(View.VISIBLE);
			particularConditionHolder.title.setText(conditionItem.getTitle());
		} else {
			particularConditionHolder.title.setVisibility(View.GONE);			
		}
		if (StringUtils.isNotBlank(conditionItem.getContent())) {
			particularConditionHolder.content.setVisibility(View.VISIBLE);
			particularConditionHolder.content.setText(conditionItem.getContent());
		} else {
			particularConditionHolder.content.setVisibility(View.GONE);			
		}
	}

	@Override
	@NonNull
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}
	
	public static class ParticularConditionHolder extends RecyclerView.ViewHolder {
		
		private TextView code;
		private ViewGroup particularConditionContainer;
		private TextView title;
		private TextView content;
		
		public ParticularConditionHolder(View itemView) {
			super(itemView);
		}
	}


	@Override
	public Boolean matchViewType(Object item) {
		Boolean isMatch = super.matchViewType(item);
		if (!isMatch) {
			// Items may also match through an implemented interface
			for (Class interf : item.getClass().getInterfaces()) {
				// getInterfaces lists only the interfaces declared by the item's own class. So
				// class A implements IConditionItem matches here, but class B extends A does not,
				// unless the base check already accepted it.
				if (getItemClass().equals(interf)) {
					isMatch = true;
				}			
			}
		}
		return isMatch;
	}

	@Override
	protected Class<IConditionItem> getItemClass() {
		// The same class is compared against the item's interfaces in matchViewType.
		return IConditionItem.class;
	}

}
