/*
 * Two experiment variants, A and B, each carrying a fixed lowercase id that getId hands to the
 * ExperimentHelper variant interface.
 */
package com.ixnerex.analytics;

import com.ixnerex.commons.analytics.ExperimentHelper;

public enum ExampleExperimentVariant implements ExperimentHelper.ExperimentVariant {
    A("a"), B("b");
    
    private String id;
    
    private ExampleExperimentVariant(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
    
    
}
