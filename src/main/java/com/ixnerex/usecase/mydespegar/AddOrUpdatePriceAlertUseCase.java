/*
 * Creates a price alert or edits an existing one for the logged-in user. doExecuteSafe throws
 * AUTHORIZATION_ERROR for a user that SocialUtils does not report as logged in. It then fills in a
 * missing client from the user's id, picks add or modify by whether the alert has an id, and sends
 * the matching analytics event. A null alert passed to setPriceAlert makes execution a no-op after
 * the login check.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.shopping.domain.pricealerts.Client;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class AddOrUpdatePriceAlertUseCase extends AbstractLoginRequiredUseCase {
    
    private static final long serialVersionUID = -2579831614412017686L;
    
    private PriceAlert        priceAlertRequest;
    
    public void setPriceAlert(PriceAlert request) {
        this.priceAlertRequest = request;
    }
    
    @Override
    protected void doExecuteSafe() {
        User currentUser = SocialUtils.getCurrentUser();
        if(!SocialUtils.isUserLogged(currentUser))
            throw AndroidErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
        
        if ( priceAlertRequest != null ){
            MobileApiService mapiService = AndroidApplication.getMobileApiService();
            if(priceAlertRequest.getClient()==null){
                priceAlertRequest.setClient(new Client(currentUser.getId()));
            }
            // A null id marks a new alert. An alert with id 42 goes to modifyAlert with "42" and
            // the user's level-two token.
            if (priceAlertRequest.getId() == null){
                mapiService.addAlert( priceAlertRequest, currentUser.getLoginCredentials().getTokenLevelTwo());
                DespegarAnalyticsSender.get().trackAddAlert(priceAlertRequest.getType());
            } else {
                mapiService.modifyAlert( priceAlertRequest, priceAlertRequest.getId().toString(), currentUser.getLoginCredentials().getTokenLevelTwo() );
                DespegarAnalyticsSender.get().trackEditAlert(priceAlertRequest.getType());
            }
            
        }
    }
    
}
