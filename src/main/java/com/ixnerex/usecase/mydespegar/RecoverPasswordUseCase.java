/*
 * Asks the mobile API to start password recovery for the email set through setEmail, then records
 * the action in analytics.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class RecoverPasswordUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 3607960714183527458L;
	
	private String email;

	@Override
	protected void doExecute() {
		AndroidApplication.getMobileApiService().recoverPassword(email);
		DespegarAnalyticsSender.get().trackRecoverPassword();
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
