// Stand-in for Firebase Performance's OkHttp instrumentation (firebase-perf is not served), not the real library.
// It runs the call as is; no network metric is recorded.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
