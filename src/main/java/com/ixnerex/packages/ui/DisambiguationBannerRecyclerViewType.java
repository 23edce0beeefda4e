/*
 * Recycler row type for the banner that explains a destination disambiguation: the title comes
 * from the reason text and the body from the resolution's highlighted text. When the instance is
 * built as clickable, each holder's main container gets a listener in createViewHolderFromView
 * that asks the callback to change city. isClickable reports the same flag to the base type, so
 * the listener and the base type's clickable setting always agree.
 */
package com.ixnerex.packages.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.Disambiguation;

public class DisambiguationBannerRecyclerViewType extends
		RecyclerViewType<Disambiguation, DisambiguationBannerRecyclerViewType.DisambiguationBannerViewHolder> {

	private AbstractRecyclerFragment abstractRecyclerFragment;

	private OnDisambiguationClickListener mCallBack;

	/**
	 * Set only by the constructor; it decides both whether holders get a click listener and what
	 * isClickable returns.
	 */
	private boolean isClickableBanner = true;

	public DisambiguationBannerRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment,
			OnDisambiguationClickListener mCallBack, boolean isClickableBanner) {
		this.abstractRecyclerFragment = abstractRecyclerFragment;
		this.mCallBack = mCallBack;
		this.isClickableBanner = isClickableBanner;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.pkg_disambiguation_banner;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {

		DisambiguationBannerViewHolder viewHolder = new DisambiguationBannerViewHolder(view);

		viewHolder.disambiguationTitle = (TextView) findView(view, R.id.pkgTitle);
		viewHolder.disambiguationText = (TextView) findView(view, R.id.pkgText);
		viewHolder.mainContainer = (ViewGroup) findView(view, R.id.pkgMainContainer);

		// The listener is attached once per holder instead of on each bind because the callback
		// does not depend on the bound item.
		if (isClickableBanner) {
			viewHolder.mainContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCallBack != null) {
						mCallBack.onChangeCityClickListener();
					} else {
						// A missing callback fails only when the banner is actually tapped, not
						// when the row type is built.
						throw new RuntimeException(this.toString() + " must implement OnDisambiguationClickListener");
					}
				}
			});
		}

		return viewHolder;
	}

	@Override
	public void fillHolderFromItem(Disambiguation item, DisambiguationBannerViewHolder holder) {
		// Every bound item needs a non-null reason and resolution, since both are dereferenced
		// without checks.
		holder.disambiguationTitle.setText(item.getReason().getText());
		holder.disambiguationText.setText(item.getResolution().getHighLightedText());

	}

	@Override
	protected Boolean isClickable() {
		return isClickableBanner;
	}

	public interface OnDisambiguationClickListener {
		void onChangeCityClickListener();
	}

	@NonNull
	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}

	@Override
	protected Class<Disambiguation> getItemClass() {
		return Disambiguation.class;
	}

	static class DisambiguationBannerViewHolder extends RecyclerView.ViewHolder {

		private TextView disambiguationTitle;
		private TextView disambiguationText;
		private ViewGroup mainContainer;

		public DisambiguationBannerViewHolder(View itemView) {
			super(itemView);
		}
	}
}
