/*
 * Receives instance ID token refreshes from the Firebase service. It logs each refresh at info
 * level and passes it on to the running application object through AbstractApplication.get().
 */
package com.ixnerex.commons.firebase.instanceid;

import com.ixnerex.android.annotations.Internal;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.slf4j.Logger;

@Internal
public class InstanceIdService extends FirebaseInstanceIdService {

    private static final Logger LOGGER = LoggerUtils.getLogger(InstanceIdService.class);

    @Override
    public void onTokenRefresh() {
        LOGGER.info("Refreshing Instance Id Tokens");
        AbstractApplication.get().onInstanceIdTokenRefresh();
    }
}
