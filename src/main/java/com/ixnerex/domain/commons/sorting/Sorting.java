/*
 * Holds a sort criteria and the list of sort options offered for it, keeping only options that
 * carry both a value and a label. Callers set the values, then use hasSortingValues and
 * getSelectedSortingValue to read which option is active.
 */
package com.ixnerex.domain.commons.sorting;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;

public class Sorting {

	private String criteria;

	private List<SortingValue> values;

	public List<SortingValue> getValues() {
		return this.values;
	}

	/**
	 * Keeps only the values that have both a value and a label.
	 */
	public void setValues(List<SortingValue> sortingValues) {
		// A null list stays null, so hasSortingValues reports false; an empty list yields an empty
		// list.
		if (sortingValues != null) {
			List<SortingValue> validValues = Lists.newArrayList();
			for (SortingValue sortingValue : sortingValues) {
				if (StringUtils.isNotBlank(sortingValue.getValue()) && StringUtils.isNotBlank(sortingValue.getLabel())) {
					validValues.add(sortingValue);
				}
			}
			
			this.values = validValues;
		} else {
			this.values = null;
		}
	}

	public String getCriteria() {
		return this.criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public SortingValue getSelectedSortingValue() {
		if (this.values != null) {
			// Returns the first selected option in list order, so if several are flagged only the
			// earliest counts; returns null when none is selected.
			for (SortingValue sortingValue : this.values) {
				if (sortingValue.isSelected()) {
					return sortingValue;
				}
			}
		}
		return null;
	}

	public boolean hasSortingValues() {
		return this.values != null && !this.values.isEmpty();
	}

	@Override
	public String toString() {
		return "Sorting [values=" + this.values + ", criteria=" + this.criteria + "]";
	}
}
