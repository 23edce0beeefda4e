/*
 * Chooses the AlarmHandler to use for a given alarm.
 */
package com.ixnerex.commons.alarm;

public interface AlarmHandlerFactory {

    public AlarmHandler buildHandler(AlarmEntity alarm);
}
