/*
 * Runs one of many small jobs on whatever thread executes it; the integer kind picks a branch of
 * run, and each branch casts the untyped payload and target fields to the types it expects. The
 * creator must pair kind with matching objects, since a mismatch raises ClassCastException when
 * the branch runs. Several branches make network calls: following a link's redirects, sending
 * consent, amplification and log data. Others remove text watchers, handle a bound service's
 * connect, disconnect and request timeouts, or update consent, session and screen state on the
 * measurement components. Kind 17 runs initialize, which builds and starts those measurement
 * components in a fixed order and itself posts kind-24 tasks for consent updates. Kind 5 likewise
 * queues a kind-7 task on an executor.
 */
package tasks;

import android.animation.ValueAnimator;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.gms.internal.measurement.aa_2;
import com.google.android.gms.internal.measurement.c9_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.j9_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.s0_2;
import com.google.android.gms.internal.measurement.y0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderAmplificationService;
import com.useinsider.insider.InsiderUser;
import com.useinsider.insider.c3_2;
import com.useinsider.insider.f3_2;
import com.useinsider.insider.k2;
import com.useinsider.insider.m3_2;
import com.useinsider.insider.s2_2;
import com.useinsider.insider.v_2;
import com.useinsider.insider.x_2;

import d4.p1_2;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import mv.n_2;
import mv.t_2;

import app.callbacks.n1_2;

import app.support.d1_2;
import app.support.e2_2;
import app.support.e3_2;
import app.support.f0_2;
import app.support.f2;
import app.support.g0_2;
import app.support.h1_2;
import app.support.i0_2;
import app.support.i1_2;
import app.support.i3_2;
import app.support.k0_2;
import app.support.k1_2;
import app.support.m0_2;
import app.support.o3_2;
import app.support.o_2;
import app.support.q2_2;
import app.support.q_2;
import app.support.r1_2;
import app.support.s3_2;
import app.support.t1_2;
import app.support.t2_2;
import app.support.t3_2;
import app.support.u1_2;
import app.support.v0_2;
import app.support.v1_2;
import app.support.w_2;
import app.support.x0_2;
import app.support.x1_2;
import app.support.x2_2;
import app.support.z1_2;

import org.json.JSONArray;
import org.json.JSONObject;

