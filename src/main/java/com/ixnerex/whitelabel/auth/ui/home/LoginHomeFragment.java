/*
 * Builds the login home from the fragment arguments and the shared login contexts, then routes
 * each button press to the host activity through the static handle methods. onViewCreated sets the
 * title, message, logo and default button visibility, after which custom content, if any was
 * handed in, may override those visibilities and add its own layout. The binding lives only
 * between onCreateView and onDestroyView. eventListener stays null when the host doesn't implement
 * EventListener, and every press is then dropped after any tracking.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.WLLoginContextsManager;
import com.ixnerex.whitelabel.auth.databinding.AthFragmentLoginHomeBinding;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.customization.LoginLayoutResolvers;
import com.ixnerex.whitelabel.auth.ui.customization.LoginUiResolver;
import com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels.LoginContentModel;
import com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels.OnBoardingLoginButtonsConfig;

/**
 * The login home: the login options (Google and Facebook as the remote login config allows, the
 * email login, registration) under the title and message of the referrer's context. A screen that
 * hands custom content (an onboarding step, a page's login trigger: LoginContentModel as JSON) gets
 * that content laid out by the resolver of its image type. Every choice goes to the host activity.
 */
public class LoginHomeFragment extends Fragment {

	public static final String TAG = LoginHomeFragment.class.getSimpleName();
	private static final String REFERRER = "LoginHomeFragment.REFERRER";
	private static final String CUSTOM_LOGIN_BUNDLE = "LoginHomeFragment.CUSTOM_LOGIN_BUNDLE";

	/** Implemented by the host activity (LoginHomeActivity). */
	public interface EventListener {
		void onCloseButtonPress();

		void onDespegarLoginPress(String referrer);

		void onGoogleLoginPress(String referrer);

		void onFacebookLoginPress(String referrer);

		void onRegisterWithoutPurchasePress();

		void onRegisterWithPurchasePress();

		void onDebugButtonPress();

		void statusBarSolid(int color);

		void statusBarTransparent();
	}

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is null whenever the view doesn't
	 * exist.
	 */
	private AthFragmentLoginHomeBinding binding;
	private EventListener eventListener;
	private String referrer;

