/*
 * Holds the options for one login flow: back navigation, whether login is required, whether the
 * screen can be closed, and a tracking source. Instances are built only through Builder, and no
 * setters exist on the built object. It is Serializable so it can travel as an Intent extra.
 */
package com.ixnerex.account.auth.api;

import java.io.Serializable;

/**
 * The class that contain the different configurations to generate the login flow
 */
public class LoginFlowConfiguration implements Serializable{

    private static final long serialVersionUID = 4820743729129965329L;
    /**
     * The fields are Boolean wrappers, so a null passed to a setter reaches the getters unchanged.
     */
    private Boolean hasBack;
    private Boolean required;
    private Boolean isClosable;
    private String trackingSource;

    private LoginFlowConfiguration(Builder builder) {
        hasBack = builder.hasBack;
        required = builder.required;
        isClosable = builder.isClosable;
        trackingSource = builder.trackingSource;
    }

    public Boolean hasBack() {
        return hasBack;
    }

    public Boolean isRequired() {
        return required;
    }

    public Boolean isClosable(){
        return isClosable;
    }

    public String getTrackingSource() {
        return trackingSource;
    }

    /**
     * Returns a Builder preloaded with this object's values. The caller can change one option and
     * build a new configuration while this one stays as it is.
     */
    public Builder copy() {
        return new Builder()
                .setHasBack(hasBack)
                .setRequired(required)
                .setClosable(isClosable)
                .setTrackingSource(trackingSource);
    }

    /**
     * Unset options default to no back, not required, closable, and a null tracking source.
     */
    public static class Builder {
        private Boolean hasBack = false;
        private Boolean required = false;
        private Boolean isClosable = true;
        private String trackingSource;

        public LoginFlowConfiguration.Builder setHasBack(Boolean hasBack) {
            this.hasBack = hasBack;
            return this;
        }

        public LoginFlowConfiguration.Builder setRequired(Boolean required) {
            this.required = required;
            return this;
        }

        public LoginFlowConfiguration.Builder setClosable(Boolean isClosable) {
            this.isClosable = isClosable;
            return this;
        }

        public LoginFlowConfiguration.Builder setTrackingSource(String trackingSource) {
            this.trackingSource = trackingSource;
            return this;
        }

        public LoginFlowConfiguration build() {
            return new LoginFlowConfiguration(this);
        }
    }
}
