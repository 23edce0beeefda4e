/*
 * Shows the welcome screen of the anonymous-user migration. It loads the anonymous user, shows how
 * many travellers, credit cards, emails and phones that user holds, and starts the migration when
 * the button is pressed. The load use case is created in onCreate, resumed in onResume and paused
 * in onPause, and its completion in onFinishUseCase fills in the counts. The migration's result
 * arrives in onActivityResult, which forwards a success to the hosting activity and then closes
 * it.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.LoadAnonymousUserUseCase;
import com.gm.despegar.R;

public class WizardWelcomeFragment extends AbstractFragment {

    private Button buttonBegin;
    private CurrentConfiguration currentConfiguration;
    private LoadAnonymousUserUseCase loadAnonymousUserUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment is not re-created on rotation, so onCreate does not run again and
        // the same use case object survives.
        setRetainInstance(true);
        loadAnonymousUserUseCase = new LoadAnonymousUserUseCase();
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_wizard_welcome_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonBegin = (Button) findView(R.id.button);
        buttonBegin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyDespegarMigrationAnonimousUserToCurrentUserActivity.startForResult(WizardWelcomeFragment.this, currentConfiguration);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeUseCase(loadAnonymousUserUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(loadAnonymousUserUseCase, this);
    }

    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        final User anonymousUser = loadAnonymousUserUseCase.getUser();
        // Views are touched only inside this Runnable handed to executeOnUIThread, which keeps the
        // updates on the UI thread.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                showUserInfo(anonymousUser.getTravellers().size(), R.id.travellersQuantityContainer, R.id.travellersQuantityText, R.string.migrationTraveller, R.string.migrationTravellers);
                showUserInfo(anonymousUser.getCreditCards().size(), R.id.creditCardsQuantityContainer, R.id.creditCardsQuantityText, R.string.migrationCreditCard, R.string.migrationCreditCards);
                showUserInfo(anonymousUser.getEmails().size(), R.id.emailsQuantityContainer, R.id.emailsQuantityText, R.string.migrationEmailAddress, R.string.migrationEmailsAddresses);
                showUserInfo(anonymousUser.getPhones().size(), R.id.phonesQuantityContainer, R.id.phonesQuantityText, R.string.migrationPhone, R.string.migrationPhones);
                dismissLoading();
            }

            // A count row is shown only when quantity is positive: 1 gives "1 " plus the singular
            // string, and 3 gives "3 " plus the plural one. For 0 the container is left as the
            // layout set it.
            private void showUserInfo(int quantity, int quantityContainer, int quantityText, int singularTextResource, int pluralTextResource) {
                if (quantity > 0) {
                    findView(quantityContainer).setVisibility(View.VISIBLE);
                    TextView text = (TextView) findView(quantityText);
                    text.setText(quantity + " " + (quantity == 1 ? getString(singularTextResource) : getString(pluralTextResource)));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 202 is passed up: the user extra is read,
        // written back onto the same intent, and that intent becomes this activity's result.
        if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            User anonymousUser = (User) data.getSerializableExtra("USER_EXTRA");
            data.putExtra("USER_EXTRA", anonymousUser);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        // This runs for every result, including cancellations and other request codes, so
        // returning from the migration always closes the welcome screen. Without a setResult call
        // the caller receives RESULT_CANCELED.
        getActivity().finish();
    }
    
}
