/*
 * Shows a list of risk questions, collects the answers and sends them with a session ticket
 * through a use case supplied by a subclass. It then hands the response back to the launching
 * activity. Arguments are read once in onCreate and the fragment is retained, so its fields and
 * use case outlive re-creation of its views. Subclasses provide the use case and, on 10-inch
 * landscape screens, a side panel with booking details. The send button's click, the listener
 * registered in onResume and onFinishUseCase form the path from the answers to RESULT_OK.
 */
package com.ixnerex.ui.risk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.PriceCalculator;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.ui.booking.BookingLoadingDialogBuilder;
import com.ixnerex.ui.promotions.BannerViewFactory;
import com.ixnerex.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractSimpleRiskQuestionsFragment extends AbstractFragment {

	/**
	 * These keys are shared with the launching activities' putExtra calls; renaming one side
	 * without the other leaves the argument null.
	 */
	public static final String RISK_QUESTIONS_EXTRA = "riskQuestionsExtra";
	public static final String SESSION_TICKET_EXTRA = "sessionTicket";
	public static final String RISK_QUESTION_RESPONSE_EXTRA = "riskQuestionResponse";
	public static final String DISCOUNT_EXTRA = "discount_extra";

	private CurrentConfiguration currentConfiguration;
	private String sessionTicket;
	private List<RiskQuestion> riskQuestions;
	private List<RiskQuestionView> riskQuestionViews = Lists.newArrayList();
	private NormalizedPayment selectedPayment;
	private Promotion discount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		// The keys "currentConfiguration" and "selectedPayment" are literals and must match the
		// strings the launching activities use.
		this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		this.sessionTicket = (String) getArgument(SESSION_TICKET_EXTRA);
		// This is an unchecked cast. onCreateView iterates this list, so a missing argument fails
		// there.
		this.riskQuestions = (List<RiskQuestion>) getArgument(RISK_QUESTIONS_EXTRA);
		this.discount = (Promotion) getArgument(DISCOUNT_EXTRA);
		this.selectedPayment = (NormalizedPayment) getArgument("selectedPayment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.risk_questions_fragment, null);
		ViewGroup questionsContainer = (ViewGroup) view.findViewById(R.id.questionsContainer);

		// The instance is retained, so onCreateView can run again on the same object. Clearing
		// drops the views from the previous layout, so loadAnswers only reads the views now shown.
		this.riskQuestionViews.clear();
		for (RiskQuestion riskQuestion : this.riskQuestions) {
			RiskQuestionView riskQuestionView = new RiskQuestionView(getActivity(), riskQuestion);
			this.riskQuestionViews.add(riskQuestionView);
			questionsContainer.addView(riskQuestionView);
		}

		// On 10-inch landscape screens the subclass side panel supplies the button, which is
		// relabeled to next, and the booking details scroll view is scrolled to its bottom. On
		// other screens the layout's own next button is used.
		if (ScreenUtils.is10InchesLand()) {
			View sideView = onCreateRightSideView(inflater, container, savedInstanceState);
			Button buttonPurchase = (Button) sideView.findViewById(R.id.purchaseButton);
			buttonPurchase.setText(R.string.next);
			setListener(buttonPurchase);
			((LinearLayout) view.findViewById(R.id.side_container)).addView(sideView);
			ScrollView scroll = (ScrollView) view.findViewById(R.id.bookingDetailsScrollView);
			AndroidUtils.scrollToBottom(scroll);
		} else {
			setListener((Button) view.findViewById(R.id.next));
		}

		return view;
	}

	/**
	 * Adds the discount banner into the discountAmountTotalContainer of the given panel, but only
	 * when the calculator reports that a discount is applied. Otherwise the container is left
	 * untouched.
	 */
	protected void loadDiscountBanner(View panelView, PriceCalculator priceCalculator, ICurrency checkoutCurrency) {
		if (priceCalculator.isDiscountApplied()) {
			ViewGroup bannerContainer = (ViewGroup) panelView.findViewById(R.id.discountAmountTotalContainer);
			BannerViewFactory.addDiscountAmountBanner(bannerContainer, priceCalculator, priceCalculator.getDiscount()
					.getDiscountAmountBanner(), checkoutCurrency);
		}
	}

	private void setListener(Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Answers are loaded from the views first. Then the same riskQuestions list and
				// the session ticket are set on the subclass use case before it runs.
				loadAnswers();
				AbstractSimpleSendRiskQuestionsUseCase<?> useCase = getSendRiskQuestionsUseCase();
				useCase.setRiskQuestions(riskQuestions);
				useCase.setSessionTicket(sessionTicket);
				executeUseCase(useCase);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as the listener of the subclass use case. The subclass must
		// therefore create the use case in its own onCreate, which runs before onResume.
		onResumeUseCase(getSendRiskQuestionsUseCase(), this);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(getSendRiskQuestionsUseCase(), this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Loads the current answers from the views whenever state is saved, not only when the user
		// sends.
		loadAnswers();
	}

	private void loadAnswers() {
		for (RiskQuestionView riskQuestionView : this.riskQuestionViews) {
			riskQuestionView.loadAnswer();
		}
	}

	@Override
	public void onStartUseCase() {
		// Shows the booking loading dialog on the UI thread while the send runs.
		showLoadingOnUIThread(new BookingLoadingDialogBuilder());
	}

	@Override
	public void onFinishUseCase() {
		// Runs on the UI thread because it touches the loading dialog and the activity. The risk
		// response is cast to Serializable to fit in the result intent, and finish delivers
		// RESULT_OK to the caller.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissLoading();
				Intent resultIntent = new Intent();
				resultIntent.putExtra(RISK_QUESTION_RESPONSE_EXTRA, (Serializable) getSendRiskQuestionsUseCase().getRiskResponse());
				getActivity().setResult(Activity.RESULT_OK, resultIntent);
				getActivity().finish();
			}
		});
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return false;
	}

	/**
	 * Called only on 10-inch landscape screens. The returned view must contain a purchaseButton,
	 * which is relabeled to next and wired to the send handler.
	 */
	protected abstract View onCreateRightSideView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	protected abstract AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase();

	protected CurrentConfiguration getCurrentConfiguration() {
		return this.currentConfiguration;
	}

	protected String getSessionTicket() {
		return this.sessionTicket;
	}

	protected NormalizedPayment getSelectedPayment() {
		return this.selectedPayment;
	}

	protected Promotion getDiscount() {
		return discount;
	}

	protected List<RiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}
}
