/*
 * Static helpers that replace the current activity with the login, local login, register or
 * forgot-password screen. Each one passes the login flow configuration and the intent to continue
 * with as extras under the same keys. It then starts the target with FLAG_ACTIVITY_NO_HISTORY,
 * applies the slide transition and finishes the caller.
 */
package com.ixnerex.account.auth.ui.errors;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.ui.forgotpassword.ForgotPasswordActivity;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.auth.ui.login.local.step1.LocalLoginStep1Activity;
import com.ixnerex.account.auth.ui.register.RegisterStep1Activity;

public class CustomErrorRedirecter {

    public static void goToLogin(Activity activity, LoginFlowConfiguration configurations, Intent nextIntent) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        // setFlags replaces any flags already on the intent; with NO_HISTORY the started screen is
        // not kept on the stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
        // Called right after startActivity so these enter and exit animations replace the default
        // ones for this transition.
        activity.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        // Finishing the caller means pressing back on the new screen does not return here.
        activity.finish();
    }

    /**
     * Same steps as goToLogin, but the target is LocalLoginStep1Activity.
     */
    public static void goToLocalLogin(Activity activity, LoginFlowConfiguration configurations, Intent nextIntent) {
        Intent intent = new Intent(activity, LocalLoginStep1Activity.class);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        activity.finish();
    }

    /**
     * Same steps as goToLogin, but the target is RegisterStep1Activity.
     */
    public static void goToRegister (Activity activity, LoginFlowConfiguration configurations, Intent nextIntent){
        Intent intent = new Intent(activity, RegisterStep1Activity.class);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        activity.finish();
    }

    public static void goToForgotPassword (Activity activity, LoginFlowConfiguration configurations, Intent nextIntent){
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        activity.finish();
    }

    /**
     * Implemented by the context given to CustomErrorBuilder, which calls one of these when an
     * error action's redirect target contains a known path.
     */
    public interface Listener {
        void onGoToLogin();
        void onGoToLocalLogin();
        void onGoToRegister();
        void onGoToForgotPassword();
    }
}
