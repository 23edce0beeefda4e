/*
 * Activity contract that adds a list of related product types and whether all of them are
 * required.
 */
package com.ixnerex.commons.android.activity;

import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public interface DespegarActivityIf extends ActivityIf {
	
	public List<ProductType> getRelatedProductTypes();
	
	public Boolean areAllRelatedProductTypesRequired();

}
