/*
 * Contract for basic hotel data: an id, a name, a star count, a main picture and a list of picture
 * strings, each readable and writable by implementers.
 */
package com.ixnerex.hotels.domain;

import java.util.List;

public interface IHotelInfo {

    public abstract String getId();

    public abstract String getName();

    public abstract void setName(String name);

    public abstract int getStars();

    public abstract void setStars(int stars);

    public abstract String getMainPicture();

    public abstract void setMainPicture(String mainPicture);

    public abstract List<String> getPictures();

    public abstract void setPictures(List<String> pictures);

    public abstract void setId(String id);

}
