package com.ixnerex.ticketstours.domain;

import java.io.Serializable;
import java.util.List;

public class CancellationPolicy implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> descriptions;
    private List<String> conditions;

    public List<String> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(List<String> descriptions) {
        this.descriptions = descriptions;
    }

    public List<String> getConditions() {
        return conditions;
    }

    public void setConditions(List<String> conditions) {
        this.conditions = conditions;
    }
}
