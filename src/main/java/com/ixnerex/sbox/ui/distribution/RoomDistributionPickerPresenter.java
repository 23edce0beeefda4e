/*
 * Edits a multi-room passenger distribution for a product type and returns it to the calling
 * activity. restoreState builds three parallel per-room lists: builders holding editable counts,
 * error codes, and view snapshots. start shows them, and each edit changes a builder, rebuilds
 * that room's snapshot and repopulates the view. Errors are bit masks: 1 for one minor without age
 * and 3 for several, 4 for more babies than adults, and 8 for too many passengers. After a failed
 * apply, errors are only narrowed as the user corrects them, and apply recomputes them fully
 * before it builds and returns the result.
 */
package com.ixnerex.sbox.ui.distribution;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.distribution.DistributionComposite;
import com.ixnerex.sbox.domain.distribution.SimpleDistribution;

import java.util.ArrayList;
import java.util.List;

class RoomDistributionPickerPresenter implements RoomDistributionPickerContract.Presenter {

    private final static int MAX_ROOMS = 4;
    /**
     * Cap on passengers across all rooms; going over it sets error bit 8, except for hotels.
     */
    private final static int MAX_TOTAL_PASSENGERS = 8;
    /**
     * Per-room cap: edits that would exceed it are dropped, and a room that reaches it disables
     * its increment buttons.
     */
    private final static int MAX_ROOM_PASSENGERS = 8;
    private final RoomDistributionPickerContract.View view;
    /**
     * One snapshot per room, at the same indexes as distributionBuilders and roomErrors; all three
     * lists must grow and shrink together.
     */
    private List<DistributionViewData> distributionViewDatas = new ArrayList<>();
    /**
     * Editable per-room counts; a room's snapshot points at its builder once that room has been
     * rebuilt.
     */
    private List<DistributionBuilder> distributionBuilders = new ArrayList<>();
    private ProductType productType;
    /**
     * Distribution taken from the restored state; apply compares the result with it only to report
     * whether anything changed.
     */
    private Distribution originalDistribution;
    /**
     * Per-room error code from getRoomErrors: 0, 1 (one minor without age) or 3 (several).
     */
    private List<Integer> roomErrors = new ArrayList<>();
    /**
     * Last error mask shown to the view; updateErrorsIfNeeded only clears bits from it and never
     * adds them.
     */
    private int lastErrors;

    RoomDistributionPickerPresenter(@NonNull RoomDistributionPickerContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }
    
    /**
     * Shows the rooms that restoreState built and the current errors as a non-final validation.
     */
    @Override
    public void start() {
        view.populateDistributions(distributionViewDatas);
        lastErrors = getErrors();
        view.showErrors(lastErrors,false);
    }

    @Override
    public void stop() {

    }

    /**
     * The index of the previous last room is captured before the append, and that room is rebuilt
     * afterwards so its add and delete buttons are recomputed now that it is no longer last; this
     * relies on at least one room already existing. The builder and error slot must be added
     * before the snapshot, because addNewDistributionViewData reads both at the new index.
     */
    private void addDistribution() {
        int lastDistributionBuilderIndex = distributionBuilders.size() - 1;
        addNewDistributionBuilder();
        addNewDistributionErrorMessage();
        addNewDistributionViewData();
        updatedDistributionViewData(lastDistributionBuilderIndex);
    }

    private void addNewDistributionBuilder() {
        distributionBuilders.add(new DistributionBuilder(new SimpleDistribution(getDefaultRoomAdultCount())));
    }

    private void addNewDistributionErrorMessage() {
        roomErrors.add(0);
    }

    /**
     * The new room is always last, so delete is shown, and add is shown only while rooms stay
     * under MAX_ROOMS: going from 3 to 4 rooms gives size 4, which is not under 4, so there is no
     * add button.
     */
    private void addNewDistributionViewData() {
        boolean addRoomEnabled = distributionBuilders.size() < MAX_ROOMS;
        int distributionIndex = distributionViewDatas.size();
        distributionViewDatas.add(new InnerDistributionViewData(distributionIndex, distributionBuilders.get(distributionIndex), roomErrors.get(distributionIndex), addRoomEnabled, true));
    }

