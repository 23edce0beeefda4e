/*
 * Submits a package booking with the user's risk answers. It builds a booking definition from the
 * primary and secondary question lists, sends it with the id through the packages API and keeps
 * the response. The caller sets the id and both lists before execution and reads getResponse
 * afterwards, as the risk questions fragment does in its Continue handler and its listener.
 */
package com.ixnerex.ui.packages.risk;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackagesBookingResponse;
import com.ixnerex.domain.packages.PackagesBookingWorkflowStatus;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.usecase.booking.packages.PackageAnswerDefinition;
import com.ixnerex.usecase.booking.packages.PackagesBookingDefinition;

import java.util.List;

public class PackagesSendRiskQuestionsUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -582543644339925674L;

    private String id;
    private PackagesBookingResponse response;

    private List<RiskQuestion> primaryRiskQuestions;
    private List<RiskQuestion> secondaryRiskQuestions;

    @Override
    protected void doExecute() {
        PackagesBookingDefinition packagesBookingDefinition = new PackagesBookingDefinition();

        // Each group of questions is turned into its own answer list, so primary and secondary
        // answers stay separate in the request.
        packagesBookingDefinition.setPrimaryAnswers(PackageAnswerDefinition.buildAnswers(primaryRiskQuestions));
        packagesBookingDefinition.setSecondaryAnswers(PackageAnswerDefinition.buildAnswers(secondaryRiskQuestions));

        response = AndroidApplication.getPackagesApiService().bookPackage(id, packagesBookingDefinition);

        // A response that is not OK is tracked as a checkout error under the name of its next
        // step, falling back to ERROR when the next step is null. The response is stored in either
        // case, and getResponse returns it.
        if (!response.isResponseOk()) {
            PackagesBookingWorkflowStatus status = response.getNextStep() != null ? response.getNextStep() : PackagesBookingWorkflowStatus.ERROR;
            DespegarAnalyticsSender.get().trackCheckoutError(ProductType.PACKAGE, status.name());
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrimaryRiskQuestions(List<RiskQuestion> riskQuestions) {
        this.primaryRiskQuestions = riskQuestions;
    }

    public void setSecondaryRiskQuestions(List<RiskQuestion> riskQuestions) {
        this.secondaryRiskQuestions = riskQuestions;
    }

    public PackagesBookingResponse getResponse() {
        return response;
    }

}
