/*
 * Sends tracker events through the Juaniyo API service; it returns false without sending when no
 * network is available, and true once the send call has returned.
 */
package com.ixnerex.account.api.juaniyo;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.service.utils.ConnectionUtils;
import com.ixnerex.account.tracker.domain.Event;
import com.ixnerex.account.tracker.service.EventSender;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.List;

public class AftersaleEventSender implements EventSender {
    
    @Override
    public boolean sendEvents(List<Event> events) {
        if (!ConnectionUtils.isNetworkAbailable(CoreAndroidApplication.get())) {
            return false;
        }
        AccountAppModule.get().getJuaniyoApiService().sendEvents(events);
        return true;
    }
}
