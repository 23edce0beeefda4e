/*
 * Extends the shopping-domain BaseResponse, not the one in this package, with one top-searched
 * flight deals group that is null until set.
 */
package com.ixnerex.service.response;

import com.ixnerex.shopping.domain.BaseResponse;
import com.ixnerex.domain.flight.deals.FlightDailyDealsGroup;

public class FlightDailyDealsGroupResponse extends BaseResponse {

  private FlightDailyDealsGroup topsearched;

  public FlightDailyDealsGroup getTopsearched() {
    return topsearched;
  }

  public void setTopsearched(FlightDailyDealsGroup topsearched) {
    this.topsearched = topsearched;
  }

}
