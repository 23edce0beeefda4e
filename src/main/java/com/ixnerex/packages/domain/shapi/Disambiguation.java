package com.ixnerex.packages.domain.shapi;

import com.ixnerex.shopping.domain.HighlightText;

import java.io.Serializable;

/**
 * The data container for disambiguations information.
 */
public class Disambiguation implements Serializable {

    private static final long serialVersionUID = 4627900953866110001L;

    private DisambiguationReason reason;

    private HighlightText resolution;

    private Destination selected;

    private AlternativesDisambiguation alternatives;

    /**
     * Check if this disambiguation contains a reason (has a message to display)
     *
     * @return
     */
    public boolean hasDisambiguationMessage() {
        // Only the reason is checked. Resolution, selected and alternatives may be present while
        // this returns false.
        return reason != null;
    }

    /**
     * The reason of the current disambiguation.
     *
     * @return
     */
    public DisambiguationReason getReason() {
        return reason;
    }

    public void setReason(DisambiguationReason reason) {
        this.reason = reason;
    }

    /**
     * The highlighted content of the disambiguation.
     *
     * @return
     */
    public HighlightText getResolution() {
        return resolution;
    }

    public void setResolution(HighlightText resolution) {
        this.resolution = resolution;
    }

    /**
     * The selected destination to disambiguate.
     *
     * @return
     */
    public Destination getSelected() {
        return selected;
    }

    public void setSelected(Destination selected) {
        this.selected = selected;
    }

    /**
     * The alternatives for the disambiguation
     *
     * @return
     */
    public AlternativesDisambiguation getAlternatives() {
        return alternatives;
    }

    public void setAlternatives(AlternativesDisambiguation alternatives) {
        this.alternatives = alternatives;
    }

}
