package com.ixnerex.ui.mydespegar.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.ui.mydespegar.MyDespegarHomeActivity;
import com.ixnerex.ui.mydespegar.anonimoususermigration.WizardWelcomeActivity;
import com.gm.despegar.R;

/**
 * The top pane of the account screen (MyDespegarHomeActivity): the user's picture, name and
 * primary email, and the button that opens the profile edition. The host shows or hides the pane
 * and the button as it swaps the pane below, and hands every loaded user to refreshUser.
 */
public class ProfileDetailsFragment extends AbstractFragment {

    private static final String CURRENT_CONFIGURATION_EXTRA = "currentConfiguration";
    private static final String USER_EXTRA = "USER_EXTRA";

    private CurrentConfiguration currentConfiguration;
    private User user;

    public static ProfileDetailsFragment newInstance(CurrentConfiguration currentConfiguration) {
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_CONFIGURATION_EXTRA, currentConfiguration);
        ProfileDetailsFragment fragment = new ProfileDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentConfiguration = getArgument(CURRENT_CONFIGURATION_EXTRA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_profile_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.editProfileButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MyDespegarHomeActivity) getActivity()).showProfileEdition();
            }
        });
        if (user != null) {
            showUser();
        }
    }

    /**
     * Shows the loaded user. When the load found data of an anonymous user to move into this
     * account, the migration wizard is opened; its result comes back in onActivityResult.
     */
    public void refreshUser(User user, boolean showPersonalDataMigrationWizard) {
        this.user = user;
        if (getView() != null && user != null) {
            showUser();
        }
        if (showPersonalDataMigrationWizard) {
            WizardWelcomeActivity.startForResult(this, currentConfiguration);
        }
    }

    /**
     * The user arrives from the host's loader; if the view is not there yet, onViewCreated shows it.
     */
    private void showUser() {
        ((TextView) findView(R.id.profileName)).setText(user.getFullName());
        Email primaryEmail = user.getPrimaryEmail();
        ((TextView) findView(R.id.profileEmail)).setText(primaryEmail != null ? primaryEmail.getEmail() : null);
        ImageLoaderUtils.displayImage(user.getPictureUrl(), (ImageView) findView(R.id.profilePicture),
                R.drawable.mui2_profile_picture_default, null, true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished wizard returns the user with the migrated data; a cancelled one changes nothing.
        if (requestCode == WizardWelcomeActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            User user = (User) data.getSerializableExtra(USER_EXTRA);
            ((ProfileEditionFragment.OnUserStoreFinishedListener) getActivity()).onUserMigrated(user);
        }
    }

    public void showEditButton() {
        setVisible(R.id.editProfileButton, true);
    }

    public void hideEditButton() {
        setVisible(R.id.editProfileButton, false);
    }

    public void showDetailsPanel() {
        setVisible(R.id.profileDetailsPanel, true);
    }

    public void hideDetailsPanel() {
        setVisible(R.id.profileDetailsPanel, false);
    }

    /**
     * The Facebook account linked from this screen changes the stored user, so the screen is
     * opened again to load it.
     */
    public void onFacebookLoginUseCaseFinished() {
        MyDespegarHomeActivity.start(getActivity(), currentConfiguration);
        getActivity().finish();
    }

    /**
     * Logging out of Facebook closes the session, so the account screen is left for home.
     */
    public void onFacebookLogoutUseCaseFinished() {
        HomeActivity.start(getActivity(), currentConfiguration);
        getActivity().finish();
    }

    private void setVisible(int viewId, boolean visible) {
        if (getView() != null) {
            findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
