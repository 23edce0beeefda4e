/*
 * Single, eagerly created validator that gives every InsuranceErrorCode value to the shared MAPI
 * response validator base. The server definitions get it through get(), and the private
 * constructor stops other instances from being made.
 */
package com.ixnerex.insurance.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.insurance.exception.InsuranceErrorCode;

public class InsuranceMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final InsuranceMapiHttpResponseValidator INSTANCE = new InsuranceMapiHttpResponseValidator();

	public static InsuranceMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private InsuranceMapiHttpResponseValidator() {
		super(Lists.newArrayList(InsuranceErrorCode.values()));
	}

}
