/*
 * Bottom sheet that lists the login options and reports each press to a host, which must implement
 * EventListener or onAttach throws. The Google and Facebook buttons appear only when
 * WLLoginContextsManager enables them, while the password login and register buttons are always
 * wired. The referrer passes from newInstance through the arguments into innerInitView and back
 * out with each login press. Dismissal is forwarded to the listener, and showFacebookError lets
 * the host grey out the Facebook button after a failure.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.WLLoginContextsManager;
import com.ixnerex.whitelabel.auth.databinding.AthFragmentLoginBottomSheetBinding;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.ui.BaseWlBottomSheet;

public class LoginHomeBottomSheetFragment extends BaseWlBottomSheet<AthFragmentLoginBottomSheetBinding> {

    public static final String TAG = LoginHomeBottomSheetFragment.class.getSimpleName();

    /**
     * Argument key shared by newInstance and innerInitView.
     */
    private static final String REFERRER = "LoginHomeBottomSheet.REFERRER";
    /**
     * Content key resolved through the app's string resolver into the sheet title.
     */
    private static final String BOTTOM_SHEET_TITLE = "loginCredentials.name.chooseOption";

    private EventListener listener;
    /**
     * Null until innerInitView reads the arguments; the empty string if the key is missing.
     */
    private String referrer;

    public interface EventListener {

        void onGoogleLoginPress(@NonNull String referrer);

        void onFacebookLoginPress(@NonNull String referrer);

        void onDespegarLoginPress(@NonNull String referrer);

        void onRegisterWithoutPurchasePress();

        void onDismiss();

    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment, which is why
     * state goes through arguments.
     */
    public LoginHomeBottomSheetFragment() {
        // Empty constructor
    }

    @NonNull
    public static LoginHomeBottomSheetFragment newInstance(@NonNull String referrer) {
        LoginHomeBottomSheetFragment loginHomeBottomSheetFragment = new LoginHomeBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString(REFERRER, referrer);
        loginHomeBottomSheetFragment.setArguments(args);
        return loginHomeBottomSheetFragment;
    }

    @Override
    public void innerInitView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to the empty string when the argument is absent.
            referrer = arguments.getString(REFERRER, "");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing early here keeps listener non-null for every click and dismiss handler.
        if (context instanceof EventListener) {
            listener = (EventListener) context;
        } else {
            throw new RuntimeException(context + " must implement EventListener");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before super; the host activity's onDismiss sets RESULT_CANCELED and
        // finishes.
        listener.onDismiss();
        super.onDismiss(dialog);
    }

    void onGoogleClick(@SuppressWarnings("unused") @NonNull View v) {
        AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.GOOGLE);
        listener.onGoogleLoginPress(referrer);
    }

    void onFacebookClick(@SuppressWarnings("unused") @NonNull View v) {
        AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.FACEBOOK);
        listener.onFacebookLoginPress(referrer);
    }

    void onDespegarClick(@SuppressWarnings("unused") @NonNull View v) {
        AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.DESPEGAR);
        listener.onDespegarLoginPress(referrer);
    }

    /**
     * Register presses are not tracked and carry no referrer; the host uses its own referrer
     * field.
     */
    void onRegisterClick(@SuppressWarnings("unused") @NonNull View v) {
        listener.onRegisterWithoutPurchasePress();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WLLoginContextsManager wlLoginContextsManager = WLLoginContextsManager.INSTANCE;
        // A disabled provider's button is hidden and never gets a click listener.
        if (wlLoginContextsManager.isGoogleLoginEnabled())  {
            binding.buttonLoginhomefragmentGooglelogin.setVisibility(View.VISIBLE);
            binding.buttonLoginhomefragmentGooglelogin.setOnClickListener(
                    (v) -> onGoogleClick(v)
            );
        } else {
            binding.buttonLoginhomefragmentGooglelogin.setVisibility(View.GONE);
        }


        if (wlLoginContextsManager.isFacebookLoginEnabled()) {
            binding.buttonLoginhomefragmentFacebooklogin.setVisibility(View.VISIBLE);
            binding.buttonLoginhomefragmentFacebooklogin.setOnClickListener(
                (v) -> onFacebookClick(v)
            );
            // Restores full opacity and the enabled state, the reverse of onFacebookUnavailable.
            binding.buttonLoginhomefragmentFacebooklogin.setEnabled(true);
            binding.buttonLoginhomefragmentFacebooklogin.setAlpha(1);
            binding.buttonLoginhomefragmentFacebooklogin.setVisibility(View.VISIBLE);
        } else {
            binding.buttonLoginhomefragmentFacebooklogin
                .setVisibility(View.GONE);
        }

        binding.buttonLoginhomefragmentDespegarlogin.setOnClickListener(
            (v) -> onDespegarClick(v)
        );

        // The text color comes from a resource id in the brand config.
        binding.buttonLoginhomefragmentRegisterwithoutpurchase.setTextColor(
                ContextCompat.getColor(requireContext(), AuthApi.get().getAppConfig().getBrandConfig().getButtonSignUpTextColorId())
        );
        binding.textviewLoginhomefragmentTitle.setText(
                AuthApi.get().getAppConfig().getStringAuthResolver()
                        .contentManagerLocalizeResolver(BOTTOM_SHEET_TITLE));
        binding.buttonLoginhomefragmentRegisterwithoutpurchase.setOnClickListener(
                (v) -> onRegisterClick(v)
        );
    }

    private void onFacebookUnavailable() {
        // Dims the button to 0.4 alpha and disables it, so the failed Facebook option can no
        // longer be pressed.
        binding.buttonLoginhomefragmentFacebooklogin.setAlpha(0.4f);
        binding.buttonLoginhomefragmentFacebooklogin.setEnabled(false);
    }

    public void showFacebookError() {
        // Does nothing while detached; otherwise the change runs on the UI thread, whichever
        // thread calls it.
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::onFacebookUnavailable);
        }
    }

    @NonNull
    @Override
    public AthFragmentLoginBottomSheetBinding getViewBinding() {
        // The base sheet uses this binding as the `binding` field used in onViewCreated.
        return AthFragmentLoginBottomSheetBinding.inflate(getLayoutInflater());
    }
}
