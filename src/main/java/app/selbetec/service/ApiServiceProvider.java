/*
 * Builds a Retrofit FlightStatusApi on the shared logging OkHttp client and wraps it, with a new
 * AppIntegrations, in a SyncedServiceHolder. createService makes a new Retrofit and holder on
 * every call and neither reads nor writes the static service field.
 */
package app.selbetec.service;

import integration.AppIntegrations;

import n00.Logger2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.flightstatus2.FlightStatusApi;

import app.network3.HttpLogging;

public final class ApiServiceProvider {
    public static SyncedServiceHolder service;
    public static final ApiServiceProvider instance = new ApiServiceProvider();

    public static SyncedServiceHolder createService() {
        // Gson converts JSON bodies; the client comes from HttpLogging's lazy, built on first use.
        Retrofit retrofit = Logger2.retrofitBuilder("https://api.travel.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client((OkHttpClient) HttpLogging.httpClient.getValue())
                .build();
        FlightStatusApi api = retrofit.create(FlightStatusApi.class);
        AppIntegrations integrations = new AppIntegrations();
        return new SyncedServiceHolder(api, integrations, 0);
    }
}
