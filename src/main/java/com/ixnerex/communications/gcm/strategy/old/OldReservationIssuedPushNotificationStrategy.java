/*
 * Ties this strategy to OldReservationIssuedCommand by handing back that command's class rather
 * than an instance.
 */
package com.ixnerex.communications.gcm.strategy.old;

import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.gcm.command.old.OldReservationIssuedCommand;
import com.ixnerex.communications.gcm.strategy.RetriableServiceCommandStrategy;

public class OldReservationIssuedPushNotificationStrategy implements RetriableServiceCommandStrategy {

  @Override
  public Class<? extends RetriableServiceCommand> getRetriableServiceCommand() {
    return OldReservationIssuedCommand.class;
  }

}
