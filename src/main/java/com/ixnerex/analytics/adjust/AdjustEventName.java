/*
 * Maps each Adjust event to two tokens, one per app variant. getToken picks between them using the
 * app context's isDecolar() flag, which it reads on every call.
 */
package com.ixnerex.analytics.adjust;

import com.ixnerex.AppLibApplication;

public enum AdjustEventName {
    
    EVENT_OPEN_APP("YOUR_DESPEGAR_EVENT_TOKEN", "YOUR_DECOLAR_EVENT_TOKEN");

    private String despegarEventToken;
    private String decolarEventToken;

    AdjustEventName(String despegarEventToken, String decolarEventToken){
        this.despegarEventToken = despegarEventToken;
        this.decolarEventToken = decolarEventToken;
    }

    public String getToken() {
        return AppLibApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
    }
}
