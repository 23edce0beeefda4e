/*
 * Asks the mobile API to send the confirmation email again for the email id set through
 * setEmailId. It uses the current user's id and level-two token, then records the action in
 * analytics.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class ResendConfirmationEmailUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = -746519275292149847L;
	private String emailId;

	@Override
	protected void doExecuteSafe() {
		User user = SocialUtils.getCurrentUser();
		AndroidApplication.getMobileApiService().resendConfirmationEmail(user.getId(), user.getLoginCredentials().getTokenLevelTwo(), emailId);
		DespegarAnalyticsSender.get().trackResendConfirmationEmail();
	}
	
	public void setEmailId(String emailId){
		this.emailId = emailId;
	}
}
