/*
 * Loads risk questions with one use case, shows them as views in two containers, and sends the
 * answers with a second use case when continue is pressed. onCreate reads the launch arguments
 * into both use cases. onResume registers the loader to run once with this fragment as listener,
 * and its finish callback builds the question views. Answers held in the views are written to the
 * saved state and, after recreation, copied onto the freshly loaded questions that match. When
 * sending finishes, the activity ends with RESULT_OK and the send response as an extra.
 */
package com.ixnerex.packages.ui.risk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.BookingLoadingDialogBuilder;
import com.ixnerex.checkout.v1.ui.risk.RiskQuestionView;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.usecase.PackagesRiskQuestionsLoaderUseCase;
import com.ixnerex.packages.usecase.PackagesSendRiskQuestionsUseCase;

import java.io.Serializable;
import java.util.List;

public class PackagesRiskQuestionsFragment extends AbstractFragment {

    public static final String PACKAGE_RISK_QUESTION_RESPONSE_EXTRA = "packageRiskQuestionResponseExtra";

    /**
     * The caller must pass this same code to startActivityForResult and check it in
     * onActivityResult.
     */
    public static final int PACKAGES_RISK_QUESTION_REQUEST_CODE = 3;

    public static final String ID_EXTRA = "idExtra";

    public static final String SEARCH_EXTRA = "searchExtra";

    public static final String SUFFIX = "suffix";

    public static final String TRIP_ID_EXTRA = "tripId";

    /**
     * Bundle keys for the answers captured in onSaveInstanceState; the answers are restored in
     * onCreate.
     */
    private static final String PRIMARY_RISK_QUESTIONS_SAVED = "primaryRiskQuestionsSaved";

    private static final String SECONDARY_RISK_QUESTIONS_SAVED = "secondaryRiskQuestionsSaved";

    private PackageSearch2 packageSearch;

    private PackagesRiskQuestionsLoaderUseCase packagesRiskQuestionsLoaderUseCase;

    private String tripId;

    private String suffix;

    private PackagesSendRiskQuestionsUseCase sendRiskQuestionsUseCase;

    /**
     * Filled by buildRiskViews in question order; loadUserAnswers reads them back when sending or
     * saving state.
     */
    private List<RiskQuestionView> primaryRiskQuestionViews = Lists.newArrayList();

    private List<RiskQuestionView> secondaryRiskQuestionViews = Lists.newArrayList();

    /**
     * Stay null unless the fragment is recreated from saved state, in which case
     * loadSavedRiskQuestions copies their answers onto the loaded questions.
     */
    private List<RiskQuestion> primarySavedRiskQuestions;

