/*
 * Exposes a serializable pair of start and finish dates.
 */
package com.ixnerex.shopping.domain.deals;

import java.io.Serializable;
import java.util.Date;

public interface DailyDealsAvailableDate extends Serializable {

    Date getStartDate();

    Date getFinishDate();

}
