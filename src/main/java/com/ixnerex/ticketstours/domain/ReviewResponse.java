package com.ixnerex.ticketstours.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One page of user reviews. paging.total counts the reviews with comments; total counts all of them.
 */
public class ReviewResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<UserReview> items;
    private Paging paging;
    private int total;

    public List<UserReview> getItems() {
        return items;
    }

    public void setItems(List<UserReview> items) {
        this.items = items;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public static class Paging implements Serializable {

        private static final long serialVersionUID = 1L;

        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
