/*
 * Serializable holder of a system configuration list. The field is named configuration and its
 * setter is setConfiguration, while the getter is getSystemConfigurations. The list has no default
 * and is null until set.
 */
package com.ixnerex.service.response;

import com.ixnerex.domain.configuration.SystemConfiguration;

import java.io.Serializable;
import java.util.List;

public class SystemConfigurationResponse implements Serializable {

    private static final long serialVersionUID = 3537177483666215035L;

    private List<SystemConfiguration> configuration;

    public List<SystemConfiguration> getSystemConfigurations() {
        return configuration;
    }

    public void setConfiguration(List<SystemConfiguration> systemConfigurations) {
        this.configuration = systemConfigurations;
    }
}
