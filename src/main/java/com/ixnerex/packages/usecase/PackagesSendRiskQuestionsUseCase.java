/*
 * Books a package from risk-question answers. The caller sets the booking id, the product id and
 * the primary and secondary question lists. innerExecute then converts both lists into answers and
 * posts a PackagesBookingDefinition through the packages API service. It keeps the reply for
 * getResponse. A reply that is not OK is also reported to the checkout analytics sender as a
 * checkout error, under the packages app module.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.PackagesBookingDefinition;
import com.ixnerex.packages.domain.booking.PackagesBookingResponse;

import java.util.List;

/**
 * Send risk questions to the backend
 */
public class PackagesSendRiskQuestionsUseCase extends AbstractBookingUseCase {
    
    /**
     * Explicit serialization version, so deserialization does not rely on a computed one.
     */
    private static final long serialVersionUID = -582543644339925674L;
    
    private String productId;
    private List<RiskQuestion> primaryRiskQuestions;
    private List<RiskQuestion> secondaryRiskQuestions;
    private PackagesBookingResponse response;
    private String id;
    
    
    /**
     * Every setter must be called before this runs, since each field is read only here. The
     * product id becomes the trip id, and the separate id is the first argument to bookPackage.
     */
    @Override
    protected void innerExecute() {
        PackagesBookingDefinition bookingDefinition = new PackagesBookingDefinition();
        bookingDefinition.setTripId(getProductId());
        bookingDefinition.setPrimaryAnswers(DefaultAnswerDefinition.buildAnswers(this.primaryRiskQuestions));
        bookingDefinition.setSecondaryAnswers(DefaultAnswerDefinition.buildAnswers(this.secondaryRiskQuestions));
        response = PackagesAppModule.getPackagesApiService().bookPackage(id, bookingDefinition);
        // A failed booking still leaves response set, so getResponse returns the failing reply
        // rather than null.
        if (!response.isResponseOk()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(),
                    response.getTrackingBookingStatus());
        }
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getProductId() {
        return productId;
    }
    
    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    public void setPrimaryRiskQuestions(List<RiskQuestion> riskQuestions) {
        this.primaryRiskQuestions = riskQuestions;
    }
    
    public void setSecondaryRiskQuestions(List<RiskQuestion> riskQuestions) {
        this.secondaryRiskQuestions = riskQuestions;
    }
    
    /**
     * Null until innerExecute has run.
     */
    public PackagesBookingResponse getResponse() {
        return response;
    }
    
    @Override
    protected AppModule getAppModule() {
        return PackagesAppModule.get();
    }
}
