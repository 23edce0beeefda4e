/*
 * Promotional banner whose texts are stored per key and picked by the initial value. getLongText
 * renders the whole highlight list for that key, while getSummary renders only its first entry.
 * The code field classifies the banner through case-insensitive comparisons. Both content and
 * summary must be set before their getters are called.
 */
package com.ixnerex.packages.domain.shapi;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.ixnerex.shopping.domain.HighlightText;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PromotionalBanner implements Serializable {

    /**
     * This is the same string as the name of Promos.UNBEATABLE.
     */
    private static final String UNBEATABLE = "IMBATIBLE";

    private static final long serialVersionUID = -8566820551691074265L;

    private static final String CUPO = "CUPO";
    
    private String code;
    private String initial;
    private List<Stay> options;
    private HashMap<String, List<HighlightText>> content; 
    private HashMap<String, List<HighlightText>> summary;
    
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public List<Stay> getOptions() {
        return options;
    }

    public void setOptions(List<Stay> options) {
        this.options = options;
    }

    public SpannableStringBuilder getLongText() {
	// Returns null when initial has no entry, but the content map itself must not be null.
	return this.content.containsKey(initial) ? HighlightText.getHighLightedText(this.content.get(initial)) : null;
    }

    public void setContent(HashMap<String, List<HighlightText>> content) {
	this.content = content;
    }

    public SpannableString getSummary() {
	// Uses only the first highlight in the list, so the list for initial must be non-empty.
	return this.summary.containsKey(initial) ? this.summary.get(initial).get(0).getHighLightedText() : null;
    }

    public void setSummary(HashMap<String, List<HighlightText>> summary) {
	this.summary = summary;
    }

    /**
     * A null code gives false, because the constant is the receiver of equalsIgnoreCase.
     */
    public boolean isUnbeatable() {
        return UNBEATABLE.equalsIgnoreCase(code);
    }

    public boolean isCupos() {
        return CUPO.equalsIgnoreCase(code);
    }
}
