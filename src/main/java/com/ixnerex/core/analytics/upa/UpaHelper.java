/*
 * Contract for reporting UPA flow events with an event type and optional extra properties. The
 * tracking calls must run off the main thread.
 */
package com.ixnerex.core.analytics.upa;

import android.support.annotation.WorkerThread;

import java.util.Map;

public interface UpaHelper {
    
    @WorkerThread
    void trackFlowEvent(String flow, String eventType);
    
    @WorkerThread
    void trackFlowEvent(String flow, String eventType, Map<String, String> properties);
    
    Boolean isEnabled();
        
}
