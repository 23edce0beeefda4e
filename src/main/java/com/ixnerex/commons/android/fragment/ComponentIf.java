/*
 * Contract for a UI component: finding and inflating views, running work on the UI thread,
 * supplying a menu resource and handling its items, reading extras, and showing or dismissing a
 * loading dialog directly or on the UI thread. It also supplies a screen view name and parameters
 * for tracking.
 */
package com.ixnerex.commons.android.fragment;

import android.view.MenuItem;
import android.view.View;

import com.ixnerex.commons.loading.LoadingDialogBuilder;

import java.util.Map;

public interface ComponentIf {

	public <V extends View> V findView(int id);

	public void executeOnUIThread(Runnable runnable);

	public Integer getMenuResourceId();

	public boolean onOptionsItemSelected(MenuItem item);

	public View inflate(int layoutResId);

	public <E> E getExtra(String extraKey);

	public void showLoadingOnUIThread();

	public void showLoading();

	public void showLoading(LoadingDialogBuilder loadingDialogBuilder);

	public void dismissLoading();

	public void showLoadingOnUIThread(LoadingDialogBuilder loadingDialogBuilder);

	public void dismissLoadingOnUIThread();

	public Map<String, String> getTrackingParameters();

	public String getScreenViewName();

}
