package com.ixnerex.account.usecase.reservations.fulldetail.hotels;

// TODO-SKEL
public class CancelHotelReservationUseCase {
}
