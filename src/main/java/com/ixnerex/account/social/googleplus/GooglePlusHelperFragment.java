/*
 * Runs Google sign-in and sign-out for screens that have no view of their own, and reports each
 * outcome to its target fragment. add reuses the helper found by tag or creates one, and points it
 * at the caller. onCreate builds the two use cases from the subclass factories and keeps the
 * instance across configuration changes. signIn opens the picker, and onActivityResult passes the
 * chosen account to the authentication use case. That use case reports back to this fragment,
 * which tells the target on the UI thread. signOut and revokeAccess first clear the Google side,
 * then run the logout use case, whose own listener reports the sign-out.
 */
package com.ixnerex.account.social.googleplus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.account.api.login.IGooglePlusListener;
import com.ixnerex.account.usecase.authentication.GooglePlusAuthenticationUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Headless fragment for Google sign-in on the older login screens. The fragment that added it
 * (its target, an IGooglePlusListener) hears how sign-in and sign-out went. Subclasses give the
 * use cases that turn a Google account into an account login and that log out.
 */
public abstract class GooglePlusHelperFragment extends AbstractFragment {

    /**
     * add and get look the helper up by this tag, so add reuses an existing helper instead of
     * stacking a second one.
     */
    private static final String TAG = GooglePlusHelperFragment.class.getSimpleName();

    /** The request code the login screens forward to onActivityResult. */
    public static final int SIGN_IN_REQUEST_CODE = 1001;

    /**
     * All three are built in onCreate and are null before it runs.
     */
    private GooglePlusAuthenticationUseCase authenticationUseCase;
    private DefaultAbstractUseCase logoutUseCase;
    private EmptyDefaultUseCaseListener logoutListener;

    /**
     * A helper kept by setRetainInstance survives rotation, so the else branch only retargets it
     * at the new caller. commit() is asynchronous, so get can still return null straight after the
     * first add.
     */
    public static void add(FragmentActivity activity, Class<? extends GooglePlusHelperFragment> fragmentClass,
            Bundle args, Fragment targetFragment) {
        GooglePlusHelperFragment fragment = get(activity);
        if (fragment == null) {
            fragment = (GooglePlusHelperFragment) Fragment.instantiate(activity, fragmentClass.getName(), args);
            // getListener finds the listener through this target; the request code 0 is not read
            // anywhere here.
            fragment.setTargetFragment(targetFragment, 0);
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commit();
        } else {
            fragment.setTargetFragment(targetFragment, 0);
        }
    }

    public static GooglePlusHelperFragment get(FragmentActivity activity) {
        return (GooglePlusHelperFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    protected abstract GooglePlusAuthenticationUseCase createGooglePlusAuthenticationUseCase();

    protected abstract DefaultAbstractUseCase createGooglePlusLogoutUseCase();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment and its use cases across configuration changes, so a sign-in in
        // progress is not rebuilt.
        setRetainInstance(true);
        authenticationUseCase = createGooglePlusAuthenticationUseCase();
        logoutUseCase = createGooglePlusLogoutUseCase();
        // Sign-out needs its own listener because this fragment is already the listener of the
        // authentication use case, and the two finish callbacks must call different methods on the
        // target.
        logoutListener = new EmptyDefaultUseCaseListener() {
            @Override
            public void onFinishUseCase() {
                IGooglePlusListener listener = getListener();
                if (listener != null) {
                    listener.onGooglePlusSignOut();
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each use case is paired here with the same listener that onPause passes, so the two
        // calls stay symmetric.
        onResumeUseCase(authenticationUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
        onResumeUseCase(logoutUseCase, logoutListener, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(authenticationUseCase, this);
        onPauseUseCase(logoutUseCase, logoutListener);
    }

    /**
     * Builds a new client on every call. The email is requested because onActivityResult hands
     * account.getEmail() to the use case.
     */
    private GoogleSignInClient getClient() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        return GoogleSignIn.getClient(getActivity(), options);
    }

    /**
     * Opens the Google account picker. False when Google Play services cannot be used here.
     */
    public boolean signIn() {
        // Any result other than SUCCESS (missing, disabled or outdated services) is reported as a
        // connection failure, and nothing is launched.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
            IGooglePlusListener listener = getListener();
            if (listener != null) {
                listener.onGooglePlusConnectionFailed();
            }
            return false;
        }
        // The call is started from the fragment, so the result comes back to this fragment's
        // onActivityResult, where SIGN_IN_REQUEST_CODE picks it out.
        startActivityForResult(getClient().getSignInIntent(), SIGN_IN_REQUEST_CODE);
        return true;
    }

    public void signOut() {
        // onComplete runs whether or not the Google task succeeded, because the task is never
        // checked. The logout use case therefore always runs.
        getClient().signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                executeUseCase(logoutUseCase);
            }
        });
    }

    /**
     * Disconnects the app from the user's Google account (it must ask for consent again next time) and logs out.
     */
    public void revokeAccess() {
        getClient().revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                executeUseCase(logoutUseCase);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code that reaches this fragment is ignored.
        if (requestCode != SIGN_IN_REQUEST_CODE) {
            return;
        }
        try {
            // getResult(ApiException.class) throws when sign-in did not yield an account. A user
            // cancel and any other ApiException both end in the catch below.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            // The activity, email and account are set before executeUseCase, so the use case runs
            // with the account just picked.
            authenticationUseCase.setActivity(getActivity());
            authenticationUseCase.setAccount(account.getEmail());
            authenticationUseCase.setGoogleSignInAccount(account);
            executeUseCase(authenticationUseCase);
        } catch (ApiException e) {
            IGooglePlusListener listener = getListener();
            if (listener != null) {
                listener.onGooglePlusSignInCanceled();
            }
        }
    }

    /**
     * Runs when the authentication use case finishes. The call is posted to the UI thread before
     * it touches the target, which then gets the account stored on the use case.
     */
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                IGooglePlusListener listener = getListener();
                if (listener != null) {
                    listener.onGooglePlusSignIn(authenticationUseCase.getGoogleSignInAccount());
                }
            }
        });
    }

    /**
     * Any failure of the account login reaches the target as onGooglePlusConnectionFailed, the
     * same callback signIn uses when Play services cannot be used.
     */
    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                IGooglePlusListener listener = getListener();
                if (listener != null) {
                    listener.onGooglePlusConnectionFailed();
                }
            }
        });
    }

    /**
     * Returns null when there is no target or the target does not implement IGooglePlusListener.
     * Every caller checks for null, so events are then dropped.
     */
    private IGooglePlusListener getListener() {
        Fragment target = getTargetFragment();
        return target instanceof IGooglePlusListener ? (IGooglePlusListener) target : null;
    }
}
