/*
 * Ties this strategy to OldPromotionDiscountCommand by handing back that command's class rather
 * than an instance.
 */
package com.ixnerex.communications.gcm.strategy.old;

import com.ixnerex.commons.service.RetriableServiceCommand;
import com.ixnerex.communications.gcm.command.old.OldPromotionDiscountCommand;
import com.ixnerex.communications.gcm.strategy.RetriableServiceCommandStrategy;

public class OldPromotionDiscountPushNotificationStrategy implements RetriableServiceCommandStrategy {

  @Override
  public Class<? extends RetriableServiceCommand> getRetriableServiceCommand() {
    return OldPromotionDiscountCommand.class;
  }

}
