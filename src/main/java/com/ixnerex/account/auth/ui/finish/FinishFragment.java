/*
 * Draws the confirmation screen chosen by the host activity's finish type and tells the host when
 * to close. onCreateView reads the type, email and name from the activity's intent, bundles the
 * email and name, and passes them with the three text views to the matching FinishBehavior. That
 * behavior sets the texts and visibility and sends a feedback event. Only the login behavior
 * schedules an automatic close. A timed close or a toolbar close goes through the Listener, and a
 * shared flag stops the timer from closing a second time after the user already has.
 */
package com.ixnerex.account.auth.ui.finish;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;

import java.util.HashMap;
import java.util.Map;

/**
 * Shown by a {@link FinishActivity}. Shows a confirmation screen which is different based on the
 * {@code com.ixnerex.account.auth.FINISH_TYPE} passed as parameter.
 */
public class FinishFragment extends AbstractFragment {

    public static final String TAG = FinishFragment.class.getSimpleName();
    /**
     * Keys for the Bundle passed to a FinishBehavior; they differ from the activity's extra keys
     * and are used only inside this fragment.
     */
    private static final String EMAIL = "com.ixnerex.account.auth.ui.finish.FinishFragment.EMAIL";
    private static final String NAME = "com.ixnerex.account.auth.ui.finish.FinishFragment.NAME";

    private Listener listener;
    private FinishType finishType;
    private TextView title;
    private TextView description1;
    private TextView description2;
    /**
     * Set before the listener call on a toolbar close, so a pending auto-close timer does not
     * report the close again.
     */
    private boolean isCloseButtonClicked = false;
    /**
     * The constructor registers every FinishType value here; a new type without a registered
     * behavior makes the lookup in onCreateView fail.
     */
    private Map<FinishType, FinishBehavior> finishBehaviors = new HashMap<>();

    public static FinishFragment newInstance() {
        return new FinishFragment();
    }

    public FinishFragment() {
        finishBehaviors.put(FinishType.LOGIN, new LoginBehavior());
        finishBehaviors.put(FinishType.CREATE_ACCOUNT, new CreateAccountBehavior());
        finishBehaviors.put(FinishType.RECOVER_PASSWORD, new RecoverPasswordBehavior());
        finishBehaviors.put(FinishType.MAGIC_LINK, new MagicLinkBehavior());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Listener for closes to be reported; FinishActivity does.
        if (context instanceof Listener) {
            this.listener = (Listener)context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_finish, container, false);

        finishType = getActivityExtra(FinishActivity.FINISH_TYPE);
        title = findView(view, R.id.textview_fragmentfinish_title);
        description1 = findView(view, R.id.textview_fragmentfinish_description_1);
        description2 = findView(view, R.id.textview_fragmentfinish_description_2);

        Bundle args = new Bundle();
        args.putString(EMAIL, getActivityExtra(FinishActivity.EMAIL));
        args.putString(NAME, getActivityExtra(FinishActivity.NAME));
        // The lookup needs a non-null FINISH_TYPE extra that has a registered behavior.
        finishBehaviors.get(finishType).inflate(title, description1, description2, args);

        configureToolbar(view);

        return view;
    }

