/*
 * Runs after push registration returns a registration id. It builds a Device from the UPA tracker
 * id, that registration id, the configured country and the app brand, and adds the user's social
 * id when someone is logged in. The device is then sent to the mobile API to enable it.
 */
package com.ixnerex.android.dpns;

import android.content.Context;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.upa.UpaContext;
import com.ixnerex.commons.android.gcm.AbstractGcmRegistrationService;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;

public class EnableDeviceService extends AbstractGcmRegistrationService {

    @Override
    protected void onRegisterOnServer(String registrationId) {
        Repository<CurrentConfiguration> currentConfigurationRepository = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class);
        CurrentConfiguration currentConfiguration = currentConfigurationRepository.getUniqueInstance();
        // countryId stays null when no configuration is stored, and the device is still registered
        // without a country.
        String countryId = null;
        if (currentConfiguration != null) {
            countryId = currentConfiguration.getCountryCode();
        }
        
        User currentUser = SocialUtils.getCurrentUser();
        Device device = new Device(UpaContext.get().getUpaTrackerId(), registrationId, countryId, AndroidApplication.get().getBrand());
        // The social id is attached only when the current user is not the anonymous user.
        if(!UserUtils.getAnonymousUser().equals(currentUser)) {
            device.setSocialId(currentUser.getId());
        }
        
        AndroidApplication.getMobileApiService().enableDevice(device);
    }
    
    /**
     * This hands this service class to the base registration flow, which calls onRegisterOnServer
     * once an id is obtained.
     */
    public static void runIntentInService(Context context) {
        runRegistrationService(context, EnableDeviceService.class);
    }

}
