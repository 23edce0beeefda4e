/*
 * Lists the backend targets with their base URLs and the interceptor chain each one uses. Every
 * getInterceptors call returns a new list that starts with BifrostInterceptor. BETA then appends
 * the beta header interceptor and full body logging, while MOCKEY appends only body logging.
 * PRODUCTION and BETA share a base URL and differ only in their interceptors.
 */
package com.ixnerex.flightreschedule.api;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public enum BifrostEnvironment {

    PRODUCTION("https://mobile.travel.example/aftersale/android/"),

    BETA("https://mobile.travel.example/aftersale/android/") {
        @Override
        public List<Interceptor> getInterceptors() {
            // The base method returns a fresh list, so appending here does not affect other
            // constants or other calls.
            List<Interceptor> interceptors = super.getInterceptors();
            interceptors.add(new BifrostBetaInterceptor());
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY logs the headers and full bodies of both requests and responses.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptors.add(loggingInterceptor);
            return interceptors;
        }
    },

    MOCKEY("http://mock-server.example:8080/mockey/service/aftersale/android/") {
        @Override
        public List<Interceptor> getInterceptors() {
            List<Interceptor> interceptors = super.getInterceptors();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptors.add(loggingInterceptor);
            return interceptors;
        }
    };

    private String baseUrl;

    BifrostEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<Interceptor> getInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new BifrostInterceptor());
        return interceptors;
    }

    /**
     * Matches the constant name exactly and case-sensitively: "BETA" matches but "beta" does not.
     * Returns null when nothing matches or value is null.
     */
    public static BifrostEnvironment findByValue(String value) {
        BifrostEnvironment environment = null;
        for (BifrostEnvironment each : BifrostEnvironment.values()) {
            if (each.name().equals(value)) {
                environment = each;
                break;
            }
        }
        return environment;
    }

}
