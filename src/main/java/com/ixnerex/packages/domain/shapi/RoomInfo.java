/*
 * Room option that groups one or more Room objects with a regime, payment, cancellation, deals,
 * prices and forms. It reads and sets bed choices per room by index and picks the form for
 * changing the room. Room indexes are 0-based in the getters but 1-based in setBedSelection, which
 * parses the room number from a string.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.packages.domain.shapi.formsdata.BedSelection;
import com.ixnerex.packages.sail.domain.Form;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RoomInfo implements Serializable {

    private static final long serialVersionUID = 1921663994398220221L;

    private String id;
    private Regime regime;
    private Payment payment;
    private Cancellation cancellation;
    /**
     * Starts empty; the index-based methods throw when an index falls outside this list.
     */
    private List<Room> rooms = Lists.newArrayList();
    private boolean selected;
    @JsonProperty("#forms")
    private List<Form> forms;
    /**
     * Stays false until setStateExpandable is called.
     */
    private boolean stateExpandable = false;

    private List<Deal> deals = Lists.newArrayList();
    /**
     * May stay null, which hasPrice treats as no price.
     */
    private Map<String, Price> prices;
    private String initialCurrency;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Regime getRegime() {
        return regime;
    }

    public void setRegime(Regime regime) {
        this.regime = regime;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Cancellation getCancellation() {
        return cancellation;
    }

    public void setCancellation(Cancellation cancellation) {
        this.cancellation = cancellation;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Form> getForms() {
        return forms;
    }

    public void setForms(List<Form> forms) {
        this.forms = forms;
    }

    public List<Bed> getBedsForRoom(int roomIndex) {
        return this.rooms.get(roomIndex).getBeds();
    }

    /**
     * Returns the first bed flagged as selected, or else the first bed in the list; a room with no
     * beds throws.
     */
    public Bed getSelectedBedForRoom(int roomIndex) {
        List<Bed> beds = getBedsForRoom(roomIndex);
        for (Bed bed : beds) {
            if (bed.isSelected()) {
                return bed;
            }
        }
        return beds.get(0);
    }

    /**
     * Rooms without a current selection are skipped, so the result can be shorter than rooms and
     * no longer lines up with room positions.
     */
    public List<BedSelection> getSelectedBedOptions() {
        List<BedSelection> bedSelections = Lists.newArrayList();

        for (Room room : this.rooms) {
            if (null != room.getCurrentBedSelection()) {
                bedSelections.add(room.getCurrentBedSelection());
            }
        }

        return bedSelections;
    }

    /**
     * The room string must parse as an integer: "2" selects rooms.get(1), while a non-numeric
     * string throws NumberFormatException. The new selection also updates that room's bed flags
     * through Room.setCurrentBedSelection.
     */
    public void setBedSelection(String room, String layout) {
        BedSelection bedSelection = new BedSelection();
        bedSelection.setRoom(room);
        bedSelection.setLayout(layout);

        // room numbers are 1-based
        rooms.get(Integer.valueOf(room).intValue() - 1).setCurrentBedSelection(bedSelection);
    }

    public boolean isStateExpandable() {
        return stateExpandable;
    }

    /**
     * Prefers the form whose id is "add" and otherwise falls back to the first form, so forms must
     * be non-null and non-empty.
     */
    public Form getChangeRoomForm() {
        for (Form form : forms) {
            if ("add".equals(form.getId())) {
                return form;
            }
        }
        return forms.get(0);
    }

    public void setStateExpandable(boolean stateExpandable) {
        this.stateExpandable = stateExpandable;
    }

    public void setPrices(Map<String, Price> prices) {
        this.prices = prices;
    }

    /**
     * False when prices is null or empty.
     */
    public boolean hasPrice() {
        return prices != null && !prices.isEmpty();
    }

    public Map<String, Price> getPrices() {
        return prices;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public String getInitialCurrency() {
        return initialCurrency;
    }

    public void setInitialCurrency(String initialCurrency) {
        this.initialCurrency = initialCurrency;
    }
}
