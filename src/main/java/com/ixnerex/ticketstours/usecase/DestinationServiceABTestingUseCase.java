/*
 * Fetches an A/B testing response for the search's geolocation through the app module's
 * destination service API. doExecute makes the call and stores the result, which callers read
 * afterwards through getAbTestingResponse. The search can be replaced through its setter before
 * execution.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.ABTestingResponse;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

public class DestinationServiceABTestingUseCase extends DefaultAbstractUseCase {

    private DestinationServiceSearch destinationServiceSearch;
    private ABTestingResponse abTestingResponse;

    public DestinationServiceABTestingUseCase(DestinationServiceSearch destinationServiceSearch) {
        super();
        this.destinationServiceSearch = destinationServiceSearch;
    }

    @Override
    protected void doExecute() {
        // The response stays null until doExecute has run; a search without a geolocation passes
        // null to the API.
        abTestingResponse = TicketsToursAppModule.get().getMobileDestinationServiceApiService()
                .getDestinationServiceABTesting(destinationServiceSearch.getGeoLocation());
    }

    public DestinationServiceSearch getDestinationServiceSearch() {
        return destinationServiceSearch;
    }

    public void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
        this.destinationServiceSearch = destinationServiceSearch;
    }

    public ABTestingResponse getAbTestingResponse() {
        return abTestingResponse;
    }

    public void setAbTestingResponse(ABTestingResponse abTestingResponse) {
        this.abTestingResponse = abTestingResponse;
    }

}
