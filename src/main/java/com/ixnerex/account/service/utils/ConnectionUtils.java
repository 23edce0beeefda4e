package com.ixnerex.account.service.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.java.exception.HttpResponseException;

/**
 * Network availability and the kind of a failed call, for the trip screens' offline handling.
 */
public class ConnectionUtils {

    private ConnectionUtils() {
    }

    public static boolean isNetworkAbailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The call did not reach the server (no connection, timeout).
     */
    public static boolean isAnyConnectionError(Exception e) {
        return e instanceof ConnectionException;
    }

    /**
     * The server answered with an error of its own.
     */
    public static boolean isAnyServerError(Exception e) {
        return e instanceof HttpResponseException
                || (e instanceof ErrorCodeException && AccountErrorCode.HTTP_SERVER_ERROR.equals(((ErrorCodeException) e).getErrorCode()));
    }
}
