/*
 * Configures the base alarm service with its simple class name, passed to the super constructor,
 * plus the handler factory and alarm helper singletons taken from their instance() methods.
 */
package com.ixnerex.alarm;

import com.ixnerex.commons.alarm.AbstractAlarmHelper;
import com.ixnerex.commons.alarm.AbstractAlarmService;
import com.ixnerex.commons.alarm.AlarmHandlerFactory;

public class DespegarAlarmService extends AbstractAlarmService {

    public DespegarAlarmService() {
        super(DespegarAlarmService.class.getSimpleName());
    }

    @Override
    protected AlarmHandlerFactory getAlarmHandlerFactory() {
        return DespegarAlarmHandlerFactory.instance();
    }

    @Override
    protected AbstractAlarmHelper getAlarmHelper() {
        return DespegarAlarmHelper.instance();
    }
}
