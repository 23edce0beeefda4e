/*
 * Holds one flight daily deal as read from an API: a currency, an integer base fare plus double
 * taxes and charges, outbound and inbound dates, and further date pairs on which the deal is also
 * offered. The date setters take strings and parse them with the API date format, while the
 * getters return Date objects. getPrice uses the country price configuration to choose between the
 * rounded total and the bare base fare. FlightAvailableDate exposes each extra date pair through
 * the DailyDealsAvailableDate start and finish methods.
 */
package com.ixnerex.domain.flight.deals;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.deals.DailyDealsAvailableDate;
import com.ixnerex.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightDailyDeals
    implements Serializable
{

    private static final long serialVersionUID = 3551180514928931660L;
    
    private String currency;

    private int baseFare;

    private double taxes;

    private double charges;

    private Date outboundDate;

    private Date inboundDate;

    /**
     * Starts as an empty list so callers can add to it without a null check;
     * setOtherAvailableDates replaces the list reference itself.
     */
    private List<FlightAvailableDate> otherAvailableDates = new ArrayList<FlightAvailableDate>();

    
    public Date getInboundDate() {
        return inboundDate;
    }

    /**
     * The format constant comes from com.ixnerex.util.DateUtils while parsing is done by the
     * commons DateUtils, hence the fully qualified name.
     */
    public void setInboundDate(String inboundDate) {
        this.inboundDate = com.ixnerex.commons.utils.DateUtils.parse(inboundDate, DateUtils.API_DATE_FORMAT);
    }

    public Date getOutboundDate() {
        return outboundDate;
    }

    public void setOutboundDate(String outboundDate) {
        this.outboundDate = com.ixnerex.commons.utils.DateUtils.parse(outboundDate, DateUtils.API_DATE_FORMAT);
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency( String currency )
    {
        this.currency = currency;
    }

    public int getBaseFare()
    {
        return baseFare;
    }

    public void setBaseFare( int price )
    {
        this.baseFare = price;
    }

    public double getTaxes()
    {
        return taxes;
    }

    public void setTaxes( double taxes )
    {
        this.taxes = taxes;
    }

    public double getCharges()
    {
        return charges;
    }

    public void setCharges( double charges )
    {
        this.charges = charges;
    }

    /**
     * Sums in double and rounds half up before narrowing to int: base 100, charges 12.4 and taxes
     * 20.3 give 132.7, returned as 133.
     */
    public int getTotalPrice() {
        return (int) Math.round(baseFare + charges + taxes);
    }

    /**
     * When the country configuration shows a price breakdown, the rounded total is returned;
     * otherwise only the base fare is returned, without taxes or charges. For example, base 100
     * with a total of 133 gives 133 with the breakdown and 100 without it.
     */
    public int getPrice( CurrentConfiguration currentConfiguration )
    {

        int price;
        if ( currentConfiguration.getCountryConfiguration().getConfiguration().getPrices().isShowsBreakDown() )
        {
            price = getTotalPrice();
        }
        else
        {
            price = baseFare;
        }
        return price;
    }

    /**
     * One alternative date pair for the same deal; the outbound date serves as the start date and
     * the inbound date as the finish date.
     */
    public static class FlightAvailableDate
        implements DailyDealsAvailableDate
    {

        private static final long serialVersionUID = 5784019978220910322L;

        private Date outboundDate;

        private Date inboundDate;

        public FlightAvailableDate()
        {
        }
        
        /**
         * The parameter order is inbound first, then outbound, the reverse of the start/finish
         * order.
         */
        public FlightAvailableDate(Date inbound, Date outbound) {
            this.inboundDate  = inbound;
            this.outboundDate = outbound;
        }

        public Date getInboundDate() {
            return inboundDate;
        }

        public void setInboundDate(String inboundDate) {
            this.inboundDate = com.ixnerex.commons.utils.DateUtils.parse(inboundDate, DateUtils.API_DATE_FORMAT);
        }

        public Date getOutboundDate() {
            return outboundDate;
        }

        public void setOutboundDate(String outboundDate) {
            this.outboundDate = com.ixnerex.commons.utils.DateUtils.parse(outboundDate, DateUtils.API_DATE_FORMAT);
        }

        @Override
        public Date getStartDate()
        {
            return outboundDate;
        }

        @Override
        public Date getFinishDate()
        {
            return inboundDate;
        }

    }

    public List<FlightAvailableDate> getOtherAvailableDates() {
        return otherAvailableDates;
    }

    public void setOtherAvailableDates(List<FlightAvailableDate> otherAvailableDates) {
        this.otherAvailableDates = otherAvailableDates;
    }

}
