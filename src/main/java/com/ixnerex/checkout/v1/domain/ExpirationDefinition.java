/*
 * Holds a card expiration as year and month strings and turns them into a Date or the API format.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.util.CheckoutDateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ExpirationDefinition implements Serializable {

    private static final long serialVersionUID = -1098957116787740957L;

    private String year;

    private String month;

    public ExpirationDefinition() {
    }

    /**
     * Expects the year in characters 0 to 3 and, when the string is longer, the month in
     * characters 5 and 6 after a one-character separator. A string shorter than 4 characters, or
     * longer than 4 but shorter than 7, throws.
     */
    public ExpirationDefinition(String expiration) {
        this.year = expiration.substring(0, 4);
        if(expiration.length() > 4){
            this.month = expiration.substring(5, 7);
        }
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
    
    public String getApiFormattedDate(){
        
        if(month != null) {
            return CheckoutDateUtils.getExpirationDateFormat(this.getExpirationDate());
        }else{
            return year;
        }
    }

    public Date getExpirationDate() {
         Calendar expirationDate = Calendar.getInstance();
         Integer year = Integer.valueOf(this.year);
         Integer month = 0;
         if(this.month != null){
             month = Integer.valueOf(this.month);
         }
         
         expirationDate.set(Calendar.YEAR, year);
         // Months are 1-based in the input and 0-based in Calendar, so "07" becomes 6. Without a
         // month, or with "00", the current month is kept, and the time of day is always the
         // current one.
         if(month != 0){
             month = month - 1;
             expirationDate.set(Calendar.MONTH, month);
         }
         expirationDate.set(Calendar.DATE, 1);
        return expirationDate.getTime();
    }

}