    /**
     * Builds the snapshot from the room's builder and current error code, with button flags
     * derived from its position.
     */
    private void updatedDistributionViewData(int distributionIndex) {
        distributionViewDatas.set(distributionIndex, new InnerDistributionViewData(distributionIndex, distributionBuilders.get(distributionIndex), roomErrors.get(distributionIndex), buttonAddRoomEnabled(distributionIndex, distributionBuilders.size()), buttonDeleteRoomEnabled(distributionIndex, distributionBuilders.size())));
    }


    /**
     * Rebuilds only the snapshots whose stored errors differ from roomErrors.
     */
    private void updateDistributionViewDataWithErrors() {
        int size = roomErrors.size();
        for (int distributionIndex = 0; distributionIndex < size; distributionIndex++) {
            if (distributionViewDatas.get(distributionIndex).getErrors() != roomErrors.get(distributionIndex)) {
                updatedDistributionViewData(distributionIndex);
            }
        }
    }

    /**
     * Removes the same index from all three parallel lists. Delete is offered only on the last
     * room that is not the first, so index - 1 is the new last room, and its snapshot is rebuilt
     * to show its add and delete buttons again.
     */
    private void removeDistribution(int distributionIndex) {
        distributionViewDatas.remove(distributionIndex);
        distributionBuilders.remove(distributionIndex);
        roomErrors.remove(distributionIndex);
        updatedDistributionViewData(distributionIndex -1);
    }

    @Override
    public void addRoom() {
        addDistribution();
        view.populateDistributions(distributionViewDatas);
        // The new room is appended at the end of the list, so the view scrolls there.
        view.scrollToBottom();
        SboxAppModule.get().getAnalyticsSender().trackDistribAddRoom(productType);
    }

    @Override
    public void deleteRoom(int distributionIndex) {
        removeDistribution(distributionIndex);
        view.populateDistributions(distributionViewDatas);
        view.scrollToBottom();
        // Removing a room can clear a minor-age, baby or passenger-count error, so the shown mask
        // is narrowed afterwards.
        updateErrorsIfNeeded();
        SboxAppModule.get().getAnalyticsSender().trackDistribRemoveRoom(productType);
    }

    /**
     * Room errors are narrowed before the snapshot is rebuilt, so the snapshot carries the
     * narrowed code.
     */
    private void updateRoom(int distributionIndex) {
        updateRoomErrorsIfNeeded(distributionIndex);
        updatedDistributionViewData(distributionIndex);
        view.populateDistributions(distributionViewDatas);
    }

    /**
     * The change is applied only if the room total stays within MAX_ROOM_PASSENGERS. The room is
     * refreshed either way, which puts the picker back to the stored count when the change is
     * refused. Example: with 2 adults and 6 minors, asking for 3 adults gives delta 1 and a total
     * of 9, so the builder stays at 2.
     */
    @Override
    public void changeAdultCount(int distributionIndex, int count) {
        DistributionBuilder distributionBuilder = distributionBuilders.get(distributionIndex);
        int oldCount = distributionBuilder.getAdultCount();
        if (oldCount != count) {
            int delta = count - oldCount;
            if (isValidRoomPassengersCount(distributionBuilder.getPassengersCount() + delta)) {
                trackAdultCountChanges(oldCount < count);
                distributionBuilder.setAdultCount(count);
            }
            updateRoom(distributionIndex);
            updateErrorsIfNeeded();
        }
    }

    /**
     * Same check as changeAdultCount: delta is counted against the room's adults and minors
     * together.
     */
    @Override
    public void changeMinorCount(int distributionIndex, int count) {
        DistributionBuilder distributionBuilder = distributionBuilders.get(distributionIndex);
        int oldCount = distributionBuilder.getMinorCount();
        if (oldCount != count) {
            int delta = count - oldCount;
            if (isValidRoomPassengersCount(distributionBuilder.getPassengersCount() + delta)) {
                trackMinorCountChanges(oldCount < count);
                distributionBuilder.setMinorCount(count);
            }
            updateRoom(distributionIndex);
            updateErrorsIfNeeded();
        }
    }

    /**
     * Analytics and the room refresh run only when the age actually changes, while error narrowing
     * runs on every call.
     */
    @Override
    public void changeMinorAge(int distributionIndex, int minorIndex, int age) {
        if (distributionBuilders.get(distributionIndex).getMinors().get(minorIndex).getAge() != age) {
            trackChangeMinorAge();
            distributionBuilders.get(distributionIndex).setMinorAge(minorIndex, age);
            updateRoom(distributionIndex);
        }
        updateErrorsIfNeeded();
    }