    private List<RiskQuestion> secondarySavedRiskQuestions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageSearch = (PackageSearch2) getArgument(SEARCH_EXTRA);
        this.packagesRiskQuestionsLoaderUseCase = new PackagesRiskQuestionsLoaderUseCase();
        // The loader is given the booking id here, before onResume registers it.
        this.packagesRiskQuestionsLoaderUseCase.setId((String) getArgument(ID_EXTRA));
        this.tripId = (String) getArgument(TRIP_ID_EXTRA);
        this.suffix = (String) getArgument(SUFFIX);
        sendRiskQuestionsUseCase = new PackagesSendRiskQuestionsUseCase();
        // Only a recreated fragment has saved answers to restore.
        if (savedInstanceState != null) {
            primarySavedRiskQuestions = (List<RiskQuestion>) savedInstanceState.getSerializable(PRIMARY_RISK_QUESTIONS_SAVED);
            secondarySavedRiskQuestions = (List<RiskQuestion>) savedInstanceState.getSerializable(SECONDARY_RISK_QUESTIONS_SAVED);
        }

    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_risk_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView(R.id.continueButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PackagesAppModule.get().getAnalyticsSender().trackPressBuy(suffix, packageSearch);
                // Sends back the id from the loader's response, so the loader must have finished
                // before continue is pressed.
                sendRiskQuestionsUseCase.setId(packagesRiskQuestionsLoaderUseCase.getResponse().getId());
                sendRiskQuestionsUseCase.setProductId(tripId);

                // Collects each list in its current view order, with the answers currently held in
                // the views.
                sendRiskQuestionsUseCase.setPrimaryRiskQuestions(loadUserAnswers(primaryRiskQuestionViews));
                sendRiskQuestionsUseCase.setSecondaryRiskQuestions(loadUserAnswers(secondaryRiskQuestionViews));
                UseCaseHelper.executeUseCase(sendRiskQuestionsUseCase);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // ONCE makes the loader run a single time, and this fragment receives its onFinishUseCase
        // callback.
        UseCaseHelper.registerUseCase(this.packagesRiskQuestionsLoaderUseCase, this, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(sendRiskQuestionsUseCase, sendRiskQuestionListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering both use cases in onPause pairs with the registration in onResume, so
        // callbacks only arrive while the fragment is resumed.
        UseCaseHelper.unregisterUseCase(this.packagesRiskQuestionsLoaderUseCase, this);
        UseCaseHelper.unregisterUseCase(sendRiskQuestionsUseCase, sendRiskQuestionListener);
    }

    @Override
    public void onFinishUseCase() {
        // Views are only touched on the UI thread, because the finish callback may arrive on
        // another thread.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                buildView();
                dismissLoading();
            }
        });
    }

    private void buildView() {
        // Saved answers are applied before the views are built, so each view starts with its
        // restored answer.
        List<RiskQuestion> primaryRiskQuestions = loadSavedRiskQuestions(primarySavedRiskQuestions, packagesRiskQuestionsLoaderUseCase.getPrimaryRiskQuestions());
        List<RiskQuestion> secondaryRiskQuestions = loadSavedRiskQuestions(secondarySavedRiskQuestions, packagesRiskQuestionsLoaderUseCase.getSecondaryRiskQuestions());
        buildRiskViews(primaryRiskQuestions, primaryRiskQuestionViews, (ViewGroup) findView(R.id.primaryQuestionsContainer));
        buildRiskViews(secondaryRiskQuestions, secondaryRiskQuestionViews, (ViewGroup) findView(R.id.secondaryQuestionsContainer));
    }

    // Copies the answers saved before a recreation onto the matching newly loaded questions
    private List<RiskQuestion> loadSavedRiskQuestions(List<RiskQuestion> savedQuestions, List<RiskQuestion> newQuestions) {
        // Answers are written onto the loader's own question objects, and the same list is
        // returned.
        List<RiskQuestion> riskQuestions = newQuestions;
        if (savedQuestions != null && !savedQuestions.isEmpty()) {
            // For example, if the saved questions are A and B and the loaded ones are B2 and C
            // with B2 similar to B, B2 takes B's answer, A has no match and is dropped, and C
            // keeps its own answer; break stops at the first similar question.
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

    private void buildRiskViews(List<RiskQuestion> riskQuestions, List<RiskQuestionView> risksViews, ViewGroup questionsContainer) {
        // Each view is both tracked in risksViews and added to the container, so the list and the
        // on-screen order stay the same.
        for (RiskQuestion riskQuestion : riskQuestions) {
            RiskQuestionView riskQuestionView = new RiskQuestionView(getActivity(), riskQuestion);
            risksViews.add(riskQuestionView);
            questionsContainer.addView(riskQuestionView);
        }
    }

    private List<RiskQuestion> loadUserAnswers(List<RiskQuestionView> riskQuestionViews) {
        List<RiskQuestion> riskQuestions = Lists.newArrayList();
        for (RiskQuestionView riskQuestionView : riskQuestionViews) {
            // loadAnswer is called on each view before its RiskQuestion is collected; an empty
            // view list gives an empty result.
            riskQuestionView.loadAnswer();
            riskQuestions.add(riskQuestionView.getRiskQuestion());
        }
        return riskQuestions;
    }

    /**
     * Kept as a field so that onResume and onPause register and unregister the same listener
     * instance.
     */
    private AndroidUseCaseListener sendRiskQuestionListener = new AndroidUseCaseListener() {

        @Override
        public void onStartUseCase() {
            // Shows the booking loading dialog while the answers are being sent.
            showLoadingOnUIThread(new BookingLoadingDialogBuilder());
        }

        @Override
        public void onFinishUseCase() {
            dismissLoading();
            Intent resultIntent = new Intent();
            // The send response travels back to the caller under
            // PACKAGE_RISK_QUESTION_RESPONSE_EXTRA.
            resultIntent.putExtra(PACKAGE_RISK_QUESTION_RESPONSE_EXTRA, sendRiskQuestionsUseCase.getResponse());
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        }

        @Override
        protected FragmentIf getFragmentIf() {
            return PackagesRiskQuestionsFragment.this;
        }

    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the answers currently in the views; the cast holds only while loadUserAnswers
        // returns a Serializable list.
        outState.putSerializable(PRIMARY_RISK_QUESTIONS_SAVED, (Serializable) loadUserAnswers(primaryRiskQuestionViews));
        outState.putSerializable(SECONDARY_RISK_QUESTIONS_SAVED, (Serializable) loadUserAnswers(secondaryRiskQuestionViews));
        super.onSaveInstanceState(outState);
    }
}
