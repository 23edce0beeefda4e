/*
 * Holds a hotel's cancellation terms as mapped from JSON: penalty texts, the hours before a
 * penalty applies, and a status string that isFullyRefundable matches against a fixed value.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CancellationPolicy implements Serializable {
    
    private static final long serialVersionUID = 1301808401497554693L;
    private static final String FULLY_REFUNDABLE = "fully_refundable";
    
    @JsonProperty("penalty_description")
    private String penaltyDescription;
    
    /**
     * No setter exists, so this is filled only through the annotated JSON property.
     */
    @JsonProperty("penalty_short_description")
    private String penaltyShortDescription;
    
    /**
     * An int, so a value missing from the JSON leaves 0.
     */
    @JsonProperty("hours_before_penalty")
    private int hoursBeforePenalty;
        
    private String status;
    
    public String getPenaltyDescription() {
        return penaltyDescription;
    }
    
    public void setPenaltyDescription( String penaltyDescription ) {
        this.penaltyDescription = penaltyDescription;
    }
    
    public String getPenaltyShortDescription() {
        return penaltyShortDescription;
    }
        
    public int getHoursBeforePenalty() {
        return this.hoursBeforePenalty;
    }
    
    public void setHoursBeforePenalty( int hoursBeforePenalty ) {
        this.hoursBeforePenalty = hoursBeforePenalty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus( String status ) {
        this.status = status;
    }
    
    /**
     * Case-insensitive; a null status gives false because the constant is the receiver.
     */
    public boolean isFullyRefundable(){
        return FULLY_REFUNDABLE.equalsIgnoreCase( status );
    }

    public boolean hasPenaltyDescription() {
        return StringUtils.isNotBlank( penaltyDescription );
    }
    
}
