package com.ixnerex.whitelabel.auth.model.loyalty;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Loyalty texts block of the auth remote configuration. No screen reads its entries yet, so they
 * are skipped when the configuration is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OneLoyaltyTexts implements Serializable {
}
