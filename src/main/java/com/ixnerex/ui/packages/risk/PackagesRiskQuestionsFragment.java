/*
 * Shows the primary and secondary risk questions for a package booking, collects the answers and
 * submits them. A loader use case fetches the questions by the id argument; when it finishes, one
 * RiskQuestionView per question is built into each container. Continue copies each view's answer
 * and runs the send use case, whose listener returns the booking response with RESULT_OK and
 * finishes the activity. Answers are written to the saved state and, after recreation, copied onto
 * matching reloaded questions before the views are built.
 */
package com.ixnerex.ui.packages.risk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.ui.booking.BookingLoadingDialogBuilder;
import com.ixnerex.ui.risk.RiskQuestionView;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class PackagesRiskQuestionsFragment extends AbstractFragment {

	public static final String ID_EXTRA = "idExtra";
	public static final String PACKAGE_RISK_QUESTION_RESPONSE_EXTRA = "packageRiskQuestionResponseExtra";
	/**
	 * The same code is passed to startActivityForResult by PackagesRiskQuestionsActivity.start.
	 */
	public static final int PACKAGES_RISK_QUESTION_REQUEST_CODE = 3;
	private static final String PRIMARY_RISK_QUESTIONS_SAVED = "primaryRiskQuestionsSaved";
	private static final String SECONDARY_RISK_QUESTIONS_SAVED = "secondaryRiskQuestionsSaved";

	private PackagesRiskQuestionsLoaderUseCase packagesRiskQuestionsLoaderUseCase;
	private PackagesSendRiskQuestionsUseCase sendRiskQuestionsUseCase;

	/**
	 * Views are appended in build order and read back in the same order when answers are collected
	 * for sending or saving.
	 */
	private List<RiskQuestionView> primaryRiskQuestionViews = Lists.newArrayList();
	private List<RiskQuestionView> secondaryRiskQuestionViews = Lists.newArrayList();
	/**
	 * Answers restored from the saved state. They are null on a first creation and are applied
	 * only once the loader has finished.
	 */
	private List<RiskQuestion> primarySavedRiskQuestions;
	private List<RiskQuestion> secondarySavedRiskQuestions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		packagesRiskQuestionsLoaderUseCase = new PackagesRiskQuestionsLoaderUseCase();
		packagesRiskQuestionsLoaderUseCase.setId((String) getArgument(ID_EXTRA));

		sendRiskQuestionsUseCase = new PackagesSendRiskQuestionsUseCase();

		// These are the lists written by onSaveInstanceState; the casts back to List<RiskQuestion>
		// are unchecked.
		if (savedInstanceState != null) {
			primarySavedRiskQuestions = (List<RiskQuestion>) savedInstanceState.getSerializable(PRIMARY_RISK_QUESTIONS_SAVED);
			secondarySavedRiskQuestions = (List<RiskQuestion>) savedInstanceState.getSerializable(SECONDARY_RISK_QUESTIONS_SAVED);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.packages_risk_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		findView(R.id.continueButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				// The id comes from the loader's response, not from the argument, so this depends
				// on the loader having completed.
				sendRiskQuestionsUseCase.setId(packagesRiskQuestionsLoaderUseCase.getResponse().getId());
				sendRiskQuestionsUseCase.setPrimaryRiskQuestions(loadUserAnswers(primaryRiskQuestionViews));
				sendRiskQuestionsUseCase.setSecondaryRiskQuestions(loadUserAnswers(secondaryRiskQuestionViews));

				executeUseCase(sendRiskQuestionsUseCase);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// The loader runs with the ONCE trigger and this fragment as listener, so its completion
		// arrives in onFinishUseCase below. The send use case gets its own listener and is
		// executed only from the Continue button.
		onResumeUseCase(packagesRiskQuestionsLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(sendRiskQuestionsUseCase, sendRiskQuestionListener);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Detaches the same use case and listener pairs that onResume attached.
		onPauseUseCase(packagesRiskQuestionsLoaderUseCase, this);
		onPauseUseCase(sendRiskQuestionsUseCase, sendRiskQuestionListener);
	}

	/**
	 * Reached when the loader finishes, because this fragment is its listener. View building and
	 * dismissing the loading indicator are posted to the UI thread.
	 */
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				buildView();
				dismissLoading();
			}

		});
	}

	/**
	 * Saved answers are merged into each loaded group first, so restored views show what the user
	 * had entered before recreation.
	 */
	private void buildView() {
		List<RiskQuestion> primaryRiskQuestions = loadSavedRiskQuestions(primarySavedRiskQuestions, packagesRiskQuestionsLoaderUseCase.getPrimaryRiskQuestions());
		List<RiskQuestion> secondaryRiskQuestions = loadSavedRiskQuestions(secondarySavedRiskQuestions, packagesRiskQuestionsLoaderUseCase.getSecondaryRiskQuestions());
		
		buildRiskViews(primaryRiskQuestions, primaryRiskQuestionViews, (ViewGroup) findView(R.id.primaryQuestionsContainer));
		buildRiskViews(secondaryRiskQuestions, secondaryRiskQuestionViews, (ViewGroup) findView(R.id.secondaryQuestionsContainer));
	}

	// Copies the answers saved before a recreation onto the matching newly loaded questions
	private List<RiskQuestion> loadSavedRiskQuestions(List<RiskQuestion> savedQuestions, List<RiskQuestion> newQuestions) {
		// The loaded list is changed in place and returned. Each saved question gives its answer
		// only to the first similar loaded question. For example, saved [A answered "x"] and
		// loaded [A', B], with A' similar to A, gives A' the answer "x" and leaves B as loaded.
		List<RiskQuestion> riskQuestions = newQuestions;
		
		if (savedQuestions != null && !savedQuestions.isEmpty()) {
		
			for (RiskQuestion savedRiskQuestion : savedQuestions) {
				for (RiskQuestion riskQuestion : riskQuestions) {
					if (riskQuestion.isSimilarQuestion(savedRiskQuestion)) {
						riskQuestion.setUserAnswer(savedRiskQuestion.getUserAnswer());						
						break;
					}					
				}
			}
			
		}
		
		return riskQuestions;
	}

	/**
	 * Each view is kept in risksViews so its answer can be read later, and is also added to the
	 * on-screen container.
	 */
	private void buildRiskViews(List<RiskQuestion> riskQuestions, List<RiskQuestionView> risksViews, ViewGroup questionsContainer) {
		for (RiskQuestion riskQuestion : riskQuestions) {
			RiskQuestionView riskQuestionView = new RiskQuestionView(getActivity(), riskQuestion);
			risksViews.add(riskQuestionView);
			questionsContainer.addView(riskQuestionView);
		}
	}

	/**
	 * Each view's loadAnswer is called before its question is taken. The result is a new list that
	 * holds the views' own RiskQuestion objects.
	 */
	private List<RiskQuestion> loadUserAnswers(List<RiskQuestionView> riskQuestionViews) {
		List<RiskQuestion> riskQuestions = Lists.newArrayList();
		
		for (RiskQuestionView riskQuestionView : riskQuestionViews) {
			riskQuestionView.loadAnswer();
			riskQuestions.add(riskQuestionView.getRiskQuestion());
		}
		
		return riskQuestions;
	}

	/**
	 * Registered for the send use case in onResume. Start shows a booking loading dialog. Finish
	 * puts the booking response in the result intent, sets RESULT_OK and closes the activity.
	 */
	private AndroidUseCaseListener sendRiskQuestionListener = new AndroidUseCaseListener() {

		@Override
		public void onStartUseCase() {
			showLoadingOnUIThread(new BookingLoadingDialogBuilder());
		}

		@Override
		public void onFinishUseCase() {
			dismissLoading();

			Intent resultIntent = new Intent();
			resultIntent.putExtra(PACKAGE_RISK_QUESTION_RESPONSE_EXTRA, sendRiskQuestionsUseCase.getResponse());
			getActivity().setResult(Activity.RESULT_OK, resultIntent);

			getActivity().finish();
		}

		@Override
		protected ActivityIf getActivityIf() {
			return (ActivityIf) getActivity();
		}
	};

	/**
	 * If the loader has not finished, both view lists are empty, so empty lists are saved, and
	 * loadSavedRiskQuestions skips them on restore. The Serializable cast relies on the list type
	 * returned by Lists.newArrayList.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) { 
		outState.putSerializable(PRIMARY_RISK_QUESTIONS_SAVED, (Serializable) loadUserAnswers(primaryRiskQuestionViews) );
		outState.putSerializable(SECONDARY_RISK_QUESTIONS_SAVED, (Serializable) loadUserAnswers(secondaryRiskQuestionViews) );
		
		super.onSaveInstanceState(outState);
	}
}
