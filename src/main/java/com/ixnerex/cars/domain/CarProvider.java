/*
 * A serializable rental company keyed by its code. equals and hashCode use only the code, so two
 * providers with the same code are equal whatever their name or score. getScoreDescription maps
 * the score to a review tag, and toString returns the name for display.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A rental company of the results, with its logo and its review score (0 when it has none).
 */
public class CarProvider implements Serializable {

    private static final long serialVersionUID = -6394257501857108517L;

    private String code;

    private String name;

    private String description;

    @JsonProperty("image_url")
    private String imageUrl;

    /**
     * A primitive float, so a provider sent without a score gets 0, which makes
     * getScoreDescription return null.
     */
    private float score;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * A review tag for the score plus the formatted score, or null below 6.
     */
    public String getScoreDescription(Context context) {
        // Bands: 6 to 7 inclusive takes review_tag_6, above 7 and below 9 takes review_tag_8, and
        // 9 or more takes review_tag_9. For example, 7.0 falls in the first band, 7.5 and 8.9 in
        // the second, and 5.9 returns null. A NaN score fails every comparison and also returns
        // null.
        if (score >= 6 && score <= 7) {
            return getScoreDescription(R.string.review_tag_6, context);
        } else if (score > 7 && score < 9) {
            return getScoreDescription(R.string.review_tag_8, context);
        } else if (score >= 9) {
            return getScoreDescription(R.string.review_tag_9, context);
        }
        return null;
    }

    private String getScoreDescription(int reviewTagResId, Context context) {
        // Joins the tag text and the formatted score with a comma and a space.
        return context.getString(reviewTagResId) + ", " + ScoreFormatter.format(score, context);
    }

    @Override
    public boolean equals(Object o) {
        // A null code makes the provider unequal to every object, itself included. Because
        // instanceof is used, a subclass instance with the same code is equal too.
        return o instanceof CarProvider && code != null && code.equals(((CarProvider) o).code);
    }

    @Override
    public int hashCode() {
        // 0 for a null code, which agrees with equals, since such providers are never equal to
        // anything.
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns the name, which may be null.
        return name;
    }
}
