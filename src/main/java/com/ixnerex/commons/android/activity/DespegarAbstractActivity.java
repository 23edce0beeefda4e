/*
 * Base for AbstractActivity subclasses that must name their related product types; requiring all
 * of them reports false unless overridden.
 */
package com.ixnerex.commons.android.activity;

import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public abstract class DespegarAbstractActivity extends AbstractActivity implements DespegarActivityIf {

	@Override
	public abstract List<ProductType> getRelatedProductTypes();
	
	@Override
	public Boolean areAllRelatedProductTypesRequired() {
		return false;
	}

}
