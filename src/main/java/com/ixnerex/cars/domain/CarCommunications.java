/*
 * Serializable holder of one insurance notice text, read back through getInsuranceNotice and
 * reported as available only when StringUtils.isNotBlank accepts it.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

public class CarCommunications implements Serializable{
    
    private static final long serialVersionUID = 8410000483854621816L;
    
    /**
     * Public as well as settable through setInsurance, so code can change it directly without the
     * setter.
     */
    public String insurance;

    public String getInsuranceNotice() {
        return insurance;
    }
    
    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }
    
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
   
    public boolean isInsuranceCommunicationInfoAvailable(){
        return StringUtils.isNotBlank(insurance);
    }
}
