/*
 * Loads the user for the profile edition screen through MyDespegarMigrationLoadUserUseCase and
 * reports when loading starts and ends to the hosting activity. The activity must implement
 * MyDespegarProfileEditionLoaderListener, because every callback casts getActivity() to it. The
 * base UseCaseFragment runs the use case, and both of its callbacks post their work to the UI
 * thread. The finish callback caches the loaded user in the user field. refreshUser lets callers
 * replace that cached user and fire onLoadFinished again with the countries and document types the
 * use case already holds.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.os.Bundle;

import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.MyDespegarMigrationLoadUserUseCase;

import java.util.List;

public class ProfileEditionLoaderFragment extends UseCaseFragment<MyDespegarMigrationLoadUserUseCase> {

    /**
     * Last user handed to the listener; it is null until the use case finishes or refreshUser is
     * called.
     */
    private User user;

    /**
     * Contract the host activity must implement; an activity that does not implement it gets a
     * ClassCastException on the first callback.
     */
    public interface MyDespegarProfileEditionLoaderListener {

        public void onLoadStart();

        public void onLoadFinished(User user, List<Country> countries, List<DocumentType> documentTypes, boolean showPersonalDataMigrationWizard);

    }

    @Override
    protected void intializeUseCase(final MyDespegarMigrationLoadUserUseCase useCase) {
        super.intializeUseCase(useCase);
        // The Facebook connector is bound to this fragment and the application's Facebook app id;
        // no login listener is passed (null).
        useCase.setFacebookConnector(FacebookConnector.instance(this, AndroidApplication.get().getDespegarApplicationContext().getFacebookAppId(), null));
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // No guardamos absolutamente nada. Sin resultado cacheado.
    }

    @Override
    public void onStartUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                ((MyDespegarProfileEditionLoaderListener) getActivity()).onLoadStart();
            }

        });
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The user is read here, on the UI thread, so a later getUser() returns the same
                // object that was passed to the listener.
                user = getUseCase().getUser();
                ((MyDespegarProfileEditionLoaderListener) getActivity()).onLoadFinished(user, getCountries(), getDocumentTypes(), isShowPersonalDataMigrationWizard());
            }

        });
    }

    public User getUser() {
        return user;
    }

    /**
     * Replaces the cached user without running the use case again and notifies the listener at
     * once on the caller's thread. The wizard flag is passed as false, so a refresh never reports
     * that the migration wizard should be shown.
     */
    public void refreshUser(final User actualUser) {
        user = actualUser;
        ((MyDespegarProfileEditionLoaderListener) getActivity()).onLoadFinished(getUser(), getCountries(), getDocumentTypes(), false);
    }

    public List<Country> getCountries() {
        return getUseCase().getCountries();
    }

    public List<DocumentType> getDocumentTypes() {
        return getUseCase().getDocumentTypes();
    }

    public boolean isShowPersonalDataMigrationWizard() {
        return getUseCase().isShowPersonalDataMigrationWizard();
    }

    @Override
    protected Class<MyDespegarMigrationLoadUserUseCase> getUseCaseClass() {
        return MyDespegarMigrationLoadUserUseCase.class;
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.ONCE;
    }

}
