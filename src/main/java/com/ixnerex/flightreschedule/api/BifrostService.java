/*
 * Declares the Retrofit HTTP contract for the rescheduling backend, returning RxJava 1
 * Observables. Both calls address one rescheduling of one flight through the same path pattern,
 * prefixed by a version segment. One call reads the offered alternatives and the other sends the
 * client's accept or reject decision.
 */
package com.ixnerex.flightreschedule.api;

import com.ixnerex.flightreschedule.api.params.RescheduleActionRequest;
import com.ixnerex.flightreschedule.domain.RescheduleAcceptResponse;
import com.ixnerex.flightreschedule.domain.RescheduleInteraction;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

import rx.Observable;

public interface BifrostService {

    @PATCH("{app_version}/flights/{flight_id}/reschedulings/{rescheduling_id}")
    Observable<RescheduleAcceptResponse> sendRescheduleAction(@Path("app_version") String app_version,
                                                              @Path("flight_id") String flightId,
                                                              @Path("rescheduling_id") String reschedulingId,
                                                              @Body RescheduleActionRequest action);

    /**
     * Reads the alternatives endpoint and deserializes the reply into a RescheduleInteraction.
     */
    @GET("{app_version}/flights/{flight_id}/reschedulings/{rescheduling_id}/alternatives")
    Observable<RescheduleInteraction> getReschedulingAlternatives(@Path("app_version") String app_version,
                                                                  @Path("flight_id") String flightId,
                                                                  @Path("rescheduling_id") String reschedulingId);
}
