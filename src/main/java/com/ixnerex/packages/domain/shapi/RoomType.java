/*
 * Serializable room type with a name, description, image URLs, amenities, capacity and size;
 * capacity and size are nested static classes that each wrap a single value, so either can be null
 * as a whole even though Capacity's value is a primitive int.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;
import java.util.List;

public class RoomType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    /**
     * Stored by reference and null until set; the setter does not copy the list.
     */
    private List<String> imagesUrls;
    private AmenitiesData amenities;
    /**
     * Null when unset, so check the Capacity itself for null before calling getValue.
     */
    private Capacity capacity;
    private Size size;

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

    public List<String> getImagesUrls() {
        return imagesUrls;
    }

    public void setImagesUrls(List<String> imagesUrls) {
        this.imagesUrls = imagesUrls;
    }

    public AmenitiesData getAmenities() {
        return amenities;
    }

    public void setAmenities(AmenitiesData amenities) {
        this.amenities = amenities;
    }

    public Capacity getCapacity() {
        return capacity;
    }

    public void setCapacity(Capacity capacity) {
        this.capacity = capacity;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public static class Capacity implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * This is a primitive, so a Capacity created without setValue reports 0.
         */
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class Size implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Size is carried only as display text, so no numeric area is available here.
         */
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
