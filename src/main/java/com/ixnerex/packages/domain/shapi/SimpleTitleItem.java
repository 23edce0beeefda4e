package com.ixnerex.packages.domain.shapi;

/**
 * Item that only holds a section title
 *
 */
public class SimpleTitleItem {

    private String title;

    public SimpleTitleItem(String title) {
        this.title =  title;
    }

    /**
     * The section name is the title passed to the constructor.
     */
    public String getSectionName() {
       return title;
    }
}
