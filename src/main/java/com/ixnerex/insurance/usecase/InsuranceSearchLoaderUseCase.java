/*
 * Loads the default stored insurance search from the repository and holds it for the caller.
 * getInsuranceSearch returns null until doExecute has run.
 */
package com.ixnerex.insurance.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.repository.sqlite.InsuranceSearchRepository;

public class InsuranceSearchLoaderUseCase extends DefaultAbstractUseCase{
	
	private InsuranceSearch insuranceSearch;

	@Override
	protected void doExecute() {
		insuranceSearch = InsuranceSearchRepository.getDefaultPackageSearch();
	}

	public InsuranceSearch getInsuranceSearch() {
		return insuranceSearch;
	} 


	
	
	
	
}
