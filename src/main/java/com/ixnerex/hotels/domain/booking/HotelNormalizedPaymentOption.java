/*
 * A checkout payment option that also carries the id of the room pack it belongs to. The nested
 * factory keeps one room pack id and sets it on each new option it creates, so every option built
 * through that factory carries the same pack id.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;

public class HotelNormalizedPaymentOption extends NormalizedPaymentOption {

    private static final long serialVersionUID = -7838725780996017246L;

    private String roomPackId;

    public String getRoomPackId() {
        return roomPackId;
    }

    /**
     * Despite the name, this sets roomPackId, the field getRoomPackId reads.
     */
    public void setRoomPack( String roomPackId ) {
        this.roomPackId = roomPackId;
    }

    public static class HotelNormalizedPaymentOptionFactory implements IPaymentOptionFactory {

        private String roomPackId;

        public HotelNormalizedPaymentOptionFactory(String roomPackId) {
            this.roomPackId = roomPackId;
        }

        @Override
        public HotelNormalizedPaymentOption createNormalizedPaymentOption() {
            HotelNormalizedPaymentOption hotelNormalizedPaymentOption = new HotelNormalizedPaymentOption();
            hotelNormalizedPaymentOption.setRoomPack(this.roomPackId);
            return hotelNormalizedPaymentOption;
        }

    }
}
