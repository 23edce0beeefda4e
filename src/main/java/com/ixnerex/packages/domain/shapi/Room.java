/*
 * Hotel room holding its beds and the current bed selection, where a selection marks the matching
 * beds as selected. setBeds derives a selection from whichever bed arrives flagged as selected.
 * setCurrentBedSelection then rewrites every bed's flag so that the flags and the selection agree.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.domain.shapi.formsdata.BedSelection;

import java.util.ArrayList;
import java.util.List;

public class Room {

    private String id;

    private RoomType type;

    private BedSelection currentBedSelection;

    /**
     * Starts empty, so setCurrentBedSelection can loop over it before setBeds runs.
     */
    private List<Bed> beds = new ArrayList<Bed>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Bed> getBeds() {
        return beds;
    }

    /**
     * The list must be non-null. If several beds are flagged, the last one wins; if none are
     * flagged, the existing selection is kept.
     */
    public void setBeds(List<Bed> beds) {
        this.beds = beds;
        
        BedSelection bedSelection = null;
        for(Bed bed: beds){
            if(bed.isSelected()){
                bedSelection = new BedSelection();
                bedSelection.setRoom(bed.getRoom());
                bedSelection.setLayout(bed.getLayout());
            }
        }
        if (bedSelection != null) {
            // Example: beds (room "1", layout "twin", selected) and (room "1", layout "double",
            // selected) give a selection of 1/double, and this call then clears the twin bed's
            // flag.
            this.setCurrentBedSelection(bedSelection);
        }
    }

    public RoomType getType() {
        return type;
    }

    public void setType(RoomType type) {
        this.type = type;
    }

    public BedSelection getCurrentBedSelection() {
        return currentBedSelection;
    }

    /**
     * The selection must be non-null, and each bed's room and layout must be non-null. A bed stays
     * selected only when both its room and its layout equal the selection's.
     */
    public void setCurrentBedSelection(BedSelection currentBedSelection) {
        this.currentBedSelection = currentBedSelection;

        for (Bed bed : beds) {
            bed.setSelected(bed.getRoom().equals(currentBedSelection.getRoom())
                    && bed.getLayout().equals(currentBedSelection.getLayout()));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Room room = (Room) o;

        // Both id and type must be non-null here and in hashCode.
        if (!id.equals(room.id)) {
            return false;
        }
        if (currentBedSelection != null ? !currentBedSelection.equals(room.currentBedSelection)
                : room.currentBedSelection != null) {
            return false;
        }
        if (beds != null ? !beds.equals(room.beds) : room.beds != null) {
            return false;
        }
        return type.equals(room.type);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (currentBedSelection != null ? currentBedSelection.hashCode() : 0);
        result = 31 * result + (beds != null    ? beds.hashCode()       : 0);
        result = 31 * result + type.hashCode();
        return result;
    }
}
