/*
 * Registers the device with the remote API when a site is set; with a blank site the whole step is
 * skipped. It makes sure an FCM token exists, builds a device request from it, adds the user id
 * for non-anonymous users, and posts it with the UPA tracker id and site. A 200 reply stores the
 * registered flag that SafeRegisteredWrapperUseCase reads, while any other code is only logged.
 */
package com.ixnerex.communications.usecase.service;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.hawaii.service.request.DeviceRequest;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class PostRegistrationUseCase extends DefaultAbstractUseCase {

	/**
	 * Preference key for the registered flag; public so the wrapper use case can check it.
	 */
	public static final String	HAWAII_REGISTERED	= "hawaii.registered";
	public static final int		OK_RESPONSE			= 200;
	private static final String	FCM_TOKEN			= "FCM";
	private static final String FCM_ERROR_MESSAGE	= "Failed to register the device on FCM";

	private String registrationToken;

	@Override
	protected void doExecute() {
        if (!StringUtils.isBlank(CoreAndroidApplication.get().getSite())) {
            DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
            IUser user = userManager.getCurrentUser();
            Integer responseCode;
            // A token given through setRegistrationToken is used as is. Only when none was set is
            // one requested from Firebase for the configured sender id, and that token is then
            // kept on this instance for later runs.
            if (registrationToken == null) {
                try {
                    registrationToken = FirebaseInstanceId.getInstance().getToken(CommunicationsAppModule.get().getAppContext().getMobileApiServer().getSenderId(),
                            FCM_TOKEN);
                } catch (IOException e) {
                    // An I/O failure while fetching the token is logged and rethrown as an
                    // anonymous AbstractException subclass, which stops the run before any post.
                    CoreAndroidApplication.get().getExceptionHandler().logHandledException(FCM_ERROR_MESSAGE);
                    throw new AbstractException(FCM_ERROR_MESSAGE){};
                }
            }
            DeviceRequest device = new DeviceRequest(registrationToken);
            // Anonymous users are posted without a social id.
            if (!userManager.isAnonymousUser(user.getId())) {
                device.setSocialId(user.getId());
            }
            String upaId = UpaContext.get().getUpaTrackerId();
            String site = CoreAndroidApplication.get().getSite();
            responseCode = CommunicationsAppModule.get().getHawaiiMobileApiService().postDevice(upaId, site, device);
            if (responseCode == OK_RESPONSE) {
                SharedPreferencesHelper.get().savePreference(HAWAII_REGISTERED, true);
            } else {
            	CoreAndroidApplication.get().getExceptionHandler().logHandledException("Error posting device, response code:" + responseCode + "with updaId: " + upaId);
            }
        }
	}

	public void setRegistrationToken(String registrationToken) {
		this.registrationToken = registrationToken;
	}
}
