/*
 * Represents one calendar day among sortable trip items. It keeps only the day part of its date,
 * always reports high priority, and counts as equal to another separator whose formatted day text
 * matches.
 */
package com.ixnerex.account.ui.trips.viewstates;

import com.ixnerex.account.domain.trips.SortableItem;
import com.ixnerex.account.domain.trips.flights.Priority;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.java.date.DateUtils;

import java.util.Date;

public class DateSeparator implements SortableItem {

    private Date date;

    public DateSeparator(Date date) {
        super();
        this.setDate(date);
    }

    public String getDateInString() {
       return AccountDateUtils.formatTripDateWithoutTime(this.date).replace(".", ""); 
    }

    public void setDate(Date date) {
        // Formatting to yyyy-MM-dd and parsing the text back drops the hour, minute and second
        // fields. Two dates on the same day therefore store the same value.
        this.date = DateUtils.parse(DateUtils.format(date, "yyyy-MM-dd", true), "yyyy-MM-dd");
    }

    @Override
    public Date getDateToSort() {
        return date;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    public int hashCode() {
        return (int) date.getTime() / 1000;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj.getClass().equals(DateSeparator.class)) {
            // Two separators are compared by their display text with periods removed, not by their
            // stored Date.
            return ((DateSeparator) obj).getDateInString().equals(this.getDateInString());
        }
        else {
            return super.equals(obj);
        }
    }
    
    
}
