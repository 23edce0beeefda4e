/*
 * Request body for starting a car checkout, mapped to JSON by the snake_case names on its fields:
 * the chosen search item, a session id, and the special-offer and rate-code filters.
 */
package com.ixnerex.cars.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CarStartCheckoutData {

    @JsonProperty("search_item_id")
    private String searchItemId;

    @JsonProperty("threat_metrix_session_id")
    private String threatMetrixSessionId;

    @JsonProperty("filter_special")
    private Boolean filterSpecial;

    @JsonProperty("filter_rate_code")
    private List<String> filterRateCode;

    @JsonProperty("include_special")
    private Boolean includeSpecial;

    public String getSearchItemId() {
        return searchItemId;
    }

    public void setSearchItemId(String searchItemId) {
        this.searchItemId = searchItemId;
    }

    public String getThreatMetrixSessionId() {
        return threatMetrixSessionId;
    }

    public void setThreatMetrixSessionId(String threatMetrixSessionId) {
        this.threatMetrixSessionId = threatMetrixSessionId;
    }

    /**
     * Returns null until the setter is called; the setter takes a primitive, so once set the value
     * is never null.
     */
    public Boolean isIncludeSpecial() {
        return includeSpecial;
    }

    public void setIncludeSpecial(boolean includeSpecial) {
        this.includeSpecial = includeSpecial;
    }

    /**
     * Same null rule as isIncludeSpecial: null until set, never null afterwards.
     */
    public Boolean isFilterSpecial() {
        return filterSpecial;
    }

    public void setFilterSpecial(boolean filterSpecial) {
        this.filterSpecial = filterSpecial;
    }

    public List<String> getFilterRateCode() {
        return filterRateCode;
    }

    public void setFilterRateCode(List<String> filterRateCode) {
        this.filterRateCode = filterRateCode;
    }
}
