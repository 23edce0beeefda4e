/*
 * Fetches the user's current session and other sessions, shows the current one in a header, and
 * lists the others with swipe-to-logout. The data request uses the three activity extras. A
 * loading view stays up until a callback hides it, and then the content, an offline panel or an
 * error dialog is shown. A swipe reaches onSwipedSession through SessionItemCallback. That method
 * sends a logout: on success the adapter deletes the row, and on any failure it restores the row
 * and shows a Snackbar. A 400 response in either request is first parsed as a CustomErrorResponse.
 * Its notify flag decides whether that custom dialog replaces the generic handling.
 */
package com.ixnerex.account.auth.ui.sessions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.auth.DateUtils;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.model.Device;
import com.ixnerex.account.auth.model.LogoutRequest;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.network.response.SessionsResponse;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.eva.widget.LoadingLayout;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionsFragment extends AbstractFragment implements SessionItemCallback.Listener {

    /**
     * The only status given special handling: its error body is parsed before the generic success
     * check runs.
     */
    private static final int HTTP_STATUS_BAD_REQUEST = 400;

    private TextView               hostname;
    private TextView               date;
    private LinearLayout           otherSessions;
    private LinearLayout           emptySessions;
    private LinearLayout           failNetwork;
    private LinearLayout           content;
    private TextView               failNetworkTitle;
    private TextView               failNetworkDescription;
    private RecyclerView           recyclerView;
    private LoadingLayout          loading;
    private SessionAdapter         adapter;
    /**
     * Built lazily by showError and reused on later errors; cleared in onStop so the next error
     * builds it against the current activity.
     */
    private AlertDialog            errorDialog;

    public static final String           TAG    = SessionsFragment.class.getSimpleName();

    private static final Logger LOGGER = LoggerFactory.getLogger(SessionsFragment.TAG);

    /**
     * Category, action and label sent to GoogleTracker on every swipe.
     */
    private static final String ACCOUNT = "account";
    private static final String SESSIONS = "sessions";
    private static final String SWIPE = "swipe";

    public static SessionsFragment newInstance() {
        SessionsFragment fragment = new SessionsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_session, container, false);

        failNetwork = (LinearLayout) findView(view, R.id.linearlayout_fragmentsession_failnetwork);
        failNetworkTitle = (TextView) findView(view, R.id.textview_fragmentsession_failnetwork_title);
        failNetworkDescription = (TextView) findView(view, R.id.textview_fragmentsession_failnetwork_description);
        otherSessions = (LinearLayout) findView(view, R.id.linearlayout_fragmentsesion_others);
        emptySessions = (LinearLayout) findView(view, R.id.linearlayout_fragmentsession_empty);
        content = (LinearLayout) findView(view, R.id.linearlayout_fragmentsession_content);
        loading = (LoadingLayout) findView(view, R.id.loadinglayout_fragmentsession);
        // The current-session header reuses the item layout's host and date ids.
        hostname = (TextView) findView(view, R.id.textview_itemsession_host);
        date = (TextView) findView(view, R.id.textview_itemsession_date);
        recyclerView = (RecyclerView) findView(view, R.id.recyclerview_fragmentsession);

        // The loading view is shown before the request is enqueued; both callbacks hide it.
        loading.show();
        // The fetch runs every time the view is created, so a recreated view always reloads the
        // list from the server.
        getActiveSessions();

        configureToolbar(view);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissError();
        // Drops the reference to a dialog tied to the old activity, so showError creates a new one
        // next time.
        errorDialog = null;
    }

    private void getActiveSessions() {

        String xSessionToken = (String) getActivityExtra(SessionsActivity.X_SESSION_TOKEN);
        String userId = (String) getActivityExtra(SessionsActivity.USER_ID);
        String deviceId = (String) getActivityExtra(SessionsActivity.DEVICE_ID);

        LoginConnector.getSessions(userId, deviceId, xSessionToken).enqueue(new Callback<SessionsResponse>() {
            @Override
            public void onResponse(Call<SessionsResponse> call, Response<SessionsResponse> response) {

                loading.hide();

                // For a 400 on a detached fragment nothing more runs. If the flag is set, the
                // custom dialog is the only feedback. If the flag is clear or parsing fails,
                // control falls through, and a 400 is not successful, so the generic error dialog
                // follows.
                if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // Any exception, whether reading the body or mapping it, is caught and
                        // only logged, which leads to the generic path.
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            new CustomErrorBuilder(getActivity())
                                    .setResponse(customErrorResponse)
                                    .build()
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }

                // Example: a 500 shows the error dialog, while a 200 reveals the content and fills
                // it from the body.
                if (!response.isSuccessful()) {
                    showError();
                } else {
                    showContent();
                    hostname.setText(response.body().current.name);
                    String serverDate = DateUtils.format(response.body().current.lastUsedDate);
                    date.setText(context.getString(R.string.ath_textview_itemsession_date, serverDate));
                    // A null or empty others list shows the empty placeholder instead of the list.
                    configureOtherSessions(response.body().others);
                }
            }

            @Override
            public void onFailure(Call<SessionsResponse> call, Throwable t) {
                loading.hide();

                // Only NoNetworkException gets the full-screen offline panel; every other failure
                // uses the dialog.
                if (t instanceof NoNetworkException) {
                    showFailedNoInternet();
                } else {
                    showError();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's back arrow behaves like the system back button.
                getActivity().onBackPressed();
            default:
                //NO-OP
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSwipedSession(final Device session) {
        // The event is sent before the request, so it counts swipes whether or not the logout
        // succeeds.
        GoogleTracker.get().sendEvent(ACCOUNT, SESSIONS, SWIPE);

        String xSessionToken = (String) getActivityExtra(SessionsActivity.X_SESSION_TOKEN);
        String userId = (String) getActivityExtra(SessionsActivity.USER_ID);

        // The request names the swiped device session and the user; the session token comes from
        // the activity extras.
        LoginConnector.logout(xSessionToken, new LogoutRequest(session.id, userId) ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // When the custom dialog is shown, the return skips both addItem and
                // deleteSession, so the adapter is left as it was.
                if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                    if (!isAdded()){
                        return;
                    }

                    try {
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(),CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            new CustomErrorBuilder(getActivity())
                                    .setResponse(customErrorResponse)
                                    .build()
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }

                if (!response.isSuccessful()) {
                    // The callback may arrive after detach, when no context exists; then the
                    // Snackbar is skipped but the row is still restored.
                    if (getContext() != null && getContext().getApplicationContext() != null) {
                        Snackbar.make(content,
                                getContext().getApplicationContext().getResources().getString(R.string.ath_snackbar_fragmentsession_failure), Snackbar.LENGTH_LONG).show();
                    }

                    // Puts the row back into the list so the user can try the swipe again.
                    adapter.addItem(session);
                } else {

                    adapter.deleteSession(session);

                    // Once the last other session is gone, the empty placeholder replaces the
                    // list.
                    if (adapter.getItemCount() == 0) {
                        showOtherSessionsEmpty();
                    }

                    if (getContext() != null && getContext().getApplicationContext() != null) {
                        Snackbar.make(content,
                                getContext().getApplicationContext().getResources().getString(R.string.ath_snackbar_fragmentsession_success), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                if (getContext() != null && getContext().getApplicationContext() != null) {
                    if (t instanceof NoNetworkException) {
                        // Title and message are joined with a space into one Snackbar line.
                        Snackbar.make(content,
                                getContext().getApplicationContext().getResources().getString(R.string.ath_alert_no_connection_title) + " " +
                                        getContext().getApplicationContext().getResources().getString(R.string.ath_alert_no_connection_message),
                                Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(content,
                                getContext().getApplicationContext().getResources().getString(R.string.ath_snackbar_fragmentsession_failure), Snackbar.LENGTH_LONG).show();
                    }
                }

                // Every transport failure restores the row, whether or not a Snackbar could be
                // shown.
                adapter.addItem(session);
            }
        });
    }

    private void configureOtherSessions(List<Device> sessions) {
        // The adapter is created only here, so it stays null when there are no others; swipes come
        // only from the helper attached below, so the callbacks only run once it exists.
        if (sessions != null && sessions.size() != 0) {
            showOtherSessionsList();
            // The adapter takes the response's list itself, so its removals change that list.
            adapter = new SessionAdapter(context, sessions);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            // The callback gets the fragment as its listener and the adapter for row lookups.
            SessionItemCallback sessionItemCallback = new SessionItemCallback(this, adapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(sessionItemCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            showOtherSessionsEmpty();
        }
    }

    private void configureToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentsession);
        // The cast needs the host to be an AppCompatActivity for the toolbar setup.
        ToolbarConfigurator.instance((AppCompatActivity) context, toolbar)
                           .setTitle(R.string.ath_toolbar_fragmentsessions)
                           .hasBackButton()
                           .configure();

        // Without this, the fragment's onOptionsItemSelected would not receive the toolbar's home
        // click.
        setHasOptionsMenu(true);
    }

    /**
     * Only one of the list and the placeholder is visible at a time.
     */
    private void showOtherSessionsEmpty() {
        otherSessions.setVisibility(View.GONE);
        emptySessions.setVisibility(View.VISIBLE);
    }

    private void showOtherSessionsList() {
        otherSessions.setVisibility(View.VISIBLE);
        emptySessions.setVisibility(View.GONE);
    }

    private void showContent() {
        content.setVisibility(View.VISIBLE);
        failNetwork.setVisibility(View.GONE);
    }

    /**
     * The offline panel replaces all content, and its texts are set each time it is shown.
     */
    private void showFailedNoInternet() {
        content.setVisibility(View.GONE);
        failNetworkTitle.setText(R.string.ath_textview_fragmentsession_failnetworktitle_nointernet);
        failNetworkDescription.setText(R.string.ath_textview_fragmentsession_failnetworkdetail_nointernet);
        failNetwork.setVisibility(View.VISIBLE);
    }

    /**
     * Confirming dismisses the dialog and leaves the screen, since the sessions cannot be shown.
     */
    private void createErrorDialog(Context context) {
        errorDialog = (new AlertDialog.Builder(context))
                .setTitle(R.string.ath_alert_sessions_error_title)
                .setMessage(R.string.ath_alert_sessions_error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                    }
                })
                .show();
    }

    private void dismissError() {
        // Checking isShowing avoids dismissing a dialog that is not on screen.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    private void showError() {
        // Skips the dialog once the fragment is detached and has no activity to build it on.
        if (!isAdded()) {
            return;
        }

        final Activity activity = getActivity();

        if (activity != null) {
            // Dialog creation and display are pushed onto the UI thread of the captured activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A later error shows the same dialog instance again instead of stacking a new
                    // one.
                    if (errorDialog == null) {
                        createErrorDialog(activity);
                    }
                    errorDialog.show();
                }
            });
        }
    }
}