    private void configureToolbar(View view) {
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar_fragmentfinish);
        // The navigation icon is a close glyph, but selecting it still arrives as
        // android.R.id.home in onOptionsItemSelected.
        toolbar.setNavigationIcon(R.drawable.ath_ic_close_black);
        // The cast requires the fragment to be attached to an AppCompatActivity.
        ToolbarConfigurator.instance((AppCompatActivity)context, toolbar).hasBackButton().hasCustomContent().configure();
        // Needed for the toolbar's navigation selection to reach this fragment's
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                isCloseButtonClicked = true;
                listener.onCloseButtonClicked();
                break;
            default:
                break;
        }
        // The item is always passed on to the superclass, even after home is handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The Handler is created on the thread calling this, which is the UI thread from onCreateView.
     * The runnable fires after the delay unless the user already closed, or the screen was already
     * left (system Back) or recreated (rotation) and this fragment is no longer on a live activity.
     */
    private void closeAfter(int timeoutInMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCloseButtonClicked && isAdded() && !getActivity().isFinishing()) {
                    listener.onCloseButtonClicked();
                }
            }
        }, timeoutInMillis);
    }

    /**
     * Each implementation fills the same three views for one finish type; none of them keeps state
     * of its own.
     */
    private interface FinishBehavior {
        void inflate(TextView title, TextView description1, TextView description2, Bundle args);
    }

    private class LoginBehavior implements FinishBehavior {

        /**
         * Example: the welcome title stays visible for 2000 ms, then closeAfter reports a close
         * unless the user closed first.
         */
        private static final int CLOSE_TIMEOUT_IN_MILLIS = 2000;

        @Override
        public void inflate(TextView title, TextView description1, TextView description2, Bundle args) {
            GoogleTracker.get().sendEvent("account-account", "Feedback", "Welcome");
            String name = (String)args.get(NAME);
            // Without a name a generic welcome is shown; otherwise the name fills the welcome
            // format string.
            if (name == null) {
                title.setText(R.string.ath_textview_fragmentfinish_login_welcome_no_username);
            } else {
                title.setText(getContext().getApplicationContext().getString(R.string.ath_textview_fragmentfinish_login_welcome, name));
            }
            title.setVisibility(View.VISIBLE);
            // Login shows only the title; both descriptions are hidden.
            description1.setVisibility(View.GONE);
            description2.setVisibility(View.GONE);
            closeAfter(CLOSE_TIMEOUT_IN_MILLIS);
        }
    }

    private class CreateAccountBehavior implements FinishBehavior {
        @Override
        public void inflate(TextView title, TextView description1, TextView description2, Bundle args) {
            GoogleTracker.get().sendEvent("account-account", "Feedback", "Register");
            // The email fills the description format; the second description is a fixed string
            // shared with the recovery and magic-link screens.
            String email = (String)args.get(EMAIL);
            title.setText(R.string.ath_textview_fragmentfinish_recoveredpasswordtitle);
            description1.setText(getContext().getApplicationContext().getString(R.string.ath_textview_fragmentfinish_created, email));
            description2.setText(R.string.ath_textview_fragmentfinish_verifyspam);
            // Unlike login, these screens show all three views and stay until the user closes
            // them.
            title.setVisibility(View.VISIBLE);
            description1.setVisibility(View.VISIBLE);
            description2.setVisibility(View.VISIBLE);
        }
    }

    private class RecoverPasswordBehavior implements FinishBehavior {
        @Override
        public void inflate(TextView title, TextView description1, TextView description2, Bundle args) {
            GoogleTracker.get().sendEvent("account-account", "Feedback", "Recovery");
            String email = (String)args.get(EMAIL);
            title.setText(R.string.ath_textview_fragmentfinish_recoveredpasswordtitle);
            // Same layout as account creation; only the event label and the description string
            // differ.
            description1.setText(getContext().getApplicationContext().getString(R.string.ath_textview_fragmentfinish_recovered, email));
            description2.setText(R.string.ath_textview_fragmentfinish_verifyspam);
            title.setVisibility(View.VISIBLE);
            description1.setVisibility(View.VISIBLE);
            description2.setVisibility(View.VISIBLE);
        }
    }

    private class MagicLinkBehavior implements FinishBehavior {
        @Override
        public void inflate(TextView title, TextView description1, TextView description2, Bundle args) {
            GoogleTracker.get().sendEvent("account-account", "Feedback", "MLink");
            String email = (String)args.get(EMAIL);
            // Uses its own title and description strings, with the email put into the description.
            title.setText(R.string.ath_textview_fragmentfinish_magiclinktitle);
            description1.setText(getContext().getApplicationContext().getString(R.string.ath_textview_fragmentfinish_magiclink, email));
            description2.setText(R.string.ath_textview_fragmentfinish_verifyspam);
            title.setVisibility(View.VISIBLE);
            description1.setVisibility(View.VISIBLE);
            description2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the host activity; called when the toolbar close is selected or the login
     * timer expires.
     */
    interface Listener {
        void onCloseButtonClicked();
    }
}
