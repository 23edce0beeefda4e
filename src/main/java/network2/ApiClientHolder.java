/*
 * Builds the flight status service: a Retrofit builder for a fixed base URL gets a Gson converter
 * and the shared HTTP client, creates a FlightStatusApi, and pairs it with new AppIntegrations in
 * a SyncedServiceHolder.
 */
package network2;

import app.flightstatus2.FlightStatusApi;
import app.network3.HttpLogging;
import app.selbetec.service.SyncedServiceHolder;

import network.RetrofitBuilders;

import integration.AppIntegrations;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientHolder {

    public static final ApiClientHolder INSTANCE = new ApiClientHolder();
    /**
     * createService does not assign this field; each createService call builds a new Retrofit
     * instance and a new holder.
     */
    public static SyncedServiceHolder service;

    public static SyncedServiceHolder createService() {
        Retrofit.Builder builderCreateRetrofitBuilder = RetrofitBuilders.retrofitBuilder("https://mobile.travel.example/");
        builderCreateRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        // The client comes from HttpLogging.httpClient, so every service built here shares the one
        // client object it holds.
        builderCreateRetrofitBuilder.client((OkHttpClient) HttpLogging.httpClient.getValue());
        FlightStatusApi flightStatusApi = (FlightStatusApi) builderCreateRetrofitBuilder.build().create(FlightStatusApi.class);
        AppIntegrations appIntegrations = new AppIntegrations();
        return new SyncedServiceHolder(flightStatusApi, appIntegrations, 1);
    }
}
