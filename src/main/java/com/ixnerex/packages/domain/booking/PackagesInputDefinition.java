/*
 * Adds a nullable not-USA-passengers flag to the shared checkout input, where null means the flag
 * was never set, as distinct from false.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.InputDefinition;

/**
 * Extiende {@link InputDefinition} con el indicador de pasajeros no estadounidenses.
 */
public class PackagesInputDefinition extends InputDefinition{

    private static final long serialVersionUID = 5516363487235181737L;
    private Boolean notUsaPassengers;
    
    public Boolean getNotUsaPassengers() {
        return notUsaPassengers;
    }
    
    public void setNotUsaPassengers(Boolean notUsaPassengers) {
        this.notUsaPassengers = notUsaPassengers;
    }
    
}
