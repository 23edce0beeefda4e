/*
 * Shows the last confirmation step of the account flow and decides where the user goes when
 * leaving it. onCreate reads the finish type, email, name, magic-link flag, login configuration
 * and follow-up intent from the launching intent, and hosts a FinishFragment that draws the
 * screen. The fragment reports closing through onCloseButtonClicked, which takes the same exit
 * path as system Back: a LOGIN finish returns RESULT_OK and may launch the follow-up intent, while
 * every other type goes back to LoginActivity.
 */
package com.ixnerex.account.auth.ui.finish;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.tracking.ScreenName;
import com.ixnerex.account.auth.ui.AbstractActivity;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains a {@link FinishFragment}. Shows a confirmation screen which is different based on the
 * {@code com.ixnerex.account.auth.FINISH_TYPE} passed as parameter.
 */
@ScreenName("Finish")
public class FinishActivity extends AbstractActivity implements FinishFragment.Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(FinishActivity.class.getSimpleName());
    /**
     * The extra keys below are read in onCreate; FinishFragment also reads FINISH_TYPE, EMAIL and
     * NAME directly from this activity's intent.
     */
    public static final String FINISH_TYPE = "com.ixnerex.account.auth.FINISH_TYPE";
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";
    public static final String NAME = "com.ixnerex.account.auth.NAME";
    public static final String FROM_MAGIC_LINK = "com.ixnerex.account.auth.FROM_MAGIC_LINK";

    private LoginFlowConfiguration configurations;
    private FinishType finishType;
    private String email;
    private String name;
    private Boolean fromMagicLink;
    private Intent nextIntent;

    public FinishActivity() {
        super(R.layout.ath_activity_finish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishType = getExtra(FINISH_TYPE);
        email = getExtra(EMAIL);
        name = getExtra(NAME);
        // A missing flag reads as false.
        fromMagicLink = getExtra(FROM_MAGIC_LINK, false);
        configurations = getExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS);
        nextIntent = getExtra("com.ixnerex.account.auth.NEXT_INTENT");

        // After recreation the FragmentManager already holds the fragment under TAG, so a new one
        // is added only on first creation; adding it every time would stack two copies.
        FinishFragment finishFragment = (FinishFragment)fragmentManager.findFragmentByTag(FinishFragment.TAG);
        if (finishFragment == null) {
            finishFragment = FinishFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.framelayout_activityfinish, finishFragment, FinishFragment.TAG).commit();
        }

        LOGGER.info("onCreate(): {site: '{}', language: '{}'}", Environment.INSTANCE.getSite(), Environment.INSTANCE.getLanguage());
    }

    @Override
    public void onBackPressed() {
        // Example: LOGIN with fromMagicLink false and a nextIntent set reports RESULT_OK, starts
        // nextIntent, then finishes at the bottom; with no nextIntent it only finishes.
        if (FinishType.LOGIN.equals(finishType)) {
            setResult(RESULT_OK);
            GoogleTracker.get().sendEvent("account-account", "Login-Referer", configurations.getTrackingSource());
            if (fromMagicLink) {
                finish();
                return;
            }
            if (nextIntent == null) {
                finish();
                return;
            }
            startActivity(nextIntent);
        } else {
            // Non-login finishes return to the login screen with the same configuration and
            // follow-up intent so the flow can continue; NO_HISTORY drops that screen from the
            // stack once the user leaves it.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
            intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCloseButtonClicked() {
        // The toolbar close, the login auto-close timer and system Back all end here.
        onBackPressed();
    }
}