import qt.b0_2;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run and never changes after construction; any value not matched by
     * cases 0 to 28 falls into the default branch, which handles a request timeout.
     */
    public final int kind;
    /**
     * First input of the job; its type depends on kind, for example the starting URL string for
     * kind 2, the JobParameters for kind 5 or the proposed consent for kind 24.
     */
    public Object payload;
    /**
     * Second input, usually the object the job acts on, such as the controller for kind 2 or the
     * connection-owning request for kind 16.
     */
    public Object target;

    /**
     * Leaves payload and target null; every branch of run reads at least one of them, so a caller
     * using this constructor must set the public fields before run is called.
     */
    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    public BackgroundTask(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Same as the three-argument constructor but takes target before payload; the boolean is not
     * stored and only tells the two overloads apart, as in the kind-7 and kind-24 tasks created in
     * this class.
     */
    public BackgroundTask(int kind, Object target, Object payload, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes kind 16; target is the request whose fields c and b supply the helper and the package
     * name, and the third argument is not stored.
     */
    public BackgroundTask(ds.b_2 target, com.google.android.gms.internal.measurement.i0_2 payload, ds.b_2 ignored) {
        this.kind = 16;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind 10 and keeps only the view and the animator that run will use; the insets and
     * handler arguments are not stored.
     */
    public BackgroundTask(View view, d4.u1_2 insets, qp.d_2 handler, ValueAnimator valueAnimator) {
        this.kind = 10;
        this.payload = view;
        this.target = valueAnimator;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            // Hands the loaded typeface to the callback held in the holder's field b, doing
            // nothing when no callback is set.
            case 0: {
                rd.a_2 holder = (rd.a_2) this.payload;
                Typeface typeface = (Typeface) this.target;
                v3.b_2 callback = (v3.b_2) holder.b;
                if (callback != null) {
                    callback.h(typeface);
                }
                return;
            }
            // Passes target to the f_2 held in payload through its accept method.
            case 1:
                ((f_2) this.payload).accept(this.target);
                return;
            case 2: {
                // Follow up to five redirects, then store the final link if it is marked with isIns=1
                String str = (String) this.payload;
                // Each pass opens a new connection to str; a 301 or 302 sends control round again
                // with str set to the Location header, for at most five redirects. Example: A
                // answers 302 to B, B answers 200, so str ends as B after two passes with
                // redirects at 1.
                HttpURLConnection connection = null;
                int redirects = 0;
                while (redirects < 5) {
                    try {
                        // A malformed URL or a failure to open leaves connection null, so the loop
                        // stops and str keeps the last address reached.
                        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(URLConnectionInstrumentation.openConnection(new URL(str).openConnection()));
                    } catch (Exception e) {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        break;
                    }
                    try {
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.setRequestMethod("GET");
                        connection.connect();
                        // Reading the input stream forces the request to complete;
                        // HttpURLConnection throws here for error status codes, which sends
                        // control to the catch that stops the loop with str unchanged.
                        connection.getInputStream();
                        // The Location header is taken before the status is checked, so a response
                        // carrying it moves str even when it is not a 301 or 302.
                        if (connection.getHeaderField("Location") != null) {
                            str = connection.getHeaderField("Location");
                        }
                        // Only these two codes count as a redirect; a 303 or 307 ends the loop at
                        // once.
                        boolean redirected = connection.getResponseCode() == 301 || connection.getResponseCode() == 302;
                        connection.disconnect();
                        if (!redirected) {
                            break;
                        }
                        redirects++;
                    } catch (Exception e) {
                        connection.disconnect();
                        break;
                    }
                }
                // A final address that fails the URLUtil check is dropped without any record or
                // error report.
                if (URLUtil.isValidUrl(str)) {
                    com.useinsider.insider.q_2 controller = (com.useinsider.insider.q_2) this.target;
                    boolean insiderLink = false;
                    try {
                        // URL.getQuery returns null when the address has no query, so split throws
                        // here and the exception goes to controller.B, which ends the job.
                        String[] params = new URL(str).getQuery().split("&");
                        for (String param : params) {
                            // Only parameters with exactly one equals sign are checked; "isIns=1"
                            // matches, while "isIns", "isIns=" and "isIns=1=x" are skipped. The
                            // match is case-sensitive and not URL-decoded.
                            String[] pair = param.split("=");
                            if (pair.length == 2) {
                                String key = pair[0];
                                String value = pair[1];
                                if (key.equals("isIns") && value.equals("1")) {
                                    insiderLink = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        controller.B(e);
                        return;
                    }
                    if (!insiderLink) {
                        return;
                    }
                    // The matched address is saved under "universal_link" in the session object's
                    // field k; a failure there goes to that object's j, and the log line below
                    // still runs.
                    x_2 sessionData = ((com.useinsider.insider.q_2) this.target).w;
                    try {
                        sessionData.k.put("universal_link", str);
                    } catch (Exception e) {
                        sessionData.j(e);
                    }
                    // Reached only for a valid address whose query carries isIns=1, so the log
                    // entry always names a stored link.
                    m3_2.L(k2.universalLinkHasBeenSet, 4, str);
                }
                return;
            }
            case 3:
                try {
                    // The controller's object in field d is tested by its simple class name
                    // through f.p; a match passes the callback to E with true, otherwise the
                    // callback's a method runs directly when it is not null.
                    if (((com.useinsider.insider.q_2) this.target).d != null) {
                        String simpleName = ((com.useinsider.insider.q_2) this.target).d.getClass().getSimpleName();
                        if (((com.useinsider.insider.q_2) this.target).f.p(simpleName)) {
                            ((com.useinsider.insider.q_2) this.target).E(true, (f3_2) this.payload);
                        } else if (((f3_2) this.payload) != null) {
                            ((f3_2) this.payload).a();
                        }
                    } else if (((f3_2) this.payload) != null) {
                        ((f3_2) this.payload).a();
                    }
                    // Any exception, including a failing callback, is reported to
                    // Insider.Instance.putException instead of escaping run.
                    return;
                } catch (Exception e2) {
                    Insider.Instance.putException(e2);
                    return;
                }
            case 4: {
                String folderId = (String) this.target;
                try {
                    // The directory is named "interactive_push-" plus the folder id, for example
                    // "interactive_push-42".
                    File dir = new ContextWrapper((Context) this.payload).getDir("interactive_push-" + folderId, Context.MODE_PRIVATE);
                    if (dir.isDirectory()) {
                        // m3_2.N runs on the directory before File.delete, which only removes a
                        // directory that is empty.
                        m3_2.N(dir);
                        dir.delete();
                        v_2.i("push", "Image saved for Interactive Push has been deleted.", "{ 'folder_id': '" + folderId + "'}", "DeleteInteractiveReceiver-onReceive");
                    }
                    return;
                } catch (Exception e3) {
                    Insider.Instance.putException(e3);
                    return;
                }
            }
            case 5: {
                // Job-service branch: target is the service and payload the JobParameters of the
                // current job.
                InsiderAmplificationService insiderAmplificationService = (InsiderAmplificationService) this.target;
                // The new h4_2 owns an executor in its field c; the kind-7 task with the current
                // user is queued there and runs later on that executor.
                h4_2 requestClient = new h4_2(insiderAmplificationService.getApplicationContext(), 7);
                ((ExecutorService) requestClient.c).execute(new BackgroundTask(7, requestClient, Insider.Instance.getCurrentUser(), false));
                m3_2.L(k2.insiderAmplificationServiceRunAndReschedule, 4);
                // jobFinished is called right after queueing, before the kind-7 request finishes,
                // and passes true so the scheduler runs the job again under its backoff rules.
                insiderAmplificationService.jobFinished((JobParameters) this.payload, true);
                return;
            }
            case 6: {
                h4_2 requestClient = (h4_2) this.target;
                try {
                    // Sends payload to the endpoint s2_2.j resolves from a custom-endpoint key and
                    // two consent keys, using the GDPR_SET request type; any failure is reported
                    // instead of thrown.
                    s2_2.d(s2_2.j((Context) requestClient.b, "insider_custom_endpoint", "insider_custom_gdpr_consent_set", "insider_gdpr_consent_set"), (JSONObject) this.payload, (Context) requestClient.b, true, com.useinsider.insider.x1_2.GDPR_SET);
                    return;
                } catch (Exception e4) {
                    Insider.Instance.putException(e4);
                    return;
                }
            }
            case 7: {
                h4_2 requestClient = (h4_2) this.target;
                try {
                    // The request body carries the partner name, the user's insider_id and the
                    // udid that s2_2.b0 returns for the context.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("partner", com.useinsider.insider.v1_2.b);
                    jSONObject.put("insider_id", ((InsiderUser) this.payload).getInsiderID());
                    jSONObject.put("udid", s2_2.b0((Context) requestClient.b));
                    // The response text is read from field b of the object s2_2.d returns.
                    String response = (String) s2_2.d(s2_2.j((Context) requestClient.b, "insider_custom_endpoint", "insider_custom_amplification", "insider_amplification"), jSONObject, (Context) requestClient.b, false, com.useinsider.insider.x1_2.AMPLIFICATION).b;
                    // A null or empty response ends the job; otherwise it must parse as a JSON
                    // array of objects, and a non-object element raises ClassCastException, which
                    // is reported.
                    if (response != null && response.length() != 0) {
                        JSONArray jSONArray = new JSONArray(response);
                        for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                            HashMap map = s2_2.m((JSONObject) jSONArray.get(i4));
                            s2_2.u((Context) requestClient.b, map, true);
                            // Each entry is handled and then followed by a one-second pause, the
                            // last included, so three entries keep this thread busy for at least
                            // three seconds; an interrupt during the pause stops the remaining
                            // entries.
                            Thread.sleep(1000L);
                        }
                    }
                    return;
                } catch (Exception e5) {
                    Insider.Instance.putException(e5);
                    return;
                }
            }
            case 8: {
                h4_2 requestClient = (h4_2) this.target;
                JSONArray logs = (JSONArray) this.payload;
                try {
                    Object[] logArgs = new Object[1];
                    // The log line shows the serialized array, or null when there are no logs.
                    logArgs[0] = logs == null ? null : JSONArrayInstrumentation.toString(logs);
                    m3_2.L(k2.insiderLogService, 4, logArgs);
                    // JSONObject.put with a null value removes the key, so a null logs array sends
                    // a body with only partner_name.
                    s2_2.d(s2_2.c0((Context) requestClient.b, "insider_logging"), new JSONObject().put("partner_name", com.useinsider.insider.v1_2.b).put("logs", logs), (Context) requestClient.b, false, com.useinsider.insider.x1_2.LOGGING);
                    return;
                } catch (Exception e6) {
                    Insider.Instance.putException(e6);
                    return;
                }
            }
            case 9:
                ((c3_2) this.target).s(this.payload, "event");
                return;
            case 10:
                // The view is passed to p1_2.g before the animator is started.
                p1_2.g((View) this.payload);
                ((ValueAnimator) this.target).start();
                return;
            case 11:
                ((EditText) this.payload).removeTextChangedListener(((mv.g_2) ((mv.d_2) this.target).b).d);
                return;
            case 12:
                // The popup state is both passed to g and stored in field i, so later reads of i
                // match the state seen at this run.
                boolean isPopupShowing = ((AutoCompleteTextView) this.payload).isPopupShowing();
                ((n_2) ((mv.j_2) this.target).b).g(isPopupShowing);
                ((n_2) ((mv.j_2) this.target).b).i = isPopupShowing;
                return;
            case 13:
                ((AutoCompleteTextView) this.payload).removeTextChangedListener(((n_2) ((mv.d_2) this.target).b).d);
                return;
            case 14:
                ((EditText) this.payload).removeTextChangedListener(((t_2) ((mv.d_2) this.target).b).d);
                return;
            case 15:
                ((r1_2) this.payload).zzd();
                // While nu.b0_2.a() is true, this same task is posted again through zzl().l1 and
                // returns, so the rest only runs on a later run where the check is false.
                if (nu.b0_2.a()) {
                    ((r1_2) this.payload).zzl().l1(this);
                    return;
                }
                // Field c is cleared before c() is called, and c() only runs when c held a value;
                // for example 1234 becomes 0 and c() runs, while 0 leaves nothing to do.
                boolean pending = ((nu.n_2) this.target).c != 0L;
                ((nu.n_2) this.target).c = 0L;
                if (pending) {
                    ((nu.n_2) this.target).c();
                    return;
                }
                return;
            case 16: {
                ds.b_2 referrerRequest = (ds.b_2) this.target;
                nu.y0_2 referrerHelper = (nu.y0_2) referrerRequest.c;
                String packageName = (String) referrerRequest.b;
                com.google.android.gms.internal.measurement.i0_2 referrerService = (com.google.android.gms.internal.measurement.i0_2) this.payload;
                i1_2 measurement = referrerHelper.a;
                d1_2 scheduler = measurement.z;
                k0_2 logger = measurement.y;
                i1_2.d(scheduler);
                scheduler.c1();
                Bundle bundle = new Bundle();
                // The install-referrer request is a Bundle holding only the calling package name.
                bundle.putString("package_name", packageName);
                try {
                    com.google.android.gms.internal.auth.a_2 binderProxy = (com.google.android.gms.internal.measurement.k0_2) referrerService;
                    // The parcel from w carries the bundle; D sends it with transaction code 1 and
                    // returns the reply, which is read back as a Bundle and then recycled.
                    Parcel request = binderProxy.w();
                    com.google.android.gms.internal.measurement.g0_2.c(request, bundle);
                    Parcel reply = binderProxy.D(request, 1);
                    Bundle result = (Bundle) com.google.android.gms.internal.measurement.g0_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (result == null) {
                        i1_2.d(logger);
                        logger.w.b("Install Referrer Service returned a null response");
                    }
                } catch (Exception e7) {
                    i1_2.d(logger);
                    // Both a null reply and an exception are only logged, and execution continues
                    // to the checks below.
                    logger.w.a(e7.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                d1_2 scheduler2 = measurement.z;
                i1_2.d(scheduler2);
                scheduler2.c1();
                // Whatever the outcome of the call, the branch ends by throwing
                // IllegalStateException after the second scheduler check.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 17:
                initialize();
                return;
            case 18: {
                // Q runs on the service before the entry is handled.
                o3_2 service = ((k1_2) this.target).a;
                service.Q();
                nu.e_2 entry = (nu.e_2) this.payload;
                // A null from entry.c.h() sends the entry to service.n, otherwise to service.B; in
                // both cases the app id is checked by b0_2.i and an app id that service.E cannot
                // find drops the entry.
                if (entry.c.h() == null) {
                    String appId = entry.a;
                    b0_2.i(appId);
                    t3_2 app = service.E(appId);
                    if (app != null) {
                        service.n(entry, app);
                    }
                } else {
                    String appId = entry.a;
                    b0_2.i(appId);
                    t3_2 app = service.E(appId);
                    if (app != null) {
                        service.B(entry, app);
                    }
                }
                return;
            }
            case 19: {
                z1_2 analytics = (z1_2) this.payload;
                List items = (List) this.target;
                analytics.c1();
                // SparseArray.contains exists only from API 30, so below that level nothing is
                // queued and D1 is not called.
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray array = analytics.a1().l1();
                    for (i3_2 item : (List<i3_2>) items) {
                        // An item is skipped when the array has its key c with a value at least
                        // its b. Example: array {5: 100}; item c=5, b=90 is skipped, c=5, b=120 is
                        // added, c=7 is added.
                        if (array.contains(item.c) && (Long) array.get(item.c) >= item.b) {
                            continue;
                        }
                        analytics.E1().add(item);
                    }
                    // D1 runs once after the whole list is queued, not once per item.
                    analytics.D1();
                }
                return;
            }
            case 20: {
                c30.c_2 analytics = (z1_2) this.payload;
                String value = (String) this.target;
                g0_2 identity = ((i1_2) analytics.b).k();
                String previous = identity.G;
                // l1 only runs when a non-null previous value differs; null to "x" or "x" to "x"
                // stores without calling it, while "x" to "y" calls it.
                boolean changed = previous != null && !previous.equals(value);
                identity.G = value;
                if (changed) {
                    ((i1_2) analytics.b).k().l1();
                }
                return;
            }
            case 21: {
                z1_2 analytics = ((AppMeasurementDynamiteService) this.target).a.F;
                i1_2.c(analytics);
                n0.o_2 interceptor = (n0.o_2) this.payload;
                analytics.c1();
                analytics.g1();
                n0.o_2 current = analytics.e;
                // Installing the same interceptor again skips the check; a different one is
                // checked with the "already set" message against the condition that no interceptor
                // is present yet.
                if (interceptor != current) {
                    b0_2.k("EventInterceptor already set.", current == null);
                }
                analytics.e = interceptor;
                return;
            }
            case 22: {
                s0_2 receiver = (s0_2) this.payload;
                z1_2 analytics = (z1_2) this.target;
                c30.c_2 sessionSource = analytics.f1();
                i1_2 measurement = (i1_2) analytics.b;
                j9_2.b.get();
                i1_2 sessionOwner = (i1_2) sessionSource.b;
                Long sessionId;
                if (sessionOwner.w.l1(null, w_2.u0)) {
                    if (!sessionSource.a1().m1().e(t1_2.ANALYTICS_STORAGE)) {
                        sessionSource.zzj().B.b("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        v0_2 storage = sessionSource.a1();
                        if (!storage.h1(System.currentTimeMillis()) && sessionSource.a1().I.g() != 0L) {
                            sessionId = sessionSource.a1().I.g();
                        } else {
                            sessionId = null;
                        }
                    }
                } else {
                    sessionSource.zzj().B.b("getSessionId has been disabled.");
                    sessionId = null;
                }
                // Every path answers the receiver: a found id through utils.x1, otherwise f(null),
                // whose RemoteException is logged.
                if (sessionId != null) {
                    s3_2 utils = measurement.B;
                    i1_2.b(utils);
                    utils.x1(receiver, sessionId);
                } else {
                    try {
                        receiver.f(null);
                    } catch (RemoteException e) {
                        k0_2 logger = measurement.y;
                        i1_2.d(logger);
                        logger.w.a(e, "getSessionId failed with exception");
                    }
                }
                return;
            }
            case 23:
                ((z1_2) this.target).o1((Boolean) this.payload, true);
                return;
            case 24: {
                c30.c_2 analytics = (z1_2) this.target;
                v0_2 storage = analytics.a1();
                o_2 proposed = (o_2) this.payload;
                storage.c1();
                storage.c1();
                // The stored DMA settings string is parsed so that its source number can be
                // compared with the proposed one.
                o_2 stored = o_2.b(storage.k1().getString("dma_consent_settings", null));
                int proposedSource = proposed.a;
                int storedSource = stored.a;
                u1_2 defaultConsent = u1_2.c;
                // A proposed setting replaces the stored one when its source number is lower or
                // equal. Example: proposed -10 over stored 30 is written and n1(false) runs;
                // proposed 30 over stored -10 is ignored and logged.
                if (proposedSource <= storedSource) {
                    SharedPreferences.Editor editor = storage.k1().edit();
                    editor.putString("dma_consent_settings", proposed.b);
                    editor.apply();
                    ((i1_2) analytics.b).n().n1(false);
                } else {
                    analytics.zzj().C.a(proposedSource, "Lower precedence consent source ignored, proposed source");
                }
                return;
            }
            case 25: {
                t2_2 client = (t2_2) this.target;
                f0_2 service = client.e;
                // Without a bound service the screen cannot be sent, and only a failure is logged.
                if (service == null) {
                    client.zzj().w.b("Failed to send current screen to service");
                } else {
                    try {
                        q2_2 screen = (q2_2) this.payload;
                        // A null screen is sent as two nulls and 0, so the service still receives
                        // the package name.
                        if (screen == null) {
                            service.g(null, null, 0L, ((i1_2) client.b).a.getPackageName());
                        } else {
                            long screenId = screen.c;
                            service.g(screen.a, screen.b, screenId, ((i1_2) client.b).a.getPackageName());
                        }
                        // u1 runs only after a successful send; a RemoteException skips it and is
                        // logged.
                        client.u1();
                    } catch (RemoteException e) {
                        client.zzj().w.a(e, "Failed to send current screen to the service");
                    }
                }
                return;
            }
            case 26: {
                t2_2 client = ((x2_2) this.target).c;
                ComponentName componentName = (ComponentName) this.payload;
                client.c1();
                // Disconnect is acted on only while a service is held, so a repeated disconnect
                // does nothing; the reference is cleared before the log and the call to o1.
                if (client.e != null) {
                    client.e = null;
                    client.zzj().E.a(componentName, "Disconnected from device MeasurementService");
                    client.c1();
                    client.o1();
                }
                return;
            }
            case 27: {
                o3_2 service = (o3_2) this.payload;
                service.Q();
                Runnable action = (Runnable) this.target;
                service.zzl().c1();
                // The pending list F is created on first use; the action is appended and S runs
                // afterwards, after Q and the scheduler check.
                if (service.F == null) {
                    service.F = new ArrayList<>();
                }
                service.F.add(action);
                service.S();
                return;
            }
            case 28: {
                ot.g_2 connection = (ot.g_2) this.payload;
                IBinder binder = (IBinder) this.target;
                // The whole state change is done while holding the connection's lock, so it cannot
                // interleave with the timeout branch, which locks the same object.
                synchronized (connection) {
                    if (binder == null) {
                        connection.a("Null service connection");
                    } else {
                        try {
                            // Wrapping the binder can throw RemoteException, in which case a()
                            // gets the message and the fields a and c are left as they were.
                            connection.c = new qp.d_2(binder);
                        } catch (RemoteException e) {
                            connection.a(e.getMessage());
                            return;
                        }
                        // The state is set to 2 only after the wrapper is built, and then an
                        // ot.f_2 with argument 1 is queued on the executor held in f.c.
                        connection.a = 2;
                        ((ScheduledExecutorService) connection.f.c).execute(new ot.f_2(connection, 1));
                    }
                }
                return;
            }
            default: {
                ot.g_2 connection = (ot.g_2) this.payload;
                int requestId = ((ot.h_2) this.target).a;
                synchronized (connection) {
                    // Requests are looked up by id in e; a missing entry means it was already
                    // answered or removed, so nothing happens.
                    ot.h_2 request = (ot.h_2) connection.e.get(requestId);
                    if (request != null) {
                        // The builder's capacity of 31 fits "Timing out request: " (20 characters)
                        // plus the longest int, "-2147483648" (11 characters).
                        LogInstrumentation.w("MessengerIpcClient", new StringBuilder(31).append("Timing out request: ").append(requestId).toString());
                        // The entry is removed before the request is failed with a timeout error,
                        // so a late answer cannot find it, and c() then runs on the connection.
                        connection.e.remove(requestId);
                        request.b(new b20.a_2("Timed out waiting for response", null));
                        connection.c();
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds the measurement components in order (lifecycle, identity, database, service client),
     * then initializes utils, storage and app identity, each guarded by its own c flag and counted
     * in its owner's W, and then applies consent, stored app ids, receivers and uploading. A
     * second call throws "Can't initialize twice" at the first guard that is already set.
     */
    private final void initialize() {
        i1_2 measurement = (i1_2) this.target;
        v0_2 storage = measurement.x;
        x1_2 initParams = (x1_2) this.payload;
        d1_2 scheduler = measurement.z;
        // W counts completed component inits; it is compared with U further down.
        AtomicInteger initializedCount = measurement.W;
        k0_2 logger = measurement.y;
        i1_2.d(scheduler);
        scheduler.c1();
        q_2 lifecycle = new q_2(measurement);
        // Each new component gets its e1 or h1 call before it is stored in the measurement object.
        lifecycle.e1();
        measurement.L = lifecycle;
        // The init parameter f becomes identity.y, and the fields F and G start at 0 and null.
        long appIdentityParam = initParams.f;
        g0_2 identity = new g0_2(measurement);
        identity.F = 0L;
        identity.G = null;
        identity.y = appIdentityParam;
        identity.h1();
        measurement.M = identity;
        i0_2 database = new i0_2(measurement);
        database.h1();
        measurement.J = database;
        t2_2 serviceClient = new t2_2(measurement);
        serviceClient.h1();
        measurement.K = serviceClient;

        s3_2 utils = measurement.B;
        boolean utilsInitialized = utils.c;
        i1_2 utilsOwner = (i1_2) utils.b;
        if (utilsInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.c1();
        // A zero draw is retried once; a second zero is only logged, and the drawn value is stored
        // in e as it is.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                utils.zzj().z.b("Utils falling back to Random for random id");
            }
        }
        utils.e.set(nextLong);
        utilsOwner.W.incrementAndGet();
        utils.c = true;

        // Storage guard; the preferences file is opened only on the first init.
        if (storage.c) {
            throw new IllegalStateException("Can't initialize twice");
        }
        storage.d = ((i1_2) storage.b).a.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        // J keeps the value read before the write below, so it is false only on the first init
        // after install or data clear, and true on later ones.
        storage.J = storage.d.getBoolean("has_been_opened", false);
        if (!storage.J) {
            SharedPreferences.Editor editor = storage.d.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // Math.max turns a negative configured interval into 0, which fails the interval > 0
        // condition given to b0_2.b.
        long healthInterval = Math.max(0L, ((Long) w_2.d.a(null)).longValue());
        x0_2 healthMonitor = new x0_2();
        healthMonitor.e = storage;
        b0_2.e("health_monitor");
        b0_2.b(healthInterval > 0L);
        // The three preference keys share the "health_monitor" prefix and are kept in the monitor
        // along with the interval.
        healthMonitor.b = "health_monitor:start";
        healthMonitor.c = "health_monitor:count";
        healthMonitor.d = "health_monitor:value";
        healthMonitor.a = healthInterval;
        storage.w = healthMonitor;
        ((i1_2) storage.b).W.incrementAndGet();
        storage.c = true;

        // appIdentity is the identity object stored in M above, so its guard flag c was still
        // false at creation.
        g0_2 appIdentity = measurement.M;
        boolean identityInitialized = appIdentity.c;
        i1_2 owner = (i1_2) appIdentity.b;
        if (identityInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        Context context = owner.a;
        String resourcePackage = owner.I;
        String originAppId = owner.b;
        String packageName = context.getPackageName();
        Context appContext = owner.a;
        PackageManager packageManager = appContext.getPackageManager();
        // Defaults are kept when a lookup fails: the installer stays "unknown" without a
        // PackageManager, and versionCode stays Integer.MIN_VALUE when no package info is read.
        String emptyAppId = "";
        String installer = "unknown";
        String versionName = "Unknown";
        int versionCode = Integer.MIN_VALUE;
        if (packageManager == null) {
            appIdentity.zzj().w.a(k0_2.i1(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
        } else {
            try {
                // An IllegalArgumentException leaves installer as "unknown", which passes both
                // checks below unchanged.
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                appIdentity.zzj().w.a(k0_2.i1(packageName), "Error retrieving app installer package name. appId");
            }
            // A null installer becomes "manual_install" and the store package
            // "com.android.vending" becomes an empty string; any other installer name is kept.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            String appName = "Unknown";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Package info failure logs appName, which is still "Unknown" at that point, and
                // leaves the version defaults.
                appIdentity.zzj().w.c("Error retrieving package info. appId, appName", k0_2.i1(packageName), appName);
            }
        }
        appIdentity.d = packageName;
        appIdentity.w = installer;
        appIdentity.e = versionName;
        appIdentity.f = versionCode;
        appIdentity.x = 0L;
        // An origin app id is used only when owner.b is non-empty and owner.c is exactly "am".
        boolean hasOriginAppId = !TextUtils.isEmpty(originAppId) && "am".equals(owner.c);
        int collectionState = owner.h();
        // Each state from owner.h() gets one log line; only state 0 makes collection active, and
        // values above 8 log an invalid state.
        switch (collectionState) {
            case 0:
                appIdentity.zzj().E.b("App measurement collection enabled");
                break;
            case 1:
                appIdentity.zzj().C.b("App measurement deactivated via the manifest");
                break;
            case 2:
                appIdentity.zzj().E.b("App measurement deactivated via the init parameters");
                break;
            case 3:
                appIdentity.zzj().C.b("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                appIdentity.zzj().C.b("App measurement disabled via the manifest");
                break;
            case 5:
                appIdentity.zzj().E.b("App measurement disabled via the init parameters");
                break;
            case 6:
                appIdentity.zzj().B
                        .b("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                appIdentity.zzj().C.b("App measurement disabled via the global data collection setting");
                break;
            case 8:
                appIdentity.zzj().C.b("App measurement disabled due to denied storage consent");
                break;
            default:
                appIdentity.zzj().C.b("App measurement disabled");
                appIdentity.zzj().x.b("Invalid scion state in identity");
                break;
        }
        boolean collectionActive = collectionState == 0;
        // C and D start empty, and D takes the origin app id when one was accepted above.
        appIdentity.C = "";
        appIdentity.D = "";
        if (hasOriginAppId) {
            appIdentity.D = originAppId;
        }
        try {
            Resources resources = appContext.getResources();
            // The resource is looked up in resourcePackage when set, otherwise in the package
            // v1_2.b gives; an identifier of 0 means it was not found, so the id becomes empty.
            int identifier = resources.getIdentifier("google_app_id", "string",
                    !TextUtils.isEmpty(resourcePackage) ? resourcePackage : v1_2.b(appContext));
            String googleAppId;
            if (identifier != 0) {
                try {
                    googleAppId = resources.getString(identifier);
                } catch (Resources.NotFoundException e) {
                    googleAppId = null;
                }
            } else {
                googleAppId = null;
            }
            appIdentity.C = !TextUtils.isEmpty(googleAppId) ? googleAppId : emptyAppId;
            // The admob id is read only when a google_app_id was found, and it then replaces D
            // even if D held the origin app id; a missing admob_app_id leaves D null.
            if (!TextUtils.isEmpty(googleAppId)) {
                Resources admobResources = appContext.getResources();
                int admobIdentifier = admobResources.getIdentifier("admob_app_id", "string",
                        !TextUtils.isEmpty(resourcePackage) ? resourcePackage : v1_2.b(appContext));
                String admobAppId;
                if (admobIdentifier != 0) {
                    try {
                        admobAppId = admobResources.getString(admobIdentifier);
                    } catch (Resources.NotFoundException e) {
                        admobAppId = null;
                    }
                } else {
                    admobAppId = null;
                }
                appIdentity.D = admobAppId;
            }
            // The enabled message shows C, or D when C is empty.
            if (collectionActive) {
                appIdentity.zzj().E.c("App measurement enabled for app package, google app id", appIdentity.d,
                        TextUtils.isEmpty(appIdentity.C) ? appIdentity.D : appIdentity.C);
            }
        } catch (IllegalStateException e) {
            appIdentity.zzj().w.c("Fetching Google App Id failed with exception. appId", k0_2.i1(packageName), e);
        }
        // The safelist starts null and is set below only if the metadata names a string array of
        // valid event names.
        appIdentity.z = null;
        nu.g_2 metadataConfig = owner.w;
        b0_2.e("analytics.safelisted_events");
        BaseBundle metadata = metadataConfig.q1();
        Integer safelistResource;
        if (metadata == null) {
            metadataConfig.zzj().w.b("Failed to load metadata: Metadata bundle is null");
            safelistResource = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            safelistResource = metadata.getInt("analytics.safelisted_events");
        } else {
            safelistResource = null;
        }
        List<String> safelistedEvents;
        if (safelistResource != null) {
            try {
                String[] stringArray = ((i1_2) metadataConfig.b).a.getResources().getStringArray(safelistResource);
                if (stringArray != null) {
                    safelistedEvents = Arrays.asList(stringArray);
                } else {
                    safelistedEvents = null;
                }
            } catch (Resources.NotFoundException e) {
                metadataConfig.zzj().w.a(e, "Failed to load string array from metadata: resource not found");
                safelistedEvents = null;
            }
        } else {
            safelistedEvents = null;
        }
        // An empty list or one with an invalid event name is ignored
        boolean useSafelist = true;
        if (safelistedEvents != null) {
            if (safelistedEvents.isEmpty()) {
                appIdentity.zzj().B.b("Safelisted event list is empty. Ignoring");
                useSafelist = false;
            } else {
                // The first name that Z1 rejects ends the loop and the whole list is discarded; a
                // null list leaves useSafelist true but still assigns null.
                for (String event : safelistedEvents) {
                    if (!appIdentity.b1().Z1("safelisted event", event)) {
                        useSafelist = false;
                        break;
                    }
                }
            }
        }
        if (useSafelist) {
            appIdentity.z = safelistedEvents;
        }
        if (packageManager != null) {
            // B is 1 only when a PackageManager exists and xt.a_2.C returns true for the context.
            appIdentity.B = xt.a_2.C(appContext) ? 1 : 0;
        } else {
            appIdentity.B = 0;
        }
        // The counter and guard are set only after every identity field is assigned.
        owner.W.incrementAndGet();
        appIdentity.c = true;

        i1_2.d(logger);
        m0_2 infoLog = logger.C;
        infoLog.a(84002L, "App measurement initialized, version");
        i1_2.d(logger);
        infoLog.b("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String debugAppId = identity.j1();
        // The debug hint is logged only when measurement.b is empty; it reports faster debug mode
        // when the value f1 gives for the debug key equals the identity's id, and otherwise prints
        // the command for that id.
        if (TextUtils.isEmpty(measurement.b)) {
            if (TextUtils.isEmpty(debugAppId) ? false : utilsOwner.w.f1("debug.firebase.analytics.app").equals(debugAppId)) {
                i1_2.d(logger);
                infoLog.b("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                i1_2.d(logger);
                infoLog.b("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        + debugAppId);
            }
        }
        i1_2.d(logger);
        logger.D.b("Debug-level message logging enabled");
        // A mismatch between U and the count of completed inits is only logged with both numbers;
        // initialization carries on and N is set regardless.
        if (measurement.U != initializedCount.get()) {
            i1_2.d(logger);
            logger.w.c("Not all components initialized", measurement.U, initializedCount.get());
        }
        measurement.N = true;

        y0_2 launchParams = initParams.g;
        Context measurementContext = measurement.a;
        long startTime = measurement.X;
        z1_2 analytics = measurement.F;
        i1_2.d(scheduler);
        scheduler.c1();
        c9_2.a();
        nu.g_2 settings = measurement.w;
        // Under flag C0, and when utils.g2() equals 1, a receiver for the TRIGGERS_AVAILABLE
        // action is registered; the same condition starts a thread at the end of initialize.
        if (settings.l1(null, w_2.C0)) {
            i1_2.b(utils);
            utils.c1();
            if (utils.g2() == 1L) {
                i1_2 receiverOwner = (i1_2) utils.b;
                utils.c1();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                ds.d_2 receiver = new ds.d_2(receiverOwner);
                Context receiverContext = receiverOwner.a;
                int sdkInt = Build.VERSION.SDK_INT;
                // API 33 and above, API 26 to 32 and older releases each use their own
                // registration call.
                if (sdkInt >= 33) {
                    t3.e_2.a(receiverContext, receiver, filter, null, null, 2);
                } else if (sdkInt >= 26) {
                    t3.d_2.a(receiverContext, receiver, filter, null, null, 2);
                } else {
                    receiverContext.registerReceiver(receiver, filter, null, null);
                }
                utils.zzj().D.b("Registered app receiver");
            }
        }

        i1_2.b(storage);
        a6.c_2 rolloutsState = storage.N;
        a6.c_2 appInstanceIdState = storage.y;
        n1_2 firstOpenTime = storage.x;
        u1_2 storedConsent = storage.m1();
        int storedSource = storedConsent.b;
        Boolean defaultAdStorage = settings.k1("google_analytics_default_allow_ad_storage");
        Boolean defaultAnalyticsStorage = settings.k1("google_analytics_default_allow_analytics_storage");
        u1_2 consent = null;
        // Manifest defaults for ad or analytics storage win when either is set and storage.g1(-10)
        // holds. Example: ad storage false, analytics unset gives consent (false, null, -10),
        // passed to w1 and then v1.
        if ((defaultAdStorage != null || defaultAnalyticsStorage != null) && storage.g1(-10)) {
            consent = new u1_2(defaultAdStorage, defaultAnalyticsStorage, -10);
        } else if (!TextUtils.isEmpty(measurement.k().k1())
                && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)) {
            i1_2.c(analytics);
            analytics.w1(new u1_2(null, null, -10), startTime);
        } else if (TextUtils.isEmpty(measurement.k().k1()) && launchParams != null) {
            Bundle consentBundle = launchParams.w;
            if (consentBundle != null && storage.g1(30)) {
                u1_2 launchConsent = u1_2.b(30, consentBundle);
                // Consent from the launch bundle is used only if at least one of its values is
                // non-null; an all-null bundle leaves the stored consent.
                for (Object value : launchConsent.a.values()) {
                    if (value != null) {
                        consent = launchConsent;
                        break;
                    }
                }
            }
        }
        if (consent != null) {
            i1_2.c(analytics);
            analytics.w1(consent, startTime);
        } else {
            consent = storedConsent;
        }
        i1_2.c(analytics);
        // v1 always runs, with the chosen consent or the stored one when none was chosen.
        analytics.v1(consent);

        n7_2.a();
        if (settings.l1(null, w_2.I0)) {
            storage.c1();
            // Each DMA choice below is posted as a kind-24 task, so the source comparison in that
            // branch decides later whether it is written.
            int dmaSource = o_2.b(storage.k1().getString("dma_consent_settings", null)).a;
            Boolean defaultAdUserData = settings.k1("google_analytics_default_allow_ad_user_data");
            // A manifest ad_user_data default is proposed with source -10 when the stored source
            // is not lower than -10.
            if (defaultAdUserData != null && -10 <= dmaSource) {
                i1_2.c(analytics);
                o_2 dmaConsent = new o_2(defaultAdUserData, -10, null, null);
                analytics.zzl().l1(new BackgroundTask(24, analytics, dmaConsent, false));
            } else if (!TextUtils.isEmpty(measurement.k().k1()) && (dmaSource == 0 || dmaSource == 30)) {
                i1_2.c(analytics);
                o_2 dmaConsent = new o_2((Boolean) null, -10, (Boolean) null, (String) null);
                analytics.zzl().l1(new BackgroundTask(24, analytics, dmaConsent, false));
            } else {
                if (TextUtils.isEmpty(measurement.k().k1()) && launchParams != null) {
                    Bundle consentBundle = launchParams.w;
                    // Launch-bundle DMA settings need a stored source of at least 30 and at least
                    // one non-null value, and only the first such value triggers the post.
                    if (consentBundle != null && 30 <= dmaSource) {
                        o_2 launchDma = o_2.a(30, consentBundle);
                        for (Object value : launchDma.e.values()) {
                            if (value != null) {
                                i1_2.c(analytics);
                                analytics.zzl().l1(new BackgroundTask(24, analytics, launchDma, false));
                                break;
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(measurement.k().k1()) && launchParams != null) {
                    BaseBundle consentBundle = launchParams.w;
                    // ad_personalization from the launch bundle becomes the allow_personalized_ads
                    // user property only when E holds no value and u1_2.f returns non-null.
                    if (consentBundle != null && storage.E.y() == null) {
                        Boolean adPersonalization = u1_2.f(consentBundle.getString("ad_personalization"));
                        if (adPersonalization != null) {
                            i1_2.c(analytics);
                            analytics.t1(launchParams.e, "allow_personalized_ads", adPersonalization.toString(), false);
                        }
                    }
                }
            }
        }

        aa_2.b.get();
        if (settings.l1(null, w_2.S0)) {
            i1_2.d(logger);
            logger.D.b("TCF client enabled.");
            i1_2.c(analytics);
            analytics.c1();
            analytics.zzj().D.b("Register tcfPrefChangeListener.");
            // The listener and the f2 runnable are created only once, on the first init with H
            // null; later runs reuse the same listener.
            if (analytics.H == null) {
                i1_2 listenerOwner = (i1_2) analytics.b;
                analytics.I = new f2(analytics, listenerOwner, 0);
                e2_2 listener = new e2_2();
                listener.a = analytics;
                analytics.H = listener;
            }
            analytics.a1().j1().registerOnSharedPreferenceChangeListener(analytics.H);
            i1_2.c(analytics);
            analytics.C1();
        }
        // First open time is written only while it is still 0, so later inits keep the first
        // value.
        if (firstOpenTime.g() == 0L) {
            i1_2.d(logger);
            logger.E.a(startTime, "Persisting first open");
            firstOpenTime.h(startTime);
        }
        i1_2.c(analytics);
        nu.y0_2 referrerHelper = analytics.E;
        // The stored referrer state in O is cleared only when both c() and d() return true.
        if (referrerHelper.c() && referrerHelper.d()) {
            v0_2 referrerStorage = referrerHelper.a.x;
            i1_2.b(referrerStorage);
            referrerStorage.O.z(null);
        }

        if (measurement.f()) {
            // An app id counts as present when the identity's k1 value or its admob id D is
            // non-empty.
            boolean hasAppId = !TextUtils.isEmpty(measurement.k().k1());
            if (!hasAppId) {
                g0_2 currentIdentity = measurement.k();
                currentIdentity.g1();
                hasAppId = !TextUtils.isEmpty(currentIdentity.D);
            }
            if (hasAppId) {
                measurement.o();
                String gmpAppId = measurement.k().k1();
                storage.c1();
                String storedGmpAppId = storage.k1().getString("gmp_app_id", null);
                g0_2 currentIdentity = measurement.k();
                currentIdentity.g1();
                String admobAppId = currentIdentity.D;
                storage.c1();
                // When P1 reports a change between the current and stored gmp and admob ids, all
                // preferences are cleared and dependent state is reset.
                if (s3_2.P1(gmpAppId, storedGmpAppId, admobAppId, storage.k1().getString("admob_app_id", null))) {
                    i1_2.d(logger);
                    logger.C.b("Rechecking which service to use due to a GMP App Id change");
                    storage.c1();
                    storage.c1();
                    Boolean measurementEnabled;
                    // measurement_enabled is saved before the clear and rewritten after it, so
                    // false stays false and an absent key stays absent; apply updates the
                    // in-memory values in call order, so the rewrite is not lost to the clear.
                    if (storage.k1().contains("measurement_enabled")) {
                        measurementEnabled = storage.k1().getBoolean("measurement_enabled", true);
                    } else {
                        measurementEnabled = null;
                    }
                    SharedPreferences.Editor edit = storage.k1().edit();
                    edit.clear();
                    edit.apply();
                    if (measurementEnabled != null) {
                        storage.c1();
                        SharedPreferences.Editor edit2 = storage.k1().edit();
                        edit2.putBoolean("measurement_enabled", measurementEnabled);
                        edit2.apply();
                    }
                    measurement.l().l1();
                    measurement.K.p1();
                    measurement.K.o1();
                    // After a change, first open time restarts at this start time and the app
                    // instance id is cleared.
                    firstOpenTime.h(startTime);
                    appInstanceIdState.z(null);
                }
                // The current ids are always stored, so the next init compares against this run's
                // values.
                String newGmpAppId = measurement.k().k1();
                storage.c1();
                SharedPreferences.Editor edit3 = storage.k1().edit();
                edit3.putString("gmp_app_id", newGmpAppId);
                edit3.apply();
                g0_2 latestIdentity = measurement.k();
                latestIdentity.g1();
                String newAdmobAppId = latestIdentity.D;
                storage.c1();
                SharedPreferences.Editor edit4 = storage.k1().edit();
                edit4.putString("admob_app_id", newAdmobAppId);
                edit4.apply();
            }
            // Denied analytics-storage consent clears the app instance id before p1 receives its
            // value.
            if (!storage.m1().e(t1_2.ANALYTICS_STORAGE)) {
                appInstanceIdState.z(null);
            }
            i1_2.c(analytics);
            analytics.p1(appInstanceIdState.y());
            i1_2.b(utils);
            try {
                ((i1_2) utils.b).a.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                if (!TextUtils.isEmpty(rolloutsState.y())) {
                    i1_2.d(logger);
                    logger.z.b("Remote config removed with active feature rollouts");
                    rolloutsState.z(null);
                }
            }
            boolean hasConfiguredAppId = !TextUtils.isEmpty(measurement.k().k1());
            if (!hasConfiguredAppId) {
                g0_2 currentIdentity = measurement.k();
                currentIdentity.g1();
                hasConfiguredAppId = !TextUtils.isEmpty(currentIdentity.D);
            }
            if (hasConfiguredAppId) {
                boolean collectionEnabled = measurement.e();
                SharedPreferences prefs = storage.d;
                // i1 is called with the opposite of the collection state only when no
                // deferred_analytics_collection key exists and the manifest does not deactivate
                // collection.
                if (prefs == null || !prefs.contains("deferred_analytics_collection")) {
                    Boolean deactivated = settings.k1("firebase_analytics_collection_deactivated");
                    if (!(deactivated != null && deactivated.booleanValue())) {
                        storage.i1(!collectionEnabled);
                    }
                }
                if (collectionEnabled) {
                    i1_2.c(analytics);
                    analytics.z1();
                }
                e3_2 uploader = measurement.A;
                i1_2.c(uploader);
                uploader.f.a0();
                // The service client gets a fresh AtomicReference, and then j1 queues a00.o_2 with
                // the app metadata from v1(false) and the default parameters in Q.
                measurement.n().k1(new AtomicReference<>());
                t2_2 client = measurement.n();
                Bundle defaultParams = storage.Q.u();
                client.c1();
                client.g1();
                t3_2 appMetadata = client.v1(false);
                client.j1(new a00.o_2(client, appMetadata, defaultParams, 18));
            }
        } else if (measurement.e()) {
            i1_2.b(utils);
            if (!utils.d2("android.permission.INTERNET")) {
                i1_2.d(logger);
                logger.w.b("App is missing INTERNET permission");
            }
            if (!utils.d2("android.permission.ACCESS_NETWORK_STATE")) {
                i1_2.d(logger);
                logger.w.b("App is missing ACCESS_NETWORK_STATE permission");
            }
            // Receiver and job-service checks run only when xt.b_2's d() and settings.p1() are
            // both false; a missing PackageManager or unknown service counts as disabled.
            if (!xt.b_2.a(measurementContext).d() && !settings.p1()) {
                if (!s3_2.J1(measurementContext)) {
                    i1_2.d(logger);
                    logger.w.b("AppMeasurementReceiver not registered/enabled");
                }
                boolean jobServiceEnabled;
                try {
                    PackageManager contextPackageManager = measurementContext.getPackageManager();
                    if (contextPackageManager != null) {
                        ServiceInfo serviceInfo = contextPackageManager.getServiceInfo(new ComponentName(measurementContext,
                                "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
                        jobServiceEnabled = serviceInfo != null && serviceInfo.enabled;
                    } else {
                        jobServiceEnabled = false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    jobServiceEnabled = false;
                }
                if (!jobServiceEnabled) {
                    i1_2.d(logger);
                    logger.w.b("AppMeasurementService not registered/enabled");
                }
            }
            i1_2.d(logger);
            // This branch ends with this log even when every check above passed.
            logger.w.b("Uploading is not possible. App measurement disabled");
        }
        c9_2.a();
        if (settings.l1(null, w_2.C0)) {
            i1_2.b(utils);
            utils.c1();
            if (utils.g2() == 1L) {
                i1_2.c(analytics);
                // Under the same C0 flag and g2 condition as the receiver above, an h1_2 task
                // holding analytics runs on its own new thread.
                h1_2 triggerTask = new h1_2(0);
                triggerTask.b = analytics;
                new Thread(triggerTask).start();
            }
        }
        // G is set to true last, after every step above has run.
        storage.G.a(true);
    }
}
