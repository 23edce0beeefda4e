/*
 * Hosts the login fragment and relays its events. Registration and password recovery open their
 * own activities for a result, and a completed login ends this activity with RESULT_OK and the
 * user in the "userData" extra. Results coming back from child activities are passed on to the
 * login fragment.
 */
package com.ixnerex.account.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class DespegarLoginActivity extends DespegarAbstractFragmentActivity implements CreateUserFragment.CreateUserListener, RecoverPasswordFragment.RecoverPasswordListener, LoginListener {
	
	/**
	 * Request code used by startForResult; callers match it in their own onActivityResult.
	 */
	public static final int DESPEGAR_LOGIN_REQUEST = 1;
	
	public static void startForResult(Activity context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, DespegarLoginActivity.class);
		// onCreate hands the intent extras to the login fragment as its arguments, so the
		// configuration reaches it under this key.
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivityForResult(intent, DESPEGAR_LOGIN_REQUEST);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_login_activity);
		setTitle(R.string.accMyAccount);
		
		// After recreation the fragment manager already holds the fragment under its simple-name
		// tag, so it is reused rather than added twice. The listener is set in both cases because
		// the activity instance is new.
		DespegarLoginFragment despegarLoginFragment = (DespegarLoginFragment) getSupportFragmentManager().findFragmentByTag(DespegarLoginFragment.class.getSimpleName());
		if (despegarLoginFragment == null) {
			despegarLoginFragment = instanceFragment(DespegarLoginFragment.class, getIntent().getExtras());
			addFragment(despegarLoginFragment, R.id.fragmentContainer, false);
		}
		despegarLoginFragment.setLoginListener(this);
		
		findView(R.id.closeImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the login fragment, whatever its request code.
		getViewFragment().onActivityResult(requestCode, resultCode, data);
	}
	
	private Fragment getViewFragment() {
		return (Fragment) getFragment(DespegarLoginFragment.class);
	}
	
	@Override
	public void onRegistrationButtonPressed(Fragment fragment, CurrentConfiguration currentConfiguration) {
		// Hands on the fragment that made the request together with the configuration.
		CreateUserActivity.startForResult(fragment, currentConfiguration);
	}

	@Override
	public void onRecoverPasswordButtonPress(Fragment fragment, CurrentConfiguration currentConfiguration) {
		RecoverPasswordActivity.startForResult(fragment, currentConfiguration);	
	}

	@Override
	public void onDespegarLoginButtonPressed(CurrentConfiguration currentConfiguration) {
	}

	@Override
	public void onLoginCompleted(IUser user) {
		// The user is put in the result intent under "userData" before finishing, so the caller of
		// startForResult gets it with RESULT_OK.
		Intent data = new Intent();
		data.putExtra("userData", user);
		setResult(RESULT_OK, data);
		finish();
	}
}
