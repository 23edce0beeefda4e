/*
 * Gives the command class that each push strategy uses.
 */
package com.ixnerex.communications.gcm.strategy;

import com.ixnerex.commons.service.RetriableServiceCommand;

public interface RetriableServiceCommandStrategy {

    Class<? extends RetriableServiceCommand> getRetriableServiceCommand();
}
