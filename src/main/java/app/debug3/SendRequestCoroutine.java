/*
 * Runs one HTTP GET as a coroutine body and turns the outcome into an HttpResponse instead of
 * throwing. The url, header map and client holder are captured at construction; create copies them
 * into a fresh instance for each continuation, and invoke creates one and runs invokeSuspend at
 * once. invokeSuspend builds the request, executes it synchronously on the holder's client and
 * reads the whole body as text.
 */
package app.debug3;

import com.ixnerex.whitelabel.debug.api.client.HttpResponse;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;


public final class SendRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String url;
   public final LinkedHashMap headers;
   public final HttpClientHolder client;

   public SendRequestCoroutine(String url, LinkedHashMap headers, HttpClientHolder client, Continuation continuation) {
      super(2, continuation);
      this.url = url;
      this.headers = headers;
      this.client = client;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      return (Continuation)(new SendRequestCoroutine(this.url, this.headers, this.client, continuation));
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SendRequestCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the value passed in carries a failure, before any request work starts.
      ResultKt.throwOnFailure(result);

      try {
         Request.Builder builder = (new Request.Builder()).url(this.url).get();
         // Headers go on in the map's insertion order; addHeader keeps any header of the same name
         // already on the builder.
         for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
            builder.addHeader((String)entry.getKey(), (String)entry.getValue());
         }

         // The first read builds the client through the holder's lazy; that same client serves
         // every later request.
         OkHttpClient httpClient = (OkHttpClient)this.client.okHttpClient.getValue();
         // Requests and calls go through the New Relic and Firebase Performance wrappers
         Request request;
         if (builder == null) {
            request = builder.build();
         } else {
            request = OkHttp3Instrumentation.build(builder);
         }
         Response response = FirebasePerfOkHttpClient.execute(httpClient == null ? httpClient.newCall(request)
               : OkHttp3Instrumentation.newCall(httpClient, request));
         ResponseBody body = response.body();
         String bodyText;
         if (body != null) {
            bodyText = body.string();
         } else {
            bodyText = null;
         }

         // A non-2xx status copies the body text into the error field too: a 404 with body "x"
         // gives ("x", "x", false), while a 200 gives (body, null, true).
         return new HttpResponse(bodyText, !response.isSuccessful() ? bodyText : null, response.isSuccessful());
      } catch (Exception error) {
         String message = error.getMessage();
         if (message == null) {
            message = "Unknown error";
         }

         return new HttpResponse((String)null, message, false);
      }
   }
}
