/*
 * Lets the user look up a reservation by entering a transaction id and an email. The enter button
 * validates both fields, copies their trimmed text into a CompleteReservationUseCase and runs it.
 * The use case is hooked to this fragment in onResume and unhooked in onPause. When it finishes,
 * onFinishUseCase either opens the reservation detail screen and closes this one, or reports an
 * invalid id or an unsupported product type through the application's exception handler.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.validatable.EmailValidator;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.ixnerex.usecase.mydespegar.CompleteReservationUseCase;
import com.ixnerex.usecase.mydespegar.ToolTipDialogFragment;
import com.gm.despegar.R;

import java.util.Set;

public class ManualReservationFragment extends MyDespegarAbstractFormFragment {

    private ValidatableEditText transactionEditText;
    private ValidatableEditText emailEditText;
    /**
     * Created once in onCreate and reused for every submission; the id and email are set again
     * before each run.
     */
    private CompleteReservationUseCase completeReservationUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        completeReservationUseCase = new CompleteReservationUseCase();
        // Read from the fragment arguments under the key that ManualReservationActivity.start
        // writes.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_show_manual_reservation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        transactionEditText = (ValidatableEditText) findView(R.id.transactionId);
        emailEditText = (ValidatableEditText) findView(R.id.email);
        findView(R.id.enterButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless both fields pass validation, and leading and trailing
                // whitespace is trimmed before the values reach the use case.
                if (validate()) {
                    completeReservationUseCase.setTransactionId(transactionEditText.getText().toString().trim());
                    completeReservationUseCase.setEmail(emailEditText.getText().toString().trim());
                    executeUseCase(completeReservationUseCase);
                }
            }
        });
        // Validators are attached here, after both fields have been looked up, because
        // initValidatables configures both.
        initValidatables();
        findView(R.id.toolTipButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToolTipDialogFragment.show(ManualReservationFragment.this);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPauseUseCase in onPause, both keyed by this fragment as the listener.
        onResumeUseCase(completeReservationUseCase, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(completeReservationUseCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Marks the shared use case as not notified when the fragment leaves its activity.
        completeReservationUseCase.markAsNotNotified();
    }

    @Override
    public void onFinishUseCase() {
        // The result is handled through executeOnUIThread because the branches update views, start
        // an activity and dismiss the loading indicator.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                Boolean transactionOK = completeReservationUseCase.isTransactionOk();
                // The outcome is tracked before branching, so both successes and failures are
                // recorded.
                DespegarAnalyticsSender.get().trackViewManualReservation(transactionOK);
                if (transactionOK) {
                    // The found reservation opens with isStorableReservation false, and this
                    // activity is finished so Back does not return to the form.
                    ReservationDetailActivity.start(getActivity(), currentConfiguration, completeReservationUseCase.getReservation(),
                            false);
                    getActivity().finish();
                } else {
                    // A failed lookup is split by isProductTypeOk: if the product type passed, the
                    // transaction id is reported as invalid; otherwise the transaction's product
                    // type is reported as unsupported.
                    if (completeReservationUseCase.isProductTypeOk()) {
                        AndroidApplication.get().getAndroidExceptionHandler().handleThrowable(AndroidErrorCode.INVALID_TRANSACTION_ID
                            .newErrorCodeException());
                    } else {
                        AndroidApplication.get().getAndroidExceptionHandler().handleThrowable(AndroidErrorCode.INVALID_TRANSACTION_PRODUCT_TYPE
                            .newErrorCodeException());
                    }
                }
                // Runs after either branch, so the loading indicator closes whatever the outcome.
                dismissLoading();

            }
        });
    }

    @Override
    public Boolean goBackOnError(AbstractException exception) {
        return false;
    }

    private void initValidatables() {
        MapMessageValidationResolver messageValidationResolver = new MapMessageValidationResolver(getActivity(),
                MessageValidatorResolverManager.getMyDespegarMessageValidatorResolver(getActivity().getApplicationContext()));

        // Only the email field gets a format validator, a field name and the message resolver; the
        // transaction field is only marked required.
        emailEditText.addValidator(new EmailValidator());
        emailEditText.setRequired(true);
        emailEditText.setFieldName("email");
        emailEditText.setMessageValidatorResolver(messageValidationResolver);
        transactionEditText.setRequired(true);
    }

    private boolean validate() {
        // Both fields are always validated, with no short-circuit, so each can show its own
        // errors; the set from the email field must be mutable for addAll. For example, a valid
        // email with an empty id still gives a non-empty set, so the message shows and false is
        // returned.
        Set<ValidationErrorCode> errors = emailEditText.validate();
        errors.addAll(transactionEditText.validate());
        if (!errors.isEmpty()) {
            super.showValidationMessage();
        }
        return errors.isEmpty();
    }
}
