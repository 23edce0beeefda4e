/*
 * Shows the user's primary email and a list of their other associated emails. Each row has a
 * context menu to resend the confirmation email or remove the address, and a button opens
 * AssociateEmailActivity to add a new one. Three use cases are created once in onCreate and kept
 * on a retained instance. The list load uses this fragment as its listener with a ONCE trigger.
 * Adding or removing and resending use their own anonymous listeners with MANUAL triggers and run
 * only through executeUseCase. onResume attaches every listener and onPause detaches it, and each
 * finish callback updates the screen on the UI thread and then dismisses the loading indicator.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.AddOrRemoveAssociatedEmailsUseCase;
import com.ixnerex.usecase.mydespegar.AssociatedEmailsUseCase;
import com.ixnerex.usecase.mydespegar.ResendConfirmationEmailUseCase;
import com.gm.despegar.R;

public class ProfileEmailsFragment extends AbstractFragment {

    /**
     * Request code for AssociateEmailActivity; onActivityResult adds an email only for results
     * carrying this code.
     */
    private static final int REQUEST_CODE = 1;
    private TextView mainAccount;
    private ListView associatedEmailList;
    private AssociatedEmailsUseCase associatedEmailsUseCase;
    private ProfileEmailsAdapter adapter;
    private AddOrRemoveAssociatedEmailsUseCase addOrRemoveAssociatedEmailsUseCase;
    private CurrentConfiguration currentConfiguration;
    private LoadingLayout loadingContainer;
    private ResendConfirmationEmailUseCase resendConfirmationEmailUseCase;
    private AndroidUseCaseListener resendConfirmationEmailListener;
    private AndroidUseCaseListener addOrRemoveEmailListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate runs only once, and the use cases, adapter
        // and listeners built below persist when the activity is recreated.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        associatedEmailsUseCase = new AssociatedEmailsUseCase();
        adapter = new ProfileEmailsAdapter(getActivity());
        addOrRemoveAssociatedEmailsUseCase = new AddOrRemoveAssociatedEmailsUseCase();
        // getActivityIf calls getActivity() each time it runs, so the listener follows the current
        // activity after a recreation. This listener is added to the use case here and also passed
        // to onResumeUseCase and onPauseUseCase.
        addOrRemoveEmailListener = new AndroidUseCaseListener() {

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) ProfileEmailsFragment.this.getActivity();
            }

            @Override
            public void onFinishUseCase() {
                super.onFinishUseCase();
                ProfileEmailsFragment.this.executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilds the list from the user that the use case returns after the
                        // change, so the added or removed address shows without reloading the
                        // whole list.
                        adapter.setEmails(addOrRemoveAssociatedEmailsUseCase.getCurrentUser());
                        // The "email associated" dialog appears only when the last run was an add;
                        // after a removal only the list refreshes.
                        if (addOrRemoveAssociatedEmailsUseCase.isAdding()) {
                            new AlertDialog.Builder(ProfileEmailsFragment.this.getActivity()).setTitle(R.string.newEmail).setMessage(R.string.emailAssociated).setPositiveButton(R.string.accept, null).show();
                        }
                        ProfileEmailsFragment.this.dismissLoading();
                    }
                });
            }
        };
        addOrRemoveAssociatedEmailsUseCase.addListener(addOrRemoveEmailListener);
        resendConfirmationEmailUseCase = new ResendConfirmationEmailUseCase();
        resendConfirmationEmailListener = new AndroidUseCaseListener() {

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) ProfileEmailsFragment.this.getActivity();
            }

            @Override
            public void onFinishUseCase() {
                super.onFinishUseCase();
                ProfileEmailsFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // A resend changes no data on screen, so a long toast is the only
                        // feedback.
                        Toast.makeText(ProfileEmailsFragment.this.getActivity(), ProfileEmailsFragment.this.getString(R.string.resendingEmail), Toast.LENGTH_LONG).show();
                        ProfileEmailsFragment.this.dismissLoading();
                    }
                });
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_emails_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainAccount = (TextView) view.findViewById(R.id.mainAccount);
        associatedEmailList = (ListView) view.findViewById(R.id.associatedEmailList);
        // The adapter comes from onCreate, so when the view is recreated the list binds to the
        // same adapter, which already holds its items.
        associatedEmailList.setAdapter(adapter);
        associatedEmailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                // A plain tap opens the same context menu as a long press; this works because
                // onActivityCreated registers the list for context menus.
                associatedEmailList.showContextMenuForChild(v);
            }
        });
        loadingContainer = (LoadingLayout) view.findViewById(R.id.mainContainer);
        Button associateEmailButton = (Button) findView(R.id.associateEmailButton);
        associateEmailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The added email comes back through onActivityResult with REQUEST_CODE.
                AssociateEmailActivity.start(ProfileEmailsFragment.this, currentConfiguration, REQUEST_CODE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment is the listener for the list load, so its own onStartUseCase and
        // onFinishUseCase handle that load. The other two use cases report to the listeners built
        // in onCreate.
        onResumeUseCase(associatedEmailsUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(addOrRemoveAssociatedEmailsUseCase, addOrRemoveEmailListener, FragmentHelper.UseCaseTrigger.MANUAL);
        onResumeUseCase(resendConfirmationEmailUseCase, resendConfirmationEmailListener, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each use case is detached with the same listener instance it was attached with in
        // onResume.
        onPauseUseCase(associatedEmailsUseCase, this);
        onPauseUseCase(addOrRemoveAssociatedEmailsUseCase, addOrRemoveEmailListener);
        onPauseUseCase(resendConfirmationEmailUseCase, resendConfirmationEmailListener);
    }

    @Override
    public void onStartUseCase() {
        // Only the list load calls this method; adding, removing and resending report to their own
        // listeners.
        loadingContainer.startLoadingOnUIThread(getFragmentIf());
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                findView(R.id.mainContainer).setVisibility(View.VISIBLE);
                final User user = associatedEmailsUseCase.getCurrentUser();
                // If the user has no primary email, mainAccount keeps the text it had in the
                // layout.
                if (user.getPrimaryEmail() != null) {
                    mainAccount.setText(user.getPrimaryEmail().getEmail());
                }
                // The adapter leaves out the primary email, so that address appears only once, in
                // mainAccount.
                adapter.setEmails(user);
                loadingContainer.stopLoading();
                dismissLoading();
            }
        });
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.mydespegar_associate_emails, menu);
        // The menu info position gives the adapter row that was tapped or long-pressed.
        final Email email = adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        if (email.isVerified()) {
            // Hides the first item of the mydespegar_associate_emails menu for verified emails, so
            // the item that gets hidden depends on the order of items in that menu resource.
            menu.getItem(0).setVisible(false);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Only the resend and remove items are handled and return true; any other item id returns
        // false and does nothing.
        boolean ret = false;
        final Email email = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        switch (item.getItemId()) {
            case R.id.resendEmail:
                resendConfirmationEmailUseCase.setEmailId(email.getId());
                executeUseCase(resendConfirmationEmailUseCase);
                ret = true;
                break;
            case R.id.removeItem:
                // One use case object serves both adding and removing, so the adding flag and the
                // email must be set before every run. Clearing the flag also keeps the finish
                // listener from showing the "email associated" dialog.
                addOrRemoveAssociatedEmailsUseCase.setAdding(false);
                addOrRemoveAssociatedEmailsUseCase.setEmail(email);
                executeUseCase(addOrRemoveAssociatedEmailsUseCase);
                ret = true;
                break;
        }
        return ret;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this registration, neither a long press nor showContextMenuForChild on a row tap
        // would build the context menu.
        registerForContextMenu(associatedEmailList);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The intent data is read only for an OK result with REQUEST_CODE. A cancelled result,
            // or one with another request code, skips the add but still reaches dismissLoading
            // below.
            Email email = (Email) data.getSerializableExtra("email_added");
            addOrRemoveAssociatedEmailsUseCase.setAdding(true);
            addOrRemoveAssociatedEmailsUseCase.setEmail(email);
            executeUseCase(addOrRemoveAssociatedEmailsUseCase);
        }
        dismissLoading();
    }
}
