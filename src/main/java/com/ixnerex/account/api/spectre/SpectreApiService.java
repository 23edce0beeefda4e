/*
 * Client for the Spectre aftersale API: it fetches the user's trips through an authenticated
 * wrapper and downloads trip PDFs into the public Downloads folder. getServer takes the host from
 * the account app context, so the environment chosen there governs every request built by
 * newGetService. getTrips blocks on the caller's thread and returns the parsed response.
 * downloadPDF returns at once: the work runs on a background executor and reports through a toast
 * on the UI thread and an optional listener.
 */
package com.ixnerex.account.api.spectre;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.api.service.AuthenticatedSpectreHttpServiceWrapper;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.trips.TripsResponse;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.account.utils.AccountFileHelper;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreDateUtils;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpectreApiService extends AndroidApiService {

    public static final String TRIPS                = "trips";
    public static final String ANDROID              = "android";
    public static final String AFTERSALE            = "aftersale";
    public static final String COUNTRY              = "country";

    private static final String LANG                = "lang";
    public static final String X_CLIENT             = "X-Client";
    private static final String X_API_PUBLIC        = "X-Api-Public";

    /**
     * Shared parser that maps the JSON body to TripsResponse; the cast in getTrips relies on it.
     */
    private static final Parser TRIP_PARSER         = new JsonObjectMapperParser(TripsResponse.class);

    /**
     * Holds one permission; only element 0 is checked before writing.
     */
    private static final String[] WRITE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Invoked on the executor's background thread, not the UI thread, and only after a successful
     * write.
     */
    public interface OnDownloadFinishedListener {
        void onDownloadFinished(File file);
    }


    @Override
    protected Server getServer() {
        return AccountAppModule.get().getAccountAppContext().getSpectreApiServer();
    }
    
    public TripsResponse getTrips() {
        
        // Path segments go in this order, for example version "3.4.0-beta" gives
        // aftersale/android/3.4.0/trips.
        HttpService httpService = newGetService(
        
                AFTERSALE,
                ANDROID, 
                getVersionName(),
                TRIPS);
        
        httpService.addQueryParameter(COUNTRY, CoreAndroidApplication.get().getSite());
        httpService.addQueryParameter(LANG, CoreAndroidApplication.get().getLanguage());
        httpService.addHeader(X_API_PUBLIC, "true");
        httpService.addHeader(X_CLIENT, ANDROID);
        
        // The wrapper executes the request with authentication and parses it with TRIP_PARSER; the
        // result is cast back to TripsResponse.
        AuthenticatedSpectreHttpServiceWrapper service = new AuthenticatedSpectreHttpServiceWrapper(httpService);
        return (TripsResponse) service.execute(TRIP_PARSER);
    }

    public void downloadPDF(final String url, final Context context, final String cookieDss, final String cookieDss2,
                            @Nullable final OnDownloadFinishedListener listener) {

        // Network and file work run off the calling thread, so nothing is returned to the caller.
        ExecutorUtils.execute(new Runnable() {
            public void run() {

                OkHttpClient client = new OkHttpClient();
                Response response = null;
                try {
                    // Both cookie values are joined with ";" into a single Cookie header.
                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader("Cookie", cookieDss + ";" + cookieDss2)
                            .build();

                    response = client.newCall(request).execute();

                    // validate response is PDF
                    if (response.body().contentType().subtype().equals("pdf")
                            && ActivityCompat.checkSelfPermission(context, WRITE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED) {

                        StringBuilder pathBuilder = new StringBuilder();
                        // File name is the formatted current date plus ".pdf", placed directly in
                        // the Downloads directory.
                        pathBuilder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString())
                                .append("/").append(AccountDateUtils.formatDownloadDate(CoreDateUtils.now()))
                                .append(".pdf");

                        String path = pathBuilder.toString();
                        boolean downloaded = AccountFileHelper.writeFile(path, response.body().byteStream());
                        // A toast must be shown on the UI thread, so it is posted through the
                        // context, which must be an AbstractFragmentActivity.
                        if (downloaded) {
                            ((AbstractFragmentActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, R.string.accTripDownloadTicket, Toast.LENGTH_LONG).show();
                                }
                            });

                            if (listener != null) {

                                File file = new File(path);
                                listener.onDownloadFinished(file);

                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure, including a missing body or content type, ends here: a warning
                    // naming the URL is logged and the listener is not called.
                    AbstractApplication.get().getExceptionHandler().logWarningException("Couldn't get PDF file from URL: " + url);
                } finally {
                    // Closing in finally releases the response whether the write succeeded, was
                    // skipped or threw.
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }

    private String getVersionName() {

        // Strips everything from the first hyphen, for example "2.7.1-debug" becomes "2.7.1"; a
        // name with no hyphen is returned unchanged.
        final String versionName = AppUtils.getVersionName();
        final int indexOf = versionName.indexOf("-");
        if (indexOf != -1) {
            return versionName.substring(0, indexOf);
        } else {
            return versionName;
        }
    }
}
