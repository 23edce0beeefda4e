package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.sail.domain.FormInputItem;

public class FacetForm extends Form {

    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * Assumes the first input holds a String. Otherwise this throws
     * ClassCastException, or an index error when there are no inputs.
     */
    public String getInput() {
        return (String) getInputs().get(0).getValue();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shares the same first-input assumption as getInput.
     */
    public void setInput(String input) {
        getInputs().get(0).setValue(input);
    }

}
