/*
 * Fetches the risk questions for the id set through setId from the packages API. It converts the
 * primary and secondary payment question lists into checkout RiskQuestion lists. The raw response
 * and both converted lists are available through the getters after execution and are null before
 * it.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.risk.PackagesRiskQuestionResponse;

import java.util.List;

public class PackagesRiskQuestionsLoaderUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 7186840693207823250L;
    private PackagesRiskQuestionResponse response;
    private List<RiskQuestion> primaryRiskQuestions;
    private List<RiskQuestion> secondaryRiskQuestions;
    private String id;

    @Override
    protected void doExecute() {
        // setId must be called first. If the fetch throws, none of the three fields is reassigned,
        // so any values from an earlier run remain.
        response = PackagesAppModule.getPackagesApiService().getPackagesRiskQuestions(id);
        primaryRiskQuestions = PackageRiskQuestion.convertToRiskQuestions(response.getPrimaryPaymentQuestions());
        secondaryRiskQuestions = PackageRiskQuestion.convertToRiskQuestions(response.getSecondaryPaymentQuestions());
    }

    public void setId(String id) {
        this.id = id;
    }

    public PackagesRiskQuestionResponse getResponse() {
        return response;
    }
    
    public List<RiskQuestion> getPrimaryRiskQuestions() {
        return primaryRiskQuestions;
    }
    
    public List<RiskQuestion> getSecondaryRiskQuestions() {
        return secondaryRiskQuestions;
    }
}
