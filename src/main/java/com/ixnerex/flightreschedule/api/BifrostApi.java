/*
 * Single entry point to the reschedule backend. It builds a Retrofit client over OkHttp with a
 * snake_case Jackson mapper and exposes calls that fetch alternatives and accept or reject them.
 * The Retrofit client and service are rebuilt together when the environment changes, and every
 * request passes through that environment's interceptors. Accept and reject both build a
 * RescheduleActionRequest that sets a state for every alternative, then share one send path. Each
 * call returns a Subscription whose results arrive on the Android main thread.
 */
package com.ixnerex.flightreschedule.api;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.flightreschedule.api.params.RescheduleActionRequest;
import com.ixnerex.flightreschedule.application.FlightRescheduleAppModule;
import com.ixnerex.flightreschedule.domain.RescheduleAcceptResponse;
import com.ixnerex.flightreschedule.domain.RescheduleInteraction;
import com.ixnerex.flightreschedule.domain.RescheduleItinerary;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BifrostApi {

	/**
	 * 30 * 1000 = 30000 ms, so 30 seconds to connect; reads and writes allow 60 seconds each.
	 */
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int WRITE_TIMEOUT = 60 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;
	/**
	 * Shared by the converter of every Retrofit instance built here, including those rebuilt by
	 * changeEnvironment.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
	private static final BifrostApi INSTANCE;

	private BifrostEnvironment environment;
	private Retrofit retrofit;
	private BifrostService bifrostService;

	/**
	 * Runs from the static block below, after OBJECT_MAPPER is configured. The environment must be
	 * non-null, because initRetrofit reads its interceptors and base URL.
	 */
	private BifrostApi() {
		this.environment = FlightRescheduleAppModule.get().getBifrostEnviroment();
		this.retrofit = initRetrofit();
		this.bifrostService = retrofit.create(BifrostService.class);
	}

	static {

		// Unknown JSON fields are ignored, and camelCase fields map to snake_case names. Fields
		// are read and written directly whatever their visibility, with getters ignored. Null
		// fields are left out of request bodies.
		OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		OBJECT_MAPPER.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
		OBJECT_MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		OBJECT_MAPPER.disable(MapperFeature.AUTO_DETECT_GETTERS);
		OBJECT_MAPPER.disable(MapperFeature.AUTO_DETECT_IS_GETTERS);
		OBJECT_MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// Created last, so the eagerly built Retrofit client sees the finished mapper settings.
		// Any exception here fails class initialization of BifrostApi.
		INSTANCE = new BifrostApi();
	}

	public static BifrostApi getInstance() {
		return INSTANCE;
	}

	/**
	 * Ignored in production builds. Elsewhere the client is rebuilt only when the environment
	 * actually changes, so repeated calls with the same value do nothing.
	 */
	public void changeEnvironment(BifrostEnvironment environment) {
		if (AbstractApplication.get().getAppContext().isProductionEnvironment())
			return;
		if (this.environment == null || !this.environment.equals(environment)) {
			this.environment = environment;
			retrofit = initRetrofit();
			// The service must be recreated from the new Retrofit instance, or later calls would
			// keep using the old base URL and interceptors.
			bifrostService = retrofit.create(BifrostService.class);
		}
	}

	private Retrofit initRetrofit() {

		OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

		// Added as network interceptors in list order, so the environment's first interceptor sees
		// the request first.
		for (Interceptor interceptor : environment.getInterceptors()) {
			okHttpBuilder.addNetworkInterceptor(interceptor);
		}

		okHttpBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
		okHttpBuilder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
		okHttpBuilder.writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);

		// The call adapter creates every call observable with the io scheduler, and Jackson
		// converts both request and response bodies.
		return new Retrofit.Builder().baseUrl(environment.getBaseUrl()).client(okHttpBuilder.build()).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(JacksonConverterFactory.create(OBJECT_MAPPER)).build();
	}

	// Drops any suffix after the first '-' of the app version name
	private String getVersionName() {
		String versionName = AppUtils.getVersionName();
		int indexOfSeparator = versionName.indexOf("-");
		// Example: "5.3.1-rc2" has its separator at index 5 and yields "5.3.1"; a name with no '-'
		// is returned unchanged.
		if (indexOfSeparator != -1)
			versionName = versionName.substring(0, indexOfSeparator);
		return versionName;
	}

	public Subscription getRescheduleAlternatives(final String flightId, final String rescheduleId, Subscriber<RescheduleInteraction> subscriber) {
		// The trimmed version name is sent with every call. Results and errors are delivered on
		// the Android main thread, and the caller cancels through the returned Subscription.
		return bifrostService.getReschedulingAlternatives(getVersionName(), flightId, rescheduleId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(subscriber);
	}

	public Subscription acceptRescheduleInteraction(final String flightId, final String rescheduleId, final String alternativeId, List<RescheduleItinerary> alternatives, Subscriber<RescheduleAcceptResponse> subscriber) {

		RescheduleActionRequest rescheduleActionRequest = new RescheduleActionRequest();
		rescheduleActionRequest.setAction(RescheduleActionRequest.RescheduleAction.ACTION_CLIENT_ACCEPT_ALTERNATIVE_ONLINE);

		// Every listed alternative gets a state: the one whose id equals alternativeId is ACCEPTED
		// and the rest are REJECTED. For example, ids A, B, C with alternativeId B give {A:
		// REJECTED, B: ACCEPTED, C: REJECTED}. If no id matches, all are rejected. Duplicate ids
		// keep the last state written, and each id must be non-null since equals is called on it.
		Map<String, String> alternativeMap = new HashMap<>();

		for (RescheduleItinerary alternative : alternatives) {
			if (alternative.getId().equals(alternativeId)) {
				alternativeMap.put(alternative.getId(), RescheduleActionRequest.RescheduleAlternativeState.ACCEPTED.name());
			} else {
				alternativeMap.put(alternative.getId(), RescheduleActionRequest.RescheduleAlternativeState.REJECTED.name());
			}
		}

		rescheduleActionRequest.setAlternativeStatus(alternativeMap);
		return sendRescheduleInteractionResponse(flightId, rescheduleId, rescheduleActionRequest, subscriber);

	}

	public Subscription rejectRescheduleInteraction(final String flightId, final String rescheduleId, Set<String> rejectType, String rejectReason, List<RescheduleItinerary> alternatives, Subscriber<RescheduleAcceptResponse> subscriber) {

		RescheduleActionRequest rescheduleActionRequest = new RescheduleActionRequest();
		rescheduleActionRequest.setAction(RescheduleActionRequest.RescheduleAction.ACTION_CLIENT_REJECT_ALTERNATIVE_ONLINE);
		StringBuilder builder = new StringBuilder();
		// Each reason is followed by ';', so {"price", "schedule"} yields "price;schedule;" in the
		// set's iteration order. An empty set yields an empty string.
		for (String reason : rejectType) {

			builder.append(reason).append(";");
		}

		rescheduleActionRequest.setRejectedType(builder.toString());
		rescheduleActionRequest.setRejectedReason(rejectReason);

		Map<String, String> alternativeMap = new HashMap<>();

		// Rejecting marks every alternative REJECTED; none is singled out.
		for (RescheduleItinerary alternative : alternatives) {
			alternativeMap.put(alternative.getId(), RescheduleActionRequest.RescheduleAlternativeState.REJECTED.name());
		}

		rescheduleActionRequest.setAlternativeStatus(alternativeMap);

		return sendRescheduleInteractionResponse(flightId, rescheduleId, rescheduleActionRequest, subscriber);

	}

	private Subscription sendRescheduleInteractionResponse(final String flightId, final String rescheduleId, RescheduleActionRequest rescheduleActionRequest, Subscriber<RescheduleAcceptResponse> subscriber) {
		// Shared by accept and reject. It posts the request with the trimmed version name and
		// delivers the response on the main thread.
		return bifrostService.sendRescheduleAction(getVersionName(), flightId, rescheduleId, rescheduleActionRequest).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(subscriber);
	}
}
