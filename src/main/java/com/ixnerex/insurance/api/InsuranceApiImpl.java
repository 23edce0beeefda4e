/*
 * Builds the availability detail view for one insurance offer. It inflates a layout, loads the
 * first image at a size derived from the item dimension resources, fills in the name and
 * description, adds one check row per highlight and wires the conditions link to
 * ConditionsDialogFragment. showAssistanceDetail opens ParticularConditionActivity for a single
 * condition.
 */
package com.ixnerex.insurance.api;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.insurance.InsuranceApi;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IInsurance;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;
import com.ixnerex.insurance.ui.availabilities.ConditionsDialogFragment;
import com.ixnerex.insurance.ui.availabilities.ParticularConditionActivity;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.List;

public class InsuranceApiImpl extends InsuranceApi {

	/**
	 * The image size is recomputed and overwritten on every view build, so it reflects the most
	 * recent call.
	 */
	private String hotelImageSize;

	@Override
	public View getInsuranceAvailabilityDetailView(Context context, final Fragment target, final IInsurance insurance, final IInsuranceDestinationSearch insuranceSearch) {
		// The condition is captured as a final value so the click listener below can pass it to
		// the dialog.
		final ICondition condition = insurance.getParticularCondition();

		// The width and height come from the insItemMaxWidth and insItemMaxHeight dimensions. The
		// fragment must be attached, because its activity is used here.
		this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(context.getResources().getDimension(R.dimen.insItemMaxWidth),
				context.getResources().getDimension(R.dimen.insItemMaxHeight), target.getActivity());

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.ins_availability_detail, null);

		ImageView logoImageView = ((ImageView) view.findViewById(R.id.insAvailabilityImage));
		// Only the first image URL is used. An empty image list makes get(0) throw
		// IndexOutOfBoundsException.
		String tbUrl = ShoppingImageUtils.getUrlWithSize(insurance.getImagesUrls().get(0), this.hotelImageSize);
		ImageLoaderUtils.displayImage(tbUrl, logoImageView, R.drawable.shp_image_placeholder, null, true, true);

		TextView insuranceTextView = ((TextView) view.findViewById(R.id.insAvailabilityName));
		insuranceTextView.setText(insurance.getName());

		TextView insuranceDescriptionTextView = ((TextView) view.findViewById(R.id.insAvailabilityDescription));
		insuranceDescriptionTextView.setText(insurance.getDescription());

		ViewGroup insuranceAvailabilityItemsCheck = ((ViewGroup) view.findViewById(R.id.insAvailabilityItemsCheck));

		List<String> highLights = insurance.getHighlights();
		// Rows are added in list order. An empty highlight list leaves the container with no
		// children.
		for (int i = 0; i < highLights.size(); i++) {
			View highlight = inflater.inflate(R.layout.ins_item_check, null, false);
			TextView checkItem = (TextView) highlight.findViewById(R.id.insItemCheckText);
			checkItem.setText(highLights.get(i));
			insuranceAvailabilityItemsCheck.addView(highlight);
		}

		TextView insuranceConditionsTextView = ((TextView) view.findViewById(R.id.insAvailabilityConditions));
		// Without legal conditions the link is set to GONE, so it takes no space, and no listener
		// is attached.
		if(insurance.hasLegalConditions()) {
			insuranceConditionsTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The target fragment is passed on so the dialog is shown from that fragment's
					// context.
					ConditionsDialogFragment.show(target, insurance.getGeneralConditionUrl(), condition, insurance.getAssistanceType(), insuranceSearch);
				}
			});
		} else {
			insuranceConditionsTextView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void showAssistanceDetail(Context context, ICondition condition, String text) {
		ParticularConditionActivity.start(context, condition, text);
	}
}
