/*
 * Holds one mutable text label, set by the constructor or the setter, for display as a separator.
 */
package com.ixnerex.account.ui.trips.viewstates;

public class LabelSeparator {

    private String label;

    public LabelSeparator(String label) {
	super();
	this.setLabel(label);
    }

    public String getLabel() {
	return label;
    }

    public void setLabel(String label) {
	this.label = label;
    }
    
}
