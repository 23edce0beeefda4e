/*
 * Loads one landing promotion by id through LadingsLoaderUseCase and renders it as header and body
 * sections, a phone-sized image, and terms and conditions. The use case is registered on each
 * resume and unregistered on each pause. Its start callback shows the loading layout, and its
 * finish callback fills the views on the UI thread and sends the landing-shown analytics event. A
 * failure is routed to an error dialog whose positive action returns home. Tapping the image or a
 * button follows the landing's action URL and closes the activity.
 */
package com.ixnerex.promotions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.landing.LandingDefinitionResponse;
import com.ixnerex.promotions.domain.landing.LandingSectionDefinition;
import com.ixnerex.promotions.usecase.LadingsLoaderUseCase;

public class PromotionLandingFragment extends AbstractFragment {

	private LadingsLoaderUseCase ladingsLoaderUseCase;
	private String landingPromotionId;
	private LoadingLayout loadingContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is retained across configuration changes, so this method and the use-case
		// creation below run once per fragment instance, not once per rotation.
		setRetainInstance(true);
		landingPromotionId = getArgument(PromotionLandingActivity.LANDING_PROMOTION_ID);
		ladingsLoaderUseCase = new LadingsLoaderUseCase();
		ladingsLoaderUseCase.setId(this.landingPromotionId);
		// Any error dialog already held by the fragment manager under the PromotionErrorDialog tag
		// is dismissed.
		dismissErrorDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.prm_promotion_landing_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingContainer = findView(R.id.loadingContainer);
	}

	private void updateView(final LandingDefinitionResponse landingDefinition) {
		// An empty URL makes every action listener a no-op.
		String actionUrl = "";
		if (landingDefinition.getAction() != null) {
			actionUrl = landingDefinition.getAction().getUrl();
		}
		updateLandingSection(this.findView(R.id.header), landingDefinition.getHeader(), actionUrl);
		updateLandingSection(this.findView(R.id.body), landingDefinition.getBody(), actionUrl);
		updateLandingImage(landingDefinition, actionUrl);
		updateText((TextView) this.findView(R.id.terms_and_condition), landingDefinition.getTermsAndconditions());

		// The terms container is shown even when the terms text is empty.
		findView(R.id.terms_and_condition_container).setVisibility(View.VISIBLE);
	}

	private void updateLandingImage(LandingDefinitionResponse landingDefinition, String actionUrl) {
		ImageView imageView = this.findView(R.id.landingImage);
		String phoneImageUrl = landingDefinition.getPhoneImage() == null ? null : landingDefinition.getPhoneImage().getUrl();
		// The image is requested at screen width, converted to dp above mdpi, with a size segment
		// appended after a slash. A blank URL leaves the image view as inflated.
		if (StringUtils.isNotBlank(phoneImageUrl)) {
			int imageWidth = ScreenUtils.getScreenWidthPx();
			if (!ScreenUtils.isLdpiDensity() && !ScreenUtils.isMdpiDensity()) {
				imageWidth = ScreenUtils.convertPixelsToDp(imageWidth, this.getContext());
			}
			String imageSize = ImageLoaderUtils.getImageSizeWithProportionalHeight(imageWidth);
			ImageLoaderUtils.displayImageWithoutDefault(phoneImageUrl + "/" + imageSize, imageView, true, true);

			imageView.setOnClickListener(getActionClickListener(actionUrl));

			imageView.setVisibility(View.VISIBLE);
		}
	}

	private void updateLandingSection(View sectionView, LandingSectionDefinition landingSectionDefinition, String actionUrl) {
		// A null section leaves its view untouched. The image, texts and button label are each set
		// only when present, but the button always gets the action listener.
		if (landingSectionDefinition != null) {
			sectionView.setVisibility(View.VISIBLE);

			if (landingSectionDefinition.getImageUrl() != null) {
				ImageView imageView = (ImageView) sectionView.findViewById(R.id.image);
				ImageLoaderUtils.displayImageWithoutDefault(landingSectionDefinition.getImageUrl().getUrl(), imageView, true, true);
				imageView.setVisibility(View.VISIBLE);
			}

			updateText((TextView) sectionView.findViewById(R.id.title), landingSectionDefinition.getTitle());
			updateText((TextView) sectionView.findViewById(R.id.subtitle), landingSectionDefinition.getSubtitle());
			updateText((TextView) sectionView.findViewById(R.id.description), landingSectionDefinition.getDescription());

			Button button = (Button) sectionView.findViewById(R.id.button);
			updateText(button, landingSectionDefinition.getButtonText());
			button.setOnClickListener(getActionClickListener(actionUrl));
		}
	}

	private View.OnClickListener getActionClickListener(final String actionUrl) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a non-empty URL the internal intent is started and the hosting activity
				// finished; otherwise the click does nothing.
				if (StringUtils.isNotEmpty(actionUrl)) {
					Intent intent = UriUtils.createInternalIntent(getContext(), actionUrl);
					startActivity(intent);
					getActivity().finish();
				}
			}
		};
	}

	private void updateText(TextView textView, String text) {
		// Null or empty text leaves the view unchanged, including its visibility.
		if (StringUtils.isNotEmpty(text)) {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration happens on every resume with the ONCE trigger and is undone in onPause.
		UseCaseHelper.registerUseCase(ladingsLoaderUseCase, this, UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(ladingsLoaderUseCase, this);
	}

	@Override
	public void onStartUseCase() {
		loadingContainer.showLoading(this);
	}

	@Override
	public void onFinishUseCase() {
		// The view updates and the hiding of the loading layout are posted to the UI thread.
		this.executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				updateView(ladingsLoaderUseCase.getLandingDefinition());
				loadingContainer.setLoading(false);
				PromotionsAppModule.get().getAnalyticsSender().trackLandingPromotionShow(landingPromotionId);
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// The go-home strategy is attached to the exception before the base handler runs.
		DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new GoHomeErrorDialogStrategy());
		super.onFinishFailedUseCase(abstractException);
	}

	private void dismissErrorDialog() {
		Fragment errorDialog = getFragmentManager().findFragmentByTag(PromotionErrorDialog.class.getSimpleName());
		if (errorDialog != null) {
			((DialogFragment) errorDialog).dismiss();
		}
	}

	/**
	 * Error dialog whose positive button opens the home activity and finishes the host.
	 * dismissErrorDialog looks for this class's simple name as the tag.
	 */
	public static class PromotionErrorDialog extends AlertDialogFragment {
		public static PromotionErrorDialog getInstance() {
			PromotionErrorDialog dialog = new PromotionErrorDialog();
			return dialog;
		}

		@Override
		protected void onPositiveClick() {
			CoreAndroidApplication.get().startHomeActivity(getActivity());
			getActivity().finish();
		}
	}
}
