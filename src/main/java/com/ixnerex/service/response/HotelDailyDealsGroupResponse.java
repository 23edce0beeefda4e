/*
 * Extends the shopping-domain BaseResponse, not the one in this package, with one top-searched
 * hotel deals group that is null until set.
 */
package com.ixnerex.service.response;

import com.ixnerex.shopping.domain.BaseResponse;
import com.ixnerex.domain.hotel.deals.HotelDailyDealsGroup;

public class HotelDailyDealsGroupResponse extends BaseResponse {

  private HotelDailyDealsGroup topsearched;

  public HotelDailyDealsGroup getTopsearched() {
    return topsearched;
  }

  public void setTopsearched(HotelDailyDealsGroup topsearched) {
    this.topsearched = topsearched;
  }

}
