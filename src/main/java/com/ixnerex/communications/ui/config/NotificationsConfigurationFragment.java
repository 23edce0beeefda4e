/*
 * A screen with two switches that turn alert and promotion push notifications on or off. Each
 * switch's state is stored in shared preferences under its notification type's configuration key.
 * Every change is saved there and then followed by a new PostSubscriptionCommand. On each resume
 * the fragment runs GetSubscriptionsUseCase once. When it finishes, any subscription whose enabled
 * flag differs from the matching switch is posted again using the switch's value. Turning alerts
 * off asks for confirmation first, and backing out puts the switch back on without posting
 * anything.
 */
package com.ixnerex.communications.ui.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.communications.R;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.hawaii.domain.Subscription;
import com.ixnerex.communications.usecase.service.GetSubscriptionsUseCase;
import com.ixnerex.communications.usecase.service.PostSubscriptionCommand;

import java.util.List;
import java.util.Map;

public class NotificationsConfigurationFragment extends AbstractFragment {

    /**
     * Holds the last list returned by the use case and is replaced each time the use case
     * finishes.
     */
    private List<Subscription> subscriptions;
    private GetSubscriptionsUseCase getSubscriptionsUseCase;
    /**
     * Built in onViewCreated. onFinishUseCase looks up each subscription's switch here, so that
     * lookup depends on the view having been created already.
     */
    private Map<PushNotificationType, CompoundButton> compoundButtons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the same use case object is registered and
        // unregistered across each resume and pause.
        getSubscriptionsUseCase = new GetSubscriptionsUseCase();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment is passed as the listener, and results come back through onFinishUseCase
        // or onFinishFailedUseCase.
        UseCaseHelper.registerUseCase(getSubscriptionsUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the use case is registered only while the
        // fragment is resumed.
        UseCaseHelper.unregisterUseCase(getSubscriptionsUseCase, this);
    }

    @Override
    public void onFinishUseCase() {
        // Runs on the UI thread because the body reads switch states and dismisses the loading
        // indicator.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                subscriptions = getSubscriptionsUseCase.getSubscriptions();
                // Push the local switch state to the server wherever it differs from the stored subscription
                for (Subscription each : subscriptions) {
                    // A type that maps to no switch, such as any type other than ALERT or
                    // PROMOTION, finds no button and is skipped.
                    PushNotificationType type = PushNotificationType.fromText(each.getType());
                    CompoundButton compoundButton = compoundButtons.get(type);
                    if (compoundButton != null && !isSynchronized(compoundButton.isChecked(), each.getEnabled())) {
                        // The local switch wins. For example, a checked promotion switch against a
                        // subscription with enabled false saves true and starts a new post.
                        postSubscription(compoundButton.isChecked(), type);
                    }
                }
                dismissLoading();
                // Marks the host activity's result as OK once the sync loop has run.
                getActivity().setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        // On failure only the loading indicator is cleared. The switches keep their stored values
        // and nothing is posted.
        dismissLoadingOnUIThread();
    }

    // -----------------/
    /** METHODS **/
    // -----------------/
    @Override
    public @LayoutRes Integer getContentFragmentLayout() {
        return R.layout.cmn_notifications_configuration_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CompoundButton alertCompoundButton = findView(R.id.bookingButton);
        CompoundButton promotionCompoundButton = findView(R.id.promotionButton);
        // Both switches show checked when no preference has been saved yet. Their state is set
        // before any listener is attached, so restoring the saved state posts nothing.
        alertCompoundButton.setChecked(SharedPreferencesUtils.loadPreferenceAsBoolean(PushNotificationType.ALERT.getConfiguration(), true));
        promotionCompoundButton.setChecked(SharedPreferencesUtils.loadPreferenceAsBoolean(PushNotificationType.PROMOTION.getConfiguration(), true));
        // The alert switch asks for confirmation before turning off, while the promotion switch
        // posts every change directly.
        alertCompoundButton.setOnCheckedChangeListener(new CompoundListenerWithDialog(PushNotificationType.ALERT, alertCompoundButton, R.string.cmnAlertDialogNotifications,
                R.string.cmnAlertDialogNotificationsCaption));
        promotionCompoundButton.setOnCheckedChangeListener(new CompoundListener(PushNotificationType.PROMOTION));
        // Filled after the listeners are set, keyed by type, so onFinishUseCase can find the
        // switch for each subscription.
        compoundButtons = Maps.newHashMap();
        compoundButtons.put(PushNotificationType.ALERT, alertCompoundButton);
        compoundButtons.put(PushNotificationType.PROMOTION, promotionCompoundButton);
    }

    private Boolean isSynchronized(Boolean checked, Boolean enabled) {
        return checked == enabled;
    }

    private void postSubscription(Boolean checked, PushNotificationType pushNotificationType) {
        // The new value is written under the type's configuration key first, then a fresh command
        // is started. The command is given no arguments, so neither the type nor the value is
        // passed to it from here.
        SharedPreferencesUtils.savePreference(pushNotificationType.getConfiguration(), checked);
        new PostSubscriptionCommand().start();
    }

    private class CompoundListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * The type whose preference this listener writes on every change.
         */
        PushNotificationType pushNotificationType;

        public CompoundListener(PushNotificationType pushNotificationType) {
            this.pushNotificationType = pushNotificationType;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            postSubscription(isChecked, pushNotificationType);
        }

    }

    // Asks for confirmation before turning the notification type off
    private class CompoundListenerWithDialog implements CompoundButton.OnCheckedChangeListener {

        PushNotificationType pushNotificationType;
        CompoundButton compoundButton;
        /**
         * String resource ids for the confirmation dialog's title and message.
         */
        int title;
        int message;

        public CompoundListenerWithDialog(PushNotificationType pushNotificationType, CompoundButton compoundButton, int title, int message) {
            this.pushNotificationType = pushNotificationType;
            this.compoundButton = compoundButton;
            this.title = title;
            this.message = message;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning the switch on needs no confirmation and posts at once.
            if (isChecked) {
                postSubscription(true, pushNotificationType);
            } else {
                // While the dialog is open the switch already shows unchecked. Nothing is saved or
                // posted until the user accepts.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true).setTitle(title).setMessage(message).setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postSubscription(false, pushNotificationType);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restore the switch without triggering this listener again
                        compoundButton.setOnCheckedChangeListener(null);
                        // This branch runs only after the switch went unchecked, so toggle turns
                        // it back on. A new listener with the same settings then replaces the one
                        // detached above.
                        compoundButton.toggle();
                        compoundButton.setOnCheckedChangeListener(new CompoundListenerWithDialog(pushNotificationType, compoundButton, title, message));
                        dialog.dismiss();
                    }
                });
                // Cancelling, which setCancelable(true) allows through the back button, takes this
                // path instead of the negative button and likewise restores the switch.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Restore the switch without triggering this listener again
                        compoundButton.setOnCheckedChangeListener(null);
                        // Setting the switch to true directly puts it back in its state from
                        // before the user tried to turn alerts off.
                        compoundButton.setChecked(true);
                        compoundButton.setOnCheckedChangeListener(new CompoundListenerWithDialog(pushNotificationType, compoundButton, title, message));
                    }
                });
                builder.create().show();
            }
        }

    }

}
