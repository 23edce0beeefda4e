package com.ixnerex.commons.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.java.utils.ReflectionUtils;

/**
 * Activity that shows one main fragment (of {@link #getFragmentClass()}) in its fragment container.
 * The fragment gets the activity's intent extras as its arguments. Other fragments can be added, and
 * are found again by their class.
 */
public abstract class FragmentContainerActivity extends AbstractFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null && !isFinishing()) {
			Fragment fragment = createNewFragment();
			if (fragment != null) {
				addFragment(fragment, getFragmentContainerId(), false);
			}
		}
	}

	public int getContentViewId() {
		return R.layout.fragment_container_activity;
	}

	@Override
	public Integer getContentView() {
		return getContentViewId();
	}

	public int getFragmentContainerId() {
		return R.id.fragmentContainer;
	}

	/**
	 * @return the class of the main fragment, or null for none
	 */
	protected Class<? extends Fragment> getFragmentClass() {
		return null;
	}

	/**
	 * @return a new main fragment, with the intent extras as its arguments, or null for none
	 */
	protected Fragment createNewFragment() {
		Class<? extends Fragment> fragmentClass = getFragmentClass();
		if (fragmentClass == null) {
			return null;
		}
		Fragment fragment = ReflectionUtils.newInstance(fragmentClass);
		if (getIntent() != null && getIntent().getExtras() != null) {
			fragment.setArguments(new Bundle(getIntent().getExtras()));
		}
		return fragment;
	}

	/**
	 * Puts the fragment in the fragment container, in place of the one there.
	 */
	public void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(getFragmentContainerId(), fragment, fragment.getClass().getSimpleName());
		transaction.commit();
	}

	/**
	 * @return the fragment in the fragment container
	 */
	public Fragment getFragment() {
		return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
	}
}
