package com.ixnerex.service.response;

import com.ixnerex.domain.configuration.Configuration;

import java.util.List;

/**
 * Response of GET /configuration: the configuration of each country site.
 */
public class ConfigurationResponse {

    private List<Configuration> configuration;

    public List<Configuration> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(List<Configuration> configuration) {
        this.configuration = configuration;
    }

}
