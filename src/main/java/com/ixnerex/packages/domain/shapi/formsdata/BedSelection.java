package com.ixnerex.packages.domain.shapi.formsdata;

import java.io.Serializable;

/**
 * The bed layout chosen for one room, as sent when changing rooms.
 */
public class BedSelection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String room;
    private String layout;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}
