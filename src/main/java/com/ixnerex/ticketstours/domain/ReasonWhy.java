/*
 * Pairs a label with an image id, filled by Jackson or the setters. The image id is read from and
 * written to the "image_id" key.
 */
package com.ixnerex.ticketstours.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReasonWhy implements Serializable {

    private String label;

    @JsonProperty("image_id")
    private String imageId;

    public String getLabel() {
        return label;
    }

    public String getImageId() {
        return imageId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

}
