/*
 * Travel-assistance summary implementing ICondition. It carries highlight lines, condition items,
 * a provider, a tracking value, travelers text and a disclaimer object through plain accessors. Of
 * the interface methods, only getConditions returns data. getDocument and getDisclaimers always
 * return null, so callers going through the interface must handle null there.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IConditionItem;
import com.ixnerex.insurance.domain.IDocument;

import java.util.List;

public class InsuranceSummary implements ICondition {

    private static final long                serialVersionUID = -3908109614767874583L;

    private String[]                         highlights;

    /**
     * Typed as the concrete item class so that setConditions accepts InsuranceConditionItem, while
     * getConditions widens it to the interface type.
     */
    private List<InsuranceConditionItem>     conditions;

    private TravelAssistanceProvider         provider;

    private String                           tracking;

    private String travelers;

    /**
     * Disclaimer data is held here, because getDisclaimers returns null.
     */
    private TravelAssistanceDisclaimer       disclaimer;

    @Override
    public IDocument getDocument() {
        return null;
    }

    @Override
    public List<String> getDisclaimers() {
        return null;
    }

    @Override
    public List<? extends IConditionItem> getConditions() {
        return conditions;
    }

    public void setConditions(List<InsuranceConditionItem> conditions) {
        this.conditions = conditions;
    }

    /**
     * Returns the stored array itself, so any change a caller makes to it shows up here.
     */
    public String[] getHighlights() {
        return highlights;
    }

    public void setHighlights(String[] highlights) {
        this.highlights = highlights;
    }

    public TravelAssistanceProvider getProvider() {
        return provider;
    }

    public void setProvider(TravelAssistanceProvider provider) {
        this.provider = provider;
    }

    public String getTracking() {
        return tracking;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

	public String getTravelers() {
		return travelers;
	}

	public void setTravelers(String travelers) {
		this.travelers = travelers;
	}
	
	public TravelAssistanceDisclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(TravelAssistanceDisclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }
}
