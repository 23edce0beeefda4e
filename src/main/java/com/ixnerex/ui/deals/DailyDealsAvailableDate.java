/*
 * Serializable start and finish date pair, so lists of them fit in a Bundle.
 */
package com.ixnerex.ui.deals;

import java.io.Serializable;
import java.util.Date;

public interface DailyDealsAvailableDate extends Serializable {

    Date getStartDate();

    Date getFinishDate();

}
