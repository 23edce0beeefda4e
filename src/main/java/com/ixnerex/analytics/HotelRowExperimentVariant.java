/*
 * Old and new hotel-row look as experiment variants; getId returns "old" or "new", never the
 * constant name such as OLD_LOOK_AND_FEEL.
 */
package com.ixnerex.analytics;

import com.ixnerex.commons.analytics.ExperimentHelper;

public enum HotelRowExperimentVariant implements ExperimentHelper.ExperimentVariant {
    OLD_LOOK_AND_FEEL("old"), NEW_LOOK_AND_FEEL("new");

    private String id;

    private HotelRowExperimentVariant(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    } 
}
