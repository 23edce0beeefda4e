/*
 * Fetches and cancels hotel reservations against the account mobile API server, which getServer
 * supplies to the inherited AndroidApiService request builders. Reads use a cached GET in the
 * RESERVATIONS cache area with a strategy the caller chooses, and are built from the hotels and
 * transactions constants plus the reservation code; the JSON reply is parsed into a wrapper and
 * the reservation is taken out of it. Cancellation is an uncached DELETE built the same way, with
 * the hash sent as a query parameter.
 */
package com.ixnerex.account.api.hotels;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.CancelReservationResponse;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.SelfServiceHotelResponse;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;

public class ReservationApiService extends AndroidApiService {

    private static final String HASH = "hash";
    private static final String MAPI_HOTELS = "mapi-hotels";
    private static final String TRANSACTIONS = "transactions";

    @Override
    protected Server getServer() {
        return AccountAppModule.get().getAccountAppContext().getAccountMobileApiServer();
    }
    
    /**
     * Returns null when the parsed response is null; otherwise returns the reservation inside it,
     * stamped with the code used for the request.
     */
    public HotelReservation getSelfserviceHotel(String reservationCode, CachingStrategy cachingStrategy){
        HotelReservation hotelReservation = null;

        HttpService service = newCachedGetService(AccountCache.RESERVATIONS, cachingStrategy, null, MAPI_HOTELS, TRANSACTIONS, reservationCode);
        SelfServiceHotelResponse selfServiceHotelResponse = service.execute(new JsonObjectMapperParser<SelfServiceHotelResponse>(SelfServiceHotelResponse.class));
        if(selfServiceHotelResponse != null){
            hotelReservation = selfServiceHotelResponse.getHotelReservation();
            // The transaction code is set from the request argument, so the returned reservation
            // carries the same code that was used to fetch it.
            hotelReservation.setTransactionCode(reservationCode);
        }
        return hotelReservation;
    }

    public CancelReservationResponse sendCancelReservation(String idTransaction, String hash) {
        HttpService service = newDeleteService(MAPI_HOTELS, TRANSACTIONS, idTransaction);
        // The hash travels as the query parameter named by HASH, not as part of the path.
        service.addQueryParameter(HASH, hash);
        CancelReservationResponse cancelReservationResponse = service.execute(new JsonObjectMapperParser<CancelReservationResponse>(CancelReservationResponse.class));
        return cancelReservationResponse;
    }

}
