/*
 * Serializable rating that groups a general part, a score, a sample string and a list of
 * categories, each passed through plain accessors without checks.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;
import java.util.List;

public class Rating implements Serializable {

    private static final long serialVersionUID = 4608135012206090483L;

    private RatingGeneral general;

    private RatingScore score;

    private String sample;

    /**
     * Has no default list, so it is null until set.
     */
    private List<RatingCategory> categories;

    public RatingGeneral getGeneral() {
        return general;
    }

    public void setGeneral(RatingGeneral general) {
        this.general = general;
    }

    public RatingScore getScore() {
        return score;
    }

    public void setScore(RatingScore score) {
        this.score = score;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public List<RatingCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<RatingCategory> categories) {
        this.categories = categories;
    }
}
