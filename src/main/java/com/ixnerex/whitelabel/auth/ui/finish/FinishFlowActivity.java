/*
 * Final screen of the auth flows, chosen by the FinishType extra. Email-sent types show
 * SuccessEmailFragment, magic-link and confirm types show SuccessLoginFragment, and
 * SUCCESS_AND_LOGIN adds nothing. Both close and back end in onBackPressed, which reports the
 * current session to a stored callback or reopens the login home, then finishes with RESULT_OK.
 */
package com.ixnerex.whitelabel.auth.ui.finish;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName( "Finish" )
public class FinishFlowActivity extends BaseAuthActivity implements FinishEventListener {

	/**
	 * Only the two email-sent constants carry title and description string ids; the other
	 * constants leave both fields null.
	 */
	public enum FinishType implements Serializable {
		SUCCESS_AND_LOGIN,
		MAGIC_LINK,
		CONFIRM_AND_LOGIN,
		RECOVER_EMAIL_SEND( R.string.ath_textview_successemailfragment_recover_title,
				            R.string.ath_textview_successemailfragment_recover_description ),
		CONFIRM_EMAIL_SEND( R.string.ath_textview_successemailfragment_confirm_title,
				            R.string.ath_textview_successemailfragment_confirm_description );

		public Integer titleResourceId;
		public Integer descriptionResourceId;

		private FinishType( Integer titleResourceId, Integer descriptionResourceId ) {
			this.titleResourceId = titleResourceId;
			this.descriptionResourceId = descriptionResourceId;
		}

		private FinishType() {
		}
	}

	public static final String FINISH_TYPE_LABEL = "FinishFlowActivity.FINISH_TYPE";
	public static final String USER_LABEL = "FinishFlowActivity.USER";
	public static final String REFERRER = "FinishFlowActivity.REFERRER";

	private static final Logger LOGGER = LoggerFactory.getLogger( "FinishFlowActivity" );

	private FinishType finishType;
	private String user;
	/**
	 * Passed with every breadcrumb logged by this screen, so events can be tied to the flow that
	 * opened it.
	 */
	private String referrer;

	@Override
	public void innerOnCreate( Bundle savedInstanceState ) {
		super.innerOnCreate( savedInstanceState );

		Bundle args = getIntent().getExtras();
		// With no extras at all, the screen defaults to SUCCESS_AND_LOGIN, no user and the
		// referrer "unspecified".
		finishType = args != null ? (FinishType) args.get( FINISH_TYPE_LABEL ) : FinishType.SUCCESS_AND_LOGIN;
		user = args != null ? args.getString( USER_LABEL ) : null;
		referrer = args != null ? args.getString( REFERRER ) : "unspecified";

		NewRelicNotifier.get().trackBreadcrumb( this, referrer, "Displaying FinishFlowActivity" );
		setContentView( R.layout.ath_activity_basic );

		// Fragments are added only on first creation; after recreation the fragment manager
		// restores the fragment already added.
		if( savedInstanceState == null ) {
			Fragment fragment;
			String fragmentTag;

			switch( finishType ) {
				case RECOVER_EMAIL_SEND:
				case CONFIRM_EMAIL_SEND:
					fragmentTag = SuccessEmailFragment.TAG;
                    if( getSupportFragmentManager().findFragmentByTag( fragmentTag ) == null ) {
                        fragment = SuccessEmailFragment.newInstance( user, finishType );
                        getSupportFragmentManager().beginTransaction().add( R.id.framelayout_container, fragment, null ).commit();
                    }
					break;
				case SUCCESS_AND_LOGIN:
					break;
				case MAGIC_LINK:
				case CONFIRM_AND_LOGIN:
					fragmentTag = SuccessLoginFragment.TAG;
                    if( getSupportFragmentManager().findFragmentByTag( fragmentTag ) == null ) {
                        fragment = SuccessLoginFragment.newInstance( user );
                        getSupportFragmentManager().beginTransaction().add( R.id.framelayout_container, fragment, null ).commit();
                    }
					break;
			}
		}

	}

	/**
	 * Routes the close button through the back path, so both share the callback and result
	 * handling and each logs its own breadcrumb.
	 */
	@Override
	public void onCloseButtonPress() {
		NewRelicNotifier.get().trackBreadcrumb( this, referrer, "Close button pressed" );
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		NewRelicNotifier.get().trackBreadcrumb( this, referrer, "back pressed" );

		BasicAuthCallback callback;
		switch( finishType ) {
			case SUCCESS_AND_LOGIN:
				break;
			// magic link
			case MAGIC_LINK:
				// The callback is deleted after it runs, so a later pass finds null and does not
				// report success twice.
				callback = CallbackManager.get().getCallback( "MagicLink" );
				if( callback != null ) {
					callback.onSuccess( UserSessionApi.get().getUserSession() );
					CallbackManager.get().deleteCallback( "MagicLink" );
				}
				break;
			// confirm
			case CONFIRM_AND_LOGIN:
				callback = CallbackManager.get().getCallback( "Confirm" );
				if( callback != null ) {
					callback.onSuccess( UserSessionApi.get().getUserSession() );
					CallbackManager.get().deleteCallback( "Confirm" );
				}
				break;

			// Reached by RECOVER_EMAIL_SEND and CONFIRM_EMAIL_SEND, which send the user back to
			// the login home.
			default:
				Intent loginIntent = new Intent( this, LoginHomeActivity.class );
				startActivity( loginIntent );
				break;
		}
		// Every type, SUCCESS_AND_LOGIN included, ends with RESULT_OK. finish is called directly
		// rather than through the superclass back handling.
		setResult( RESULT_OK );
		finish();
		overridePendingTransition( R.anim.ath_pull_in_left, R.anim.ath_push_out_right );
	}

}
