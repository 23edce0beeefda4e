/*
 * Opens the trips dashboard, falling back to the home screen when no activity in the app accepts
 * the dashboard intent.
 */
package com.ixnerex.flightreschedule.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class NavigationUtils {

    public static void navigateToDashboard(Context context) {
        Intent intent = IntentFactory.createTripsIntent(context);
        // Resolving first and then setting the component makes the intent explicit. A null result
        // means nothing handles the URI, which triggers the fallback.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if(componentName != null){
            intent.setComponent(componentName);
            context.startActivity(intent);
        }else{
            navigateToHome(context);
        }
    }

    public static void navigateToHome(Context context) {
        Intent intent = IntentFactory.createHomeIntent(context);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

}
