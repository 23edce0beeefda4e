/*
 * Profile data for the mobile home screen: the last activity and buyer email as text, plus a
 * nested CrossSellingCounter. equals and hashCode compare by value, and they delegate to
 * CrossSellingCounter's own equals and hashCode. As a result, two profiles loaded separately, and
 * therefore two HomeContent payloads, compare equal when their contents match.
 */
package com.ixnerex.home.domain;

import java.io.Serializable;

public class HomeMobileProfile implements Serializable {

    private static final long serialVersionUID = -8528210188114122884L;

    private String lastActivity;

    private String buyerEmail;

    private CrossSellingCounter dxsCounter;

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public CrossSellingCounter getDxsCounter() {
        return dxsCounter;
    }

    public void setDxsCounter(CrossSellingCounter dxsCounter) {
        this.dxsCounter = dxsCounter;
    }

    /**
     * Exact class match through getClass(), then a null-safe comparison of each field. The counter
     * is compared with CrossSellingCounter.equals, so a nested counter is matched by value, not by
     * reference.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeMobileProfile that = (HomeMobileProfile) o;

        if (lastActivity != null ? !lastActivity.equals(that.lastActivity) : that.lastActivity != null)
            return false;
        if (buyerEmail != null ? !buyerEmail.equals(that.buyerEmail) : that.buyerEmail != null) return false;
        return dxsCounter != null ? dxsCounter.equals(that.dxsCounter) : that.dxsCounter == null;

    }

    /**
     * Mirrors equals field for field with the 31-multiplier chain, using 0 for null, so a profile
     * with every field null hashes to 0.
     */
    public int hashCode() {
        int result = lastActivity != null ? lastActivity.hashCode() : 0;
        result = 31 * result + (buyerEmail != null ? buyerEmail.hashCode() : 0);
        result = 31 * result + (dxsCounter != null ? dxsCounter.hashCode() : 0);
        return result;
    }
}
