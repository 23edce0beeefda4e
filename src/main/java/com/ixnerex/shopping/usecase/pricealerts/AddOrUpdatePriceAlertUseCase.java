/*
 * Creates or edits the given price alert for the signed-in user through the subscriptions service
 * and reports the action to analytics. Whether the alert has an id decides between add and modify,
 * and isUpdate records which branch ran.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.api.ShoppingMapiSubscriptionsService;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.Client;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

public class AddOrUpdatePriceAlertUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -2579831614412017686L;

    private PriceAlert priceAlertRequest;

    /**
     * This flag is set only when an alert was provided. If execution runs with no alert, it keeps
     * its previous value.
     */
    private boolean update;

    public void setPriceAlert(PriceAlert request) {
        this.priceAlertRequest = request;
    }

    @Override
    protected void doExecute() {

        DespegarUserManager useManager = AccountApi.get().getDespegarUserManager();
        IUser currentUser = useManager.getCurrentUser();

        if (priceAlertRequest != null) {

            ShoppingMapiSubscriptionsService mapiService = ShoppingAppModule.get().getShoppingMapiSubscriptionsService();

            // An alert without a client is assigned to the current user's id before it is sent.
            if (priceAlertRequest.getClient() == null) {
                priceAlertRequest.setClient(new Client(currentUser.getId()));
            }
            // A null id marks a new alert. Otherwise the alert is modified under its own id,
            // converted to a string.
            if (priceAlertRequest.getId() == null) {
                this.update = false;
                mapiService.addAlert(priceAlertRequest);
                ShoppingAppModule.get().getAnalyticsSender().trackAddAlert(priceAlertRequest.getType());
            } else {
                this.update = true;
                mapiService.modifyAlert(priceAlertRequest, priceAlertRequest.getId().toString());
                ShoppingAppModule.get().getAnalyticsSender().trackEditAlert(priceAlertRequest.getType());
            }
        }
    }

    public boolean isUpdate() {
        return update;
    }
}
