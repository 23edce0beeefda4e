/*
 * Turns a text plus a list of highlight ranges into styled Android text. Every range gets a medium
 * sans-serif typeface. A static helper joins several such texts into one builder, one per line.
 */
package com.ixnerex.shopping.domain;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;

import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HighlightText implements Serializable {

    private static final long serialVersionUID = -3516948452247198187L;
    
    @JsonProperty("text")
    private String text;
    
    @JsonProperty("highlights")
    private List<HighlightTextDelimiter> highlights;
    
    /**
     * Each delimiter's start and end indices must fall within the text. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps characters inserted at a span's edges unstyled. With no highlights, the plain text is
     * returned as a span.
     */
    public SpannableString getHighLightedText() {
        SpannableString highlightedText = new SpannableString(text);
        if (!Lists.isNullOrEmpty(highlights)) {
            for (HighlightTextDelimiter highlight : highlights) {
                highlightedText.setSpan(new TypefaceSpan("sans-serif-medium"), highlight.getStartIndex(), highlight.getEndIndex(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return highlightedText;
    }
    
    /**
     * Returns null rather than an empty builder for a null or empty list. Every entry, including
     * the last, is followed by a newline, so ["a", "b"] gives "a\nb\n".
     */
    public static SpannableStringBuilder getHighLightedText(List<HighlightText> highlightedTexts) {
        SpannableStringBuilder finalText = null;
        if (!Lists.isNullOrEmpty(highlightedTexts)) {
            finalText = new SpannableStringBuilder();
            for (HighlightText ht : highlightedTexts) {
                finalText.append(ht.getHighLightedText());
                finalText.append("\n");
            }
        }
        return finalText;
    }
    
}
