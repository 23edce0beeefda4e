package com.ixnerex.commons.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultUseCase;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.ErrorCode;
import com.ixnerex.commons.loading.LoadingDialogBuilder;

import java.util.List;

/**
 * Este activity se utiliza para poder crear preferences en la activity.
 */
public abstract class AbstractPreferenceActivity extends PreferenceActivity implements ActivityIf {

	/**
	 * Assigned only in onCreate, so every delegating method below requires onCreate to have run
	 * first.
	 */
	private ActivityHelper baseActivity;
	
	public Boolean onBeforeSetContentView() {
		return baseActivity.onBeforeSetContentView();
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		baseActivity.onNewIntent(intent);
	}
	
	@Override
	public void onAfterSetContentView(Bundle savedInstanceState) {
		baseActivity.onAfterSetContentView(savedInstanceState);
	}

	/**
	 * This call must exist in all activities!! (No any exception here so)
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so the helper already exists for any override invoked
		// during that call.
		this.baseActivity = AbstractApplication.get().createActivityHelper(this);
		super.onCreate(savedInstanceState);
		this.baseActivity.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The framework writes its state first, and the helper then adds its entries to the same
		// bundle.
		super.onSaveInstanceState(outState);
		baseActivity.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		baseActivity.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		baseActivity.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		baseActivity.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		baseActivity.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		baseActivity.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseActivity.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper sees the result before the framework's handling, which is the reverse of the
		// other callbacks.
		baseActivity.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Super is not called, so whether the menu is shown depends only on the helper's return
		// value.
		return baseActivity.onCreateOptionsMenu(menu);
	}

	@Override
	public int getMenuResourceId() {
		return baseActivity.getMenuResourceId();
	}

	@Override
	public void doOnCreateOptionsMenu(Menu menu) {
		baseActivity.doOnCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// When the helper handles the item, the framework's handling is skipped.
		return baseActivity.onOptionsItemSelected(menuItem) ? true : super.onOptionsItemSelected(menuItem);
	}

	/********* END EVENTS : ActivityLifecycle **************/
	/**
	 * equivalente a: findViewById(elementId)
	 * pero obviando el warning
	 * @param <V> La vista 
	 * @param elementId La id de la vista
	 * @return La vista
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int elementId) {
		// The cast is unchecked, so a mismatched view type fails with ClassCastException where the
		// result is assigned.
		return (V) findViewById(elementId);
	}

	@Override
	public void showLoading() {
		baseActivity.showLoading();
	}

	@Override
	public void showLoading(final LoadingDialogBuilder loadingDialogBuilder) {
		baseActivity.showLoading(loadingDialogBuilder);
	}

	@Override
	public void showLoadingOnUIThread() {
		baseActivity.showLoadingOnUIThread();
	}

	@Override
	public void showLoadingOnUIThread(final LoadingDialogBuilder loadingDialogBuilder) {
		baseActivity.showLoadingOnUIThread(loadingDialogBuilder);
	}

	@Override
	public void dismissLoading() {
		baseActivity.dismissLoading();
	}

	@Override
	public void dismissLoadingOnUIThread() {
		baseActivity.dismissLoadingOnUIThread();
	}

	/**
	 * Ejecuta una tarea en el thread de la UI
	 * 
	 * @param runnable
	 */
	public void executeOnUIThread(Runnable runnable) {
		baseActivity.executeOnUIThread(runnable);
	}

	/**Infla la vista en base al layoutId pasado como parametro*/
	public View inflate(int layoutId) {
		return this.baseActivity.inflate(layoutId);
	}

	/**
	 * Retorna el Extra identificando con key
	 * 
	 * @param extraKey
	 */
	@SuppressWarnings("unchecked")
	public <E> E getExtra(String extraKey) {
		// Unchecked like findView, so a wrong expected type fails at the caller's assignment.
		return (E) baseActivity.getExtra(extraKey);
	}
	/**
	 * Retorna el argumento identificado con key, o defaultValue
	 * @param key
	 * @param defaultValue
	 */
	@SuppressWarnings("unchecked")
	public <E> E getArgument(String key, E defaultValue) {
		return (E) baseActivity.getArgument(key, defaultValue);
	}
	
	/**
	 * Siempre retorna null
	 * @param key
	 */
	public <E> E getArgument(String key) {
		// Unlike the two-argument overload, this never asks the helper, so arguments are not read
		// through this method.
		return null;
	}

	@Override
	public void executeUseCase(DefaultUseCase<?> useCase) {
		baseActivity.executeUseCase(useCase);
	}
	
	/*------------------ EVENTOS PARA IMPLEMENTAR ----------------*/
	
	public void onStartUseCase() {
		baseActivity.onStartUseCase();
	}
	
	public void onUpdateUseCase() {
		baseActivity.onUpdateUseCase();
	}
	
	public void onFinishUseCase() {
		baseActivity.onFinishUseCase();
	}
	
	public void onFinishFailedUseCase(AbstractException abstractException) {
		baseActivity.onFinishFailedUseCase(abstractException);
	}
	
	/**
	 * Indica cuando una pantalla no debe implementar el flujo de finishOnError
	 * @param abstractException
	 */
	public Boolean goBackOnError(AbstractException abstractException) {
		return baseActivity.goBackOnError(abstractException);
	}
	
	public List<ErrorCode> getNotGoBackErrorCodes() {
		return baseActivity.getNotGoBackErrorCodes();
	}
	
	public Long getLocationFrequency() {
		// Always null here; this does not delegate to the helper.
		return null;
	}
	
	/** 
	 * Se utiliza para marcar una activity como la principal de la aplicacion
	 */
	public Boolean isLauncherActivity() {
		return baseActivity.isLauncherActivity();
	}
}
