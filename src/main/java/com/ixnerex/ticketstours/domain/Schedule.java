package com.ixnerex.ticketstours.domain;

import java.io.Serializable;

/**
 * One departure time of a modality. Equal when id and time match, so a stored selection is found again in a fresh list.
 */
public class Schedule implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Schedule)) {
            return false;
        }
        Schedule other = (Schedule) o;
        return (id == null ? other.id == null : id.equals(other.id)) && (time == null ? other.time == null : time.equals(other.time));
    }

    @Override
    public int hashCode() {
        return 31 * (id == null ? 0 : id.hashCode()) + (time == null ? 0 : time.hashCode());
    }

    /**
     * The spinner of schedules shows this text.
     */
    @Override
    public String toString() {
        return time;
    }
}
