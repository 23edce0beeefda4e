/*
 * Shows the profile home menu with entries for personal data and emails, and a password-change
 * entry for internal accounts only. newInstance stores the configuration and user as serialized
 * arguments, and onCreate reads them once on a retained instance. On 10-inch landscape screens
 * personal data opens inside the home activity. On other screens it opens as a separate activity
 * that returns a result. Profile-edition and change-password results pass the returned user to the
 * home activity's refreshUser. The host must be a MyDespegarHomeActivity, because both the tablet
 * path and the result handling cast getActivity() to it.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.ui.mydespegar.MyDespegarHomeActivity;
import com.ixnerex.ui.mydespegar.login.ChangePasswordActivity;
import com.gm.despegar.R;

public class ProfileHomeFragment extends AbstractFragment {

    /**
     * Argument key under which newInstance stores the user and from which onCreate reads it.
     */
    public static String USER_EXTRA = "user_extra";
    private CurrentConfiguration currentConfiguration;
    private User currentUser;

    /**
     * Both values go through putSerializable, so CurrentConfiguration and User must be
     * Serializable.
     */
    public static ProfileHomeFragment newInstance(final CurrentConfiguration currentConfiguration, final User user) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable(USER_EXTRA, user);
        ProfileHomeFragment myDespegarProfileOptionsFragment = new ProfileHomeFragment();
        myDespegarProfileOptionsFragment.setArguments(args);
        return myDespegarProfileOptionsFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate runs only once and both argument values stay
        // in the fields when the activity is recreated.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        currentUser = (User) getArgument(USER_EXTRA);
        // This sets the soft input mode on the host activity's window, so it affects the whole
        // activity and not just this fragment's view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_profile_home_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.myPersonalData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // On 10-inch landscape screens the edition form is shown by the home activity
                // itself instead of starting ProfileEditionActivity for a result.
                if (ScreenUtils.is10InchesLand()) {
                    ((MyDespegarHomeActivity) getActivity()).showProfileEdition();
                } else {
                    ProfileEditionActivity.startForResult(ProfileHomeFragment.this, currentConfiguration);
                }
            }
        });
        findView(R.id.myEmails).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                ProfileEmailsActivity.start(getActivity(), currentConfiguration);
            }
        });
        View myPasswordView = findView(R.id.myPassword);
        // The password entry is made visible and clickable only for INTERNAL accounts; for other
        // accounts it stays as inflated. Calling equals on the constant means a null account type
        // does not throw, but currentUser and its login credentials must not be null.
        if (AccountType.INTERNAL.equals(currentUser.getLoginCredentials().getAccountType())) {
            myPasswordView.setVisibility(View.VISIBLE);
            myPasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangePasswordActivity.startForResult(ProfileHomeFragment.this, currentConfiguration, currentUser);
                }
            });
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 201: profile edition, 203: change password
        if (resultCode == Activity.RESULT_OK && (requestCode == 201 || requestCode == 203)) {
            // The updated user is taken from the result extras and handed to the home activity;
            // this fragment's own currentUser keeps the value from its arguments.
            User user = (User) data.getSerializableExtra("USER_EXTRA");
            ((MyDespegarHomeActivity) getActivity()).refreshUser(user);
        }
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        // Always opts in to the base fragment's tracking when the fragment starts.
        return true;
    }

}