    /**
     * Works like changeMinorAge but sends no analytics.
     */
    @Override
    public void changeMinorSeat(int distributionIndex, int minorIndex, boolean isWithSeat) {
        if (distributionBuilders.get(distributionIndex).getMinors().get(minorIndex).isWithSeat() != isWithSeat) {
            distributionBuilders.get(distributionIndex).setMinorSeat(minorIndex, isWithSeat);
            updateRoom(distributionIndex);
        }
        updateErrorsIfNeeded();
    }

    private void trackAdultCountChanges(boolean isAddingAdults) {
        if (isAddingAdults) {
            SboxAppModule.get().getAnalyticsSender().trackDistribAddAdult(productType);
        } else {
            SboxAppModule.get().getAnalyticsSender().trackDistribRemoveAdult(productType);
        }
    }

    private void trackMinorCountChanges(boolean isAddingMinors) {
        if (isAddingMinors) {
            SboxAppModule.get().getAnalyticsSender().trackDistribAddMinor(productType);
        } else {
            SboxAppModule.get().getAnalyticsSender().trackDistribRemoveMinor(productType);
        }
    }

    private void trackChangeMinorAge() {
        SboxAppModule.get().getAnalyticsSender().trackDistribSetMinorAge(productType);
    }

    /**
     * When validation fails, only errors are shown. On success, analytics record whether the
     * result differs from the restored distribution, the new distribution is put in the result
     * intent under distributionExtra with RESULT_OK, and the activity finishes.
     */
    @Override
    public void apply(Activity activity) {
        if (validateDistribution()) {
            Distribution newDistribution = buildDistributions();
            SboxAppModule.get().getAnalyticsSender().trackDistribApply(productType);
            SboxAppModule.get().getAnalyticsSender().trackDistribChanged(productType, !originalDistribution.equals(newDistribution));
            Intent returnIntent = new Intent();
            returnIntent.putExtra("distributionExtra", newDistribution);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

    /**
     * Unlike the narrowing used while editing, this recomputes every room's code and the global
     * mask from scratch, so errors that appeared since the last apply show up here. The mask
     * drives analytics and is shown as a final validation; rooms whose codes changed then get new
     * snapshots before the list is repopulated. Any set bit makes the result false.
     */
    private boolean validateDistribution() {
        boolean valid = true;
        updateRoomErrors();
        lastErrors = getErrors();
        // Mask 3 matches both room codes, 1 and 3.
        if ((lastErrors & 3) != 0) { //Entro si esta el error de menor con edad faltante
            SboxAppModule.get().getAnalyticsSender().trackValidationDistribMissingMinorAge(productType);
        }
        if ((lastErrors & 4) != 0) { //Entro si esta el error son mas bebes que adultos
            SboxAppModule.get().getAnalyticsSender().trackValidationFlightsDistribTooManyBabies();
        }
        view.showErrors(lastErrors, true);
        updateDistributionViewDataWithErrors(); //Actualiza las vistas con los errores.
        view.populateDistributions(distributionViewDatas);

        if (lastErrors != 0) {
            valid = false;
        }
        return valid;
    }

    /**
     * Overwrites each room's code with its freshly computed value.
     */
    private void updateRoomErrors() {
        int size = roomErrors.size();
        for (int distributionIndex = 0; distributionIndex < size; distributionIndex++) {
            updateRoomErrors(distributionIndex, getRoomErrors(distributionIndex));
        }
    }

    private void updateRoomErrorsIfNeeded(int distributionIndex) { //Remueve el error de la habitacion si el usuario ya corrigio la edad.
        int lastRoomErrors = roomErrors.get(distributionIndex);
        if (lastRoomErrors != 0) { //si hay un error
            // AND keeps only the bits present in both values, so a code can shrink but never grow.
            // Stored 3 with one minor still missing gives 3 & 1 = 1, and stored 1 with two missing
            // stays 1 & 3 = 1.
            lastRoomErrors = lastRoomErrors & getRoomErrors(distributionIndex); //saco el error si ya no esta.
            updateRoomErrors(distributionIndex, lastRoomErrors);
        }
    }

    private void updateRoomErrors(int distributionIndex, int error) {
        roomErrors.set(distributionIndex, error);
    }

    /**
     * Acts only after errors have been shown. ANDing with the current mask clears corrected errors
     * without revealing new ones before the next apply.
     */
    private void updateErrorsIfNeeded() {
        if (lastErrors != 0) {
            lastErrors = lastErrors & getErrors();
            view.showErrors(lastErrors, false);
        }
    }

    /**
     * Merges the room codes into one minor-age code: any room with bit 2, or a second room with
     * bit 1, yields 3. Example: for rooms [1, 1] the first gives 1, and the second finds bit 1
     * already set and gives 3; rooms [1, 0] give 1.
     */
    private int consolidateRoomErrors(List<Integer> roomErrors) {
        int consolidateErrors = 0;
        for (int errors : roomErrors) {
            //Varios menores sin edad, en una o en distintas habitaciones, se informan como error 3
            if ((errors & 2) != 0) {
                consolidateErrors = 3;
                break;
            }
            if ((errors & 1) != 0 && (consolidateErrors & 1) != 0) {
                consolidateErrors = 3;
                break;
            }
            else {
                consolidateErrors |= errors;
            }
        }
        return consolidateErrors;
    }

    /**
     * Hotels skip both the total-passenger and baby checks, so their mask holds only minor-age
     * bits. Example: a flight with 9 passengers and one room missing one age gives 8 | 1 = 9.
     */
    private int getErrors() {
        int errors = 0;
        if (shouldValidateTotalPassengersCount() && !isValidTotalPassengersCount(getTotalPassengerCount())) {
            errors += 8; //demasiados pasajeros
        }
        if (shouldValidateBabiesQuantity() && hasMoreBabiesThanAdultTotal()) {
            errors += 4; //mas bebes que adultos
        }
        errors |= consolidateRoomErrors(roomErrors);
        return errors;
    }

    private boolean isValidRoomPassengersCount(int passengersCount) {
        return passengersCount <= MAX_ROOM_PASSENGERS;
    }

    private boolean isValidTotalPassengersCount(int passengersCount) {
        return passengersCount <= MAX_TOTAL_PASSENGERS;
    }

    private int getTotalPassengerCount() {
        int passengersCount = 0;
        for (DistributionBuilder distributionBuilder : distributionBuilders) {
            passengersCount += distributionBuilder.getPassengersCount();
        }
        return passengersCount;
    }

    /**
     * Adults plus teens are compared with babies plus infants over all rooms: 1 adult, 0 teens, 2
     * babies and 0 infants gives 1 < 2, so the result is true.
     */
    private boolean hasMoreBabiesThanAdultTotal() {
        int adultCount = 0;
        int teenCount=0;
        int babiesCount = 0;
        int infantCount=0;
        for (DistributionBuilder distributionBuilder : distributionBuilders) {
            adultCount += distributionBuilder.getAdultCount();
            teenCount+= distributionBuilder.getTeenCount();
            babiesCount += distributionBuilder.getBabiesCount();
            infantCount += distributionBuilder.getInfantCount();
        }
        return (adultCount+teenCount) < (babiesCount +infantCount);
    }

    private boolean shouldValidateBabiesQuantity() {
        return !ProductType.HOTEL.equals(productType);
    }

    private boolean shouldValidateTotalPassengersCount() {
        return !ProductType.HOTEL.equals(productType);
    }

    /**
     * Flights start a new room with 1 adult; every other product type, including an unset one,
     * starts with 2.
     */
    private int getDefaultRoomAdultCount() {
        return ProductType.FLIGHT.equals(productType) ? 1 : 2;
    }

    /**
     * Only minor-age codes are per room; passenger and baby limits are checked over all rooms in
     * getErrors.
     */
    private int getRoomErrors(int distributionIndex) {
        int errors = 0;
        int missingMinors = distributionBuilders.get(distributionIndex).getUndefinedMinorCount(); //Se fija la cantidad de menores sin edad.
        if (missingMinors > 0) { //si hay menores sin edad
            errors |= missingMinors == 1 ? 1 : 3; //un solo menor sin edad: 1, varios: 3
        }
        return errors;
    }

    /**
     * Wraps each room's snapshot distribution in one composite, in room order.
     */
    private Distribution buildDistributions() {
        DistributionComposite newDistribution = new DistributionComposite(
                getDistributions(distributionViewDatas)
        );
        return newDistribution;
    }

    /**
     * Reads from the snapshots rather than the builders: a restored room that was never edited
     * still holds its restored distribution, and an edited room holds its builder.
     */
    private List<Distribution> getDistributions(List<DistributionViewData> distributionViewDatas) {
        List<Distribution> distributions = new ArrayList<>();

        for (DistributionViewData distributionViewData : distributionViewDatas) {
            distributions.add(distributionViewData.getDistribution());
        }
        return distributions;
    }

    /**
     * The room error list is passed as is, so the state shares the presenter's list.
     */
    @Override
    public RoomDistributionPickerContract.State getState() {
        return new RoomDistributionState(buildDistributions(), productType, roomErrors, lastErrors);
    }

    /**
     * Appends to the room lists, so they are expected to be empty, and sets the product type only
     * after the rooms are built. When the restored error list does not match the room count, as
     * with a state whose list is empty, it is reset to one 0 per room so the parallel lists line
     * up. Snapshots here wrap the restored room distributions directly, not the new builders.
     */
    @Override
    public void restoreState(RoomDistributionPickerContract.State state) {
        originalDistribution = new DistributionComposite(state.getDistribution());
        roomErrors = state.getRoomErrors();
        lastErrors = state.getErrors();
        int roomDistributionSize = originalDistribution.getRoomDistributions().size();
        if (roomErrors.size() != roomDistributionSize) { //Los errores no corresponden a las habitaciones: se reinician
            roomErrors.clear();
            for(Distribution distribution : originalDistribution.getRoomDistributions()){
                roomErrors.add(0);
            }
        }
        for (int i = 0; i < roomDistributionSize; i++) {
            Distribution roomDistribution = originalDistribution.getRoomDistributions().get(i);
            distributionBuilders.add(new DistributionBuilder(roomDistribution));
            distributionViewDatas.add(new InnerDistributionViewData(i, roomDistribution, roomErrors.get(i), buttonAddRoomEnabled(i, roomDistributionSize), buttonDeleteRoomEnabled(i, roomDistributionSize)));
        }
        productType = state.getProductType();
    }

    /**
     * Add shows only on the last room and only below the limit: with 4 rooms, index 3 fails 3 < 3.
     */
    private boolean buttonAddRoomEnabled(int roomIndex, int totalRooms) {
        return isLastItem(roomIndex, totalRooms) && roomIndex < MAX_ROOMS -1 ;
    }

    /**
     * Delete shows only on the last room and never on the first, so the UI never offers removing
     * the only room.
     */
    private boolean buttonDeleteRoomEnabled(int roomIndex, int totalRooms) {
        return roomIndex != 0 && isLastItem(roomIndex, totalRooms);
    }

    private boolean isLastItem(int roomIndex, int totalRooms) {
        return roomIndex == totalRooms - 1;
    }

    /**
     * Snapshot of one room for the view; the presenter replaces it instead of changing it.
     */
    private class InnerDistributionViewData extends DistributionViewData {

        int errors;
        int roomNumber;
        Distribution distribution;
        boolean isAddPassengersButtonEnabled;
        boolean addRoomEnabled;
        boolean deleteRoomEnabled;

        InnerDistributionViewData(int index, Distribution distribution, int errors, boolean addRoomEnabled, boolean deleteRoomEnabled) {
            this.roomNumber = index + 1; //El index viene de 0, 1, 2, 3
            this.distribution = distribution;
            this.errors = errors;
            // Computed once here, so this flag reflects the count at build time until the snapshot
            // is rebuilt.
            this.isAddPassengersButtonEnabled = !maxRoomPassengersReached(distribution.getPassengersCount()); //le cuenta la cantidad de adultos + menores
            this.addRoomEnabled = addRoomEnabled;
            this.deleteRoomEnabled = deleteRoomEnabled;
        }

        @Override
        public int getRoomNumber() {
            return roomNumber;
        }

        @Override
        public int getErrors() {
            return errors;
        }

        @Override
        public Distribution getDistribution() {
            return distribution;
        }

        @Override
        public boolean isAddPassengersButtonEnabled() {
            return isAddPassengersButtonEnabled;
        }

        @Override
        public boolean isAddRoomEnabled() {
            return addRoomEnabled;
        }

        @Override
        public boolean isDeleteRoomEnabled(){
            return deleteRoomEnabled;
        }

        /**
         * A room is full at 8 passengers or more, the same cap that changeAdultCount and
         * changeMinorCount enforce.
         */
        private boolean maxRoomPassengersReached(int totalRoomPassengers) {
            return totalRoomPassengers >= MAX_ROOM_PASSENGERS;
        }
    }
}
