/*
 * Fetches the risk questions for one id from the packages API and converts the primary and
 * secondary payment question groups into RiskQuestion lists. setId must be called before
 * execution, and the getters return null until doExecute has run.
 */
package com.ixnerex.ui.packages.risk;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.ixnerex.domain.packages.risk.PackagesRiskQuestionResponse;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;

import java.util.List;

public class PackagesRiskQuestionsLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 7186840693207823250L;
	
	private String id;
	
	private List<RiskQuestion> primaryRiskQuestions;
	private List<RiskQuestion> secondaryRiskQuestions;
	private PackagesRiskQuestionResponse response;

	@Override
	protected void doExecute() {
		// The raw response is kept as well, because the fragment later reads its id to submit the
		// answers.
		response = AndroidApplication.getPackagesApiService().getPackagesRiskQuestions(id);

		primaryRiskQuestions = PackageRiskQuestion.convertToRiskQuestions(response.getPrimaryPaymentQuestions());
		secondaryRiskQuestions = PackageRiskQuestion.convertToRiskQuestions(response.getSecondaryPaymentQuestions());
	}

	public void setId(String id) {
		this.id = id;
	}

	public PackagesRiskQuestionResponse getResponse() {
		return response;
	}

	public List<RiskQuestion> getPrimaryRiskQuestions() {
		return primaryRiskQuestions;
	}

	public List<RiskQuestion> getSecondaryRiskQuestions() {
		return secondaryRiskQuestions;
	}

}
