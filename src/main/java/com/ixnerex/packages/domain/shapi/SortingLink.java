package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.sail.domain.Link;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Clase que representa un link de sorting, indicando si es el seleccionado
 * 
 */

public class SortingLink extends Link {

	private static final long serialVersionUID = -5641842335569853563L;

	/**
	 * The JSON key "data-current" sets this flag. setSort in the responses copies it into the
	 * SortingValue.
	 */
	@JsonProperty("data-current")
	private boolean isSelected;

	public SortingLink() {
		super();
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
