package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;
import java.util.List;

/**
 * Other airports the user can pick instead of the chosen one.
 */
public class AlternativesDisambiguation implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Destination> options;

    public List<Destination> getOptions() {
        return options;
    }

    public void setOptions(List<Destination> options) {
        this.options = options;
    }
}
