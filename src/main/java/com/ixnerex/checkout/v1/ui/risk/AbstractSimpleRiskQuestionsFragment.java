/*
 * Base fragment that shows one RiskQuestionView per question from its arguments. On the next
 * button it writes each answer back into the question objects and sends them with the session
 * ticket through a use case that the subclass supplies. The fragment listens to that use case only
 * between onResume and onPause. It shows a loading dialog when the use case starts. When the use
 * case finishes, the fragment returns the risk response to the activity as RESULT_OK and finishes
 * the activity. Subclasses provide the product type, buy tracking and the use case, and may add
 * their own validation.
 */
package com.ixnerex.checkout.v1.ui.risk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.BookingLoadingDialogBuilder;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractSimpleRiskQuestionsFragment extends AbstractFragment {

    public static final String DISCOUNT_EXTRA = "discount_extra";

    public static final String RISK_QUESTION_RESPONSE_EXTRA = "riskQuestionResponse";

    public static final String RISK_QUESTIONS_EXTRA = "riskQuestionsExtra";
    public static final String SESSION_TICKET_EXTRA = "sessionTicket";
    private List<RiskQuestionView> riskQuestionViews = Lists.newArrayList();

    private CurrentConfiguration currentConfiguration;
    private String sessionTicket;
    private List<RiskQuestion> riskQuestions;
    private IDiscount discount;
    private NormalizedPayment selectedPayment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps riskQuestions, with the user answers that loadAnswers wrote
        // into them, across configuration changes; recreated views read those answers back when
        // they are built.
        setRetainInstance(true);

        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        sessionTicket = (String) getArgument(SESSION_TICKET_EXTRA);

        riskQuestions = (List<RiskQuestion>) getArgument(RISK_QUESTIONS_EXTRA);
        discount = (IDiscount) getArgument(DISCOUNT_EXTRA);
        // Read under a literal key rather than a constant, so callers must supply the payment
        // under "selectedPayment".
        selectedPayment = (NormalizedPayment) getArgument("selectedPayment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup questionsContainer = (ViewGroup) view.findViewById(R.id.questionsContainer);
        // onViewCreated runs again on a retained fragment whenever its view is recreated. Without
        // the clear, loadAnswers would also walk the views of the discarded layout.
        riskQuestionViews.clear();
        for (RiskQuestion riskQuestion : riskQuestions) {
            RiskQuestionView riskQuestionView = new RiskQuestionView(getActivity(), riskQuestion);
            riskQuestionViews.add(riskQuestionView);
            questionsContainer.addView(riskQuestionView);
        }

        setListener((Button) view.findViewById(R.id.next));
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.chk_risk_questions_fragment;
    }

    private void setListener(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPressBuy();
                // Tracking runs on every tap. Answers are copied into riskQuestions and sent only
                // when the subclass validation passes.
                if(doExtraValidations()){
                    loadAnswers();
                    // This must return the same instance on every call: onResume registers it,
                    // onPause unregisters it, and onFinishUseCase reads the response from it.
                    AbstractSimpleSendRiskQuestionsUseCase<?> sendRiskQuestionsUseCase = getSendRiskQuestionsUseCase();
                    sendRiskQuestionsUseCase.setRiskQuestions(riskQuestions);
                    sendRiskQuestionsUseCase.setSessionTicket(sessionTicket);
                    UseCaseHelper.executeUseCase(sendRiskQuestionsUseCase);
                }
            }
        });
    }

    protected boolean doExtraValidations(){
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(getSendRiskQuestionsUseCase(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(getSendRiskQuestionsUseCase(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Answers go into the retained RiskQuestion objects, not into outState, so the rebuilt
        // views can restore them.
        loadAnswers();
    }

    private void loadAnswers() {
        for (RiskQuestionView riskQuestionView : riskQuestionViews) {
            riskQuestionView.loadAnswer();
        }
    }

    @Override
    public void onStartUseCase() {
        showLoadingOnUIThread(new BookingLoadingDialogBuilder());
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                Intent resultIntent = new Intent();
                // Intent extras need a Serializable value, hence the cast on the use case's risk
                // response.
                resultIntent.putExtra(RISK_QUESTION_RESPONSE_EXTRA, (Serializable) getSendRiskQuestionsUseCase()
                        .getRiskResponse());
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();

            }
        });
    }

    @Override
    public Boolean goBackOnError(AbstractException exception) {
        return false;
    }

    protected CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    
    protected NormalizedPayment getSelectedPayment() {
        return selectedPayment;
    }
    
    protected IDiscount getDiscount() {
        return discount;
    }
    
    
    protected List<RiskQuestion> getRiskQuestions() {
        return riskQuestions;
    }
    
    
    protected abstract ProductType getProductType();
    protected abstract void trackPressBuy();
    protected abstract AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase();
}
