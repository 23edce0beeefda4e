/*
 * Models one extra item of a car offer, deserialized from JSON, and its setDescription turns HTML
 * into plain text. getGroupedAdditionals builds the list for display. Visible items pass through
 * in their original order. Every hidden item is folded into one bullet-style text, which becomes
 * the description of a single extra item appended last and titled from an Android string resource.
 * hasDescription and the description setter use the same blank check, so a blank input is stored
 * as null and then reads as having no description.
 */
package com.ixnerex.domain.car;

import android.content.Context;
import android.text.Html;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class Additional implements Serializable {

    private static final long  serialVersionUID = -5897946049570730127L;

    private String             code;

    private AdditionalType     type;

    private boolean            visibility;

    private int                priority;

    private String             title;

    private String             description;

    private double             score;

    @JsonProperty("label_code")
    private String             labelCode;

    private String             label;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public AdditionalType getType() {
        return type;
    }

    public void setType(AdditionalType type) {
        this.type = type;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // Non-blank input is parsed as HTML and reduced to its text, and trailing whitespace is
        // then removed; for example, "<b>GPS</b> included " is stored as "GPS included". Null or
        // blank input stores null.
        if (StringUtils.isNotBlank(description)) {
            this.description = StringUtils.removeTrailingWhitespaces(Html.fromHtml(description).toString());
        } else {
            this.description = null;
        }
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean hasDescription() {
        return StringUtils.isNotBlank(description);
    }

    @Override
    public String toString() {
        return "Additional [code=" + code + ", type=" + type + ", visibility=" + visibility + ", priority=" + priority
                + ", title=" + title + ", description=" + description + ", score=" + score + ", labelCode=" + labelCode
                + ", label=" + label + "]";
    }

    /**
     * additionals must not be null, because the loop dereferences it. Example: visible X, hidden A
     * with description "Fee" and hidden B without one give [X, taxes item], where the taxes item's
     * description is "- A: Fee\n- B\n". With no hidden items the builder stays empty and no extra
     * item is added. The result is always a new list, so the input list is not modified.
     */
    public static List<Additional> getGroupedAdditionals(List<Additional> additionals, Context context) {
        StringBuilder builder = new StringBuilder();
        List<Additional> additionalsWithTaxAdditional = Lists.newArrayList();
        for (Additional additional : additionals) {
            if (additional.isVisibility()) {
                additionalsWithTaxAdditional.add(additional);
            } else if (additional.hasDescription()) {
                builder.append("- " + additional.getTitle() + ": " + additional.getDescription() + "\n");
            } else {
                builder.append("- " + additional.getTitle() + "\n");
            }
        }
        if (builder.length() > 0) {
            Additional taxAdditional = createTaxAdditional(builder.toString(), context);
            additionalsWithTaxAdditional.add(taxAdditional);
        }
        return additionalsWithTaxAdditional;
    }

    /**
     * Assigns the fields directly instead of calling setDescription, so the built text is not
     * HTML-parsed or trimmed and keeps its line breaks. Code, type, label and labelCode stay null,
     * and visibility stays false.
     */
    private static Additional createTaxAdditional(String description, Context context) {
        Additional additional = new Additional();
        additional.title = context.getString(R.string.taxes);
        additional.description = description;
        return additional;
    }

}
