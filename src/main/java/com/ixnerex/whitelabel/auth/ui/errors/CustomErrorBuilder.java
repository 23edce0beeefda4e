/*
 * Turns a server error response into an AlertDialog whose buttons come from the response's
 * actions. setResponse must be called before build, because build reads the stored response
 * without a null check. A button click opens a screen of this module when the redirect URL
 * contains a known path, or else fires an ACTION_VIEW intent, and otherwise only dismisses the
 * dialog.
 */
package com.ixnerex.whitelabel.auth.ui.errors;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorAction;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorType;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.whitelabel.auth.ui.register.RegisterFlowActivity;

import androidx.appcompat.app.AlertDialog;

public class CustomErrorBuilder {

	/**
	 * Matched with contains, so any URL whose path holds one of these fragments maps to the
	 * screen, whatever host or query it has.
	 */
	private static final String LOGIN_URL = "/aftersale/login";
	private static final String LOCAL_LOGIN_URL = "/aftersale/despegar-login";
	private static final String REGISTER_URL = "/aftersale/register";
	private static final String FORGOT_PASSWORD_URL = "/aftersale/forgot-password";

	private Activity activity;

	private CustomErrorResponse customErrorResponse;

	public CustomErrorBuilder( Activity activity ) {
		this.activity = activity;
	}

	private void createButton( AlertDialog.Builder builder, String title, final String caller ) {
		createButton( builder, title, null, null, caller );
	}

	/**
	 * AlertDialog.Builder keeps one button per slot, so two actions of the same type leave only
	 * the later one. An action with a null type ignores its redirect and only dismisses the
	 * dialog.
	 */
	private void createButton( AlertDialog.Builder builder, String title, CustomErrorType type, final String redirectTo, final String caller ) {
		if( type == null ) {
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){
				@Override
				public void onClick( DialogInterface dialog, int which ) {
					dialog.dismiss();
				}
			};

			builder.setPositiveButton( title, onClickListener );
		} else
			switch( type ) {
				case POSITIVE:
					builder.setPositiveButton( title, createOnClickListener( redirectTo, caller ) );
					break;

				case NEGATIVE:
					builder.setNegativeButton( title, createOnClickListener( redirectTo, caller ) );
					break;

				case NEUTRAL:
					builder.setNeutralButton( title, createOnClickListener( redirectTo, caller ) );
					break;
			}
	}

	/**
	 * A local screen is tried first, then an external view intent. The dialog is dismissed only
	 * when redirectTo is null or the view intent could not be started.
	 */
	private DialogInterface.OnClickListener createOnClickListener( final String redirectTo, final String caller ) {
		return new DialogInterface.OnClickListener(){
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				if( redirectTo != null ) {
					if( redirectLocal( redirectTo, caller ) ) {
						return;
					}

					Intent it = new Intent( Intent.ACTION_VIEW );
					it.setData( Uri.parse( redirectTo ) );
					it.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
					// If nothing handles the URL, startActivity throws, and control falls through
					// to dismissing the dialog.
					try {
						activity.startActivity( it );
						return;
					} catch( Exception e ) {
					}
				}

				dialog.dismiss();
			}
		};
	}

	/**
	 * Returns true only when a screen was started, passing caller on as its referrer extra; for
	 * example, a URL containing /aftersale/forgot-password opens RecoverFlowActivity.
	 */
	private boolean redirectLocal( String url, String caller ) {
		Intent intent = null;

		if( url.contains( LOGIN_URL ) ) {
			intent = new Intent( activity, LoginHomeActivity.class );
			intent.putExtra( "LoginHomeActivity.REFERRER", caller );
		} else if( url.contains( LOCAL_LOGIN_URL ) ) {
			intent = new Intent( activity, LoginFlowActivity.class );
			intent.putExtra( "LoginHomeActivity.REFERRER", caller );
		} else if( url.contains( REGISTER_URL ) ) {
			intent = new Intent( activity, RegisterFlowActivity.class );
			intent.putExtra( "RegisterFlowActivity.REFERRER", caller );
		} else if( url.contains( FORGOT_PASSWORD_URL ) ) {
			intent = new Intent( activity, RecoverFlowActivity.class );
			intent.putExtra( "RecoverFlowActivity.REFERRER", caller );
		}

		if( intent != null ) {
			// setFlags replaces all flags, and NO_HISTORY keeps the opened screen out of the back
			// stack. Finishing the current activity means back does not return to it.
			intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
			activity.startActivity( intent );
			activity.overridePendingTransition( R.anim.ath_pull_in_right, R.anim.ath_push_out_left );
			activity.finish();
			return true;
		}

		return false;
	}

	/**
	 * A missing message falls back to a default string, while a missing title leaves the dialog
	 * untitled. The caller becomes the referrer of any local screen a button opens.
	 */
	public AlertDialog build( String caller ) {
		AlertDialog.Builder builder = new AlertDialog.Builder( activity );
		if( customErrorResponse.getTitle() != null ) {
			builder.setTitle( customErrorResponse.getTitle() );
		}

		if( customErrorResponse.getMessage() != null ) {
			builder.setMessage( customErrorResponse.getMessage() );
		} else {
			builder.setMessage( activity.getString( R.string.ath_alert_default_error_message ) );
		}

		if( customErrorResponse.getActions() != null && !customErrorResponse.getActions().isEmpty() ) {
			for( CustomErrorAction customErrorAction : customErrorResponse.getActions() ) {
				createButton( builder, customErrorAction.getTitle(), customErrorAction.getType(), customErrorAction.getRedirectTo(), caller );
			}
		} else {
			// With no actions there is still one dismiss-only button, labelled with the platform's
			// yes string.
			createButton( builder, activity.getString( android.R.string.yes ), caller );
		}
		return builder.create();
	}

	public CustomErrorBuilder setResponse( CustomErrorResponse customErrorResponse ) {
		this.customErrorResponse = customErrorResponse;
		return this;
	}

}