	/**
	 * customLoginBundle is the JSON form of a LoginContentModel; null or empty keeps the default
	 * screen.
	 */
	public static LoginHomeFragment newInstance(String referrer, String customLoginBundle) {
		LoginHomeFragment fragment = new LoginHomeFragment();
		Bundle args = new Bundle();
		args.putString(REFERRER, referrer);
		args.putString(CUSTOM_LOGIN_BUNDLE, customLoginBundle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof EventListener) {
			eventListener = (EventListener) context;
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = AthFragmentLoginHomeBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		// Missing arguments leave referrer null, and that null is what the contexts manager and
		// the host then receive.
		referrer = args != null ? args.getString(REFERRER) : null;
		String customLoginBundle = args != null ? args.getString(CUSTOM_LOGIN_BUNDLE) : null;

		WLLoginContextsManager contexts = WLLoginContextsManager.INSTANCE;
		binding.textviewLoginhomefragmentTitle.setText(contexts.getLoginTitle(referrer));
		binding.textviewLoginhomefragmentMessage.setText(contexts.getLoginSubtitle(referrer));
		// 0 is never a valid resource id, so it means there is no brand logo and the layout's own
		// image stays.
		int logo = AuthApi.get().getAppConfig().getBrandConfig().getBrandLogoResId();
		if (logo != 0) {
			binding.imageviewLoginhomefragmentLogo.setImageResource(logo);
		}

		// Each button gets its own LoginHomeClickListener bound to this fragment with a distinct
		// number.
		binding.buttonLoginhomefragmentBack.setOnClickListener(new LoginHomeClickListener(this, 0));
		binding.buttonLoginhomefragmentGooglelogin.setVisibility(contexts.isGoogleLoginEnabled() ? View.VISIBLE : View.GONE);
		binding.buttonLoginhomefragmentGooglelogin.setOnClickListener(new LoginHomeClickListener(this, 1));
		binding.buttonLoginhomefragmentFacebooklogin.setVisibility(contexts.isFacebookLoginEnabled() ? View.VISIBLE : View.GONE);
		binding.buttonLoginhomefragmentFacebooklogin.setOnClickListener(new LoginHomeClickListener(this, 2));
		binding.buttonLoginhomefragmentDespegarlogin.setOnClickListener(new LoginHomeClickListener(this, 3));
		binding.buttonLoginhomefragmentRegisterwithoutpurchase.setOnClickListener(new LoginHomeClickListener(this, 4));

		// Runs after the defaults above, so the custom button flags win over the remote config;
		// for example, a remote config with Google enabled and content with isGoogleEnable false
		// hides the Google button.
		if (customLoginBundle != null && !customLoginBundle.isEmpty()) {
			applyCustomContent(customLoginBundle);
		}
	}

	/** Lays out the handed content; content that can't be read leaves the default screen. */
	private void applyCustomContent(String customLoginBundle) {
		LoginContentModel model;
		// Any parse error is tracked and ends here, leaving the screen as built in onViewCreated.
		try {
			model = new Gson().fromJson(customLoginBundle, LoginContentModel.class);
		} catch (Exception exception) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Custom login content can't be read: %s", exception.getMessage());
			return;
		}
		// Gson yields null for some inputs, such as a JSON null literal; the default screen then
		// stays too.
		if (model == null) {
			return;
		}
		OnBoardingLoginButtonsConfig buttons = model.onBoardingLoginButtonsConfig;
		// Without a buttons config the visibility from the remote login config is kept; with one,
		// each of the three buttons follows its own flag.
		if (buttons != null) {
			binding.buttonLoginhomefragmentGooglelogin.setVisibility(buttons.isGoogleEnable ? View.VISIBLE : View.GONE);
			binding.buttonLoginhomefragmentFacebooklogin.setVisibility(buttons.isFacebookEnable ? View.VISIBLE : View.GONE);
			binding.buttonLoginhomefragmentDespegarlogin.setVisibility(buttons.isEmailEnable ? View.VISIBLE : View.GONE);
		}
		// The resolver is picked by image scale type and decides itself whether the model has
		// enough to show; eventListener may be null here when the host doesn't implement it.
		LoginUiResolver resolver = LoginLayoutResolvers.forImageType(model.imageScaleType);
		if (resolver.shouldShow(model)) {
			resolver.apply(binding.getRoot(), model, binding.rlInnerLoginhomefragmentContainer,
					binding.buttonLoginhomefragmentRegisterwithoutpurchase, eventListener);
		}
	}

	/**
	 * Does nothing when detached or when the view is gone; otherwise the change is posted to the
	 * UI thread, so this may be called from any thread.
	 */
	public void showFacebookError() {
		if (getActivity() != null && binding != null) {
			// The Facebook option stays visible but can't be used again on this screen.
			getActivity().runOnUiThread(() -> {
				binding.buttonLoginhomefragmentFacebooklogin.setAlpha(0.4f);
				binding.buttonLoginhomefragmentFacebooklogin.setEnabled(false);
				binding.linearlayoutLoginhomefragmentFacebookHeader.setVisibility(View.VISIBLE);
			});
		}
	}

	public static void handleCloseClick(LoginHomeFragment fragment, View view) {
		if (fragment.eventListener != null) {
			fragment.eventListener.onCloseButtonPress();
		}
	}

	/**
	 * The option is tracked before the listener check, so a press counts even when no host
	 * listener is set; the Facebook and email handlers work the same way.
	 */
	public static void handleGoogleClick(LoginHomeFragment fragment, View view) {
		AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.GOOGLE);
		if (fragment.eventListener != null) {
			fragment.eventListener.onGoogleLoginPress(fragment.referrer);
		}
	}

	public static void handleFacebookClick(LoginHomeFragment fragment, View view) {
		AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.FACEBOOK);
		if (fragment.eventListener != null) {
			fragment.eventListener.onFacebookLoginPress(fragment.referrer);
		}
	}

	public static void handleEmailClick(LoginHomeFragment fragment, View view) {
		AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.DESPEGAR);
		if (fragment.eventListener != null) {
			fragment.eventListener.onDespegarLoginPress(fragment.referrer);
		}
	}

	/**
	 * Unlike the three login options, registration isn't tracked as a login selection.
	 */
	public static void handleRegisterClick(LoginHomeFragment fragment, View view) {
		if (fragment.eventListener != null) {
			fragment.eventListener.onRegisterWithoutPurchasePress();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the binding lets the view be collected while the fragment lives on; the
		// custom-content and error paths above read it only while the view exists.
		binding = null;
	}
}
