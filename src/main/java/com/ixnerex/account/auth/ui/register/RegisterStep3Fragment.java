/*
 * Shows the password form of the last registration step and registers the email taken from the
 * host activity's intent. The create button validates the password, shows the loading overlay and
 * enqueues an asynchronous call. Its callback chooses between a server-provided error dialog, a
 * generic or no-network dialog, and reporting success to the host through Listener. Both dialog
 * helpers write to the same errorDialog field and run on the UI thread. The toolbar's home button
 * is routed to the activity's back handling.
 */
package com.ixnerex.account.auth.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.requests.RegisterRequest;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.PasswordView;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.eva.widget.LoadingLayout;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterStep3Fragment extends AbstractFragment {

	public static final String TAG = RegisterStep3Fragment.class.getSimpleName();
	private static final Logger LOGGER = LoggerFactory.getLogger( RegisterStep3Fragment.TAG );

	private ScrollView scrollView;
	private TextView title;
	private PasswordView password;
	private Button create;
	private LoadingLayout loadingLayout;
	private AlertDialog errorDialog;
	/**
	 * Set in onAttach only when the host implements Listener; otherwise it stays null.
	 */
	private Listener listener;
	private String email;
    private static final int HTTP_STATUS_BAD_REQUEST = 400;


	/**
	 * Implemented by RegisterStep3Activity, which opens the finish screen on success.
	 */
	public interface Listener {

		void onRegisterSuccess( String email );
	}

	public RegisterStep3Fragment() {
	}

	public static RegisterStep3Fragment newInstance() {
		RegisterStep3Fragment registerStep3Fragment = new RegisterStep3Fragment();
		return registerStep3Fragment;
	}

	@Override
	public void onAttach( Context context ) {
		super.onAttach( context );
		if ( context instanceof Listener ) {
			listener = (Listener)context;
		}
	}

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.ath_fragment_registerstep3, container, false );
		// The email comes from the activity's intent extras under the activity's own key, not from
		// fragment arguments, because newInstance sets none.
		email = (String)getActivityExtra( RegisterStep3Activity.EMAIL );
		scrollView = (ScrollView)findView( view, R.id.scrollview_fragmentregisterstep3 );
		title = (TextView)findView( view, R.id.textview_fragmentregisterstep3_title );
		password = (PasswordView)findView( view, R.id.passwordview_fragmentregisterstep3 );
		create = (Button)findView( view, R.id.button_fragmentregisterstep3_accept );
		loadingLayout = (LoadingLayout)findView( view, R.id.loadinglayout_fragmentregisterstep3 );

		// Starts hidden. doRegister shows it, and each failure path in the callback hides it
		// again.
		loadingLayout.hide();
		configureCreateButton();
		configureToolbar(view);
		return view;
	}

	private void configureCreateButton() {
		create.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Posted so the scroll runs after pending layout work, which keeps the bottom of
				// the form in view.
				scrollView.post( new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll( View.FOCUS_DOWN );
					}
				} );
				if ( password.isValid() ){
					doRegister();
				} else {
					// An invalid password sends no request; only a tracking event is recorded.
					GoogleTracker.get().sendEvent( "account-login-component", "Password-Error",
							"Error-Generate-Pass" );
				}
			}
		} );
	}

	private void doRegister() {
		loadingLayout.show();
		RegisterRequest registerRequest = new RegisterRequest( email, password.getText() );
		// enqueue runs the call asynchronously, and the overlay stays up until the callback
		// handles the result.
		LoginConnector.register(registerRequest).enqueue( onRegisterFinished() );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case android.R.id.home:
				// Delegates to the activity, so the toolbar arrow follows the same step-1 or
				// step-2 routing as the system back button.
				getActivity().onBackPressed();
				break;
		}

		return super.onOptionsItemSelected( item );
	}

	private Callback<ResponseBody> onRegisterFinished() {
		return new Callback<ResponseBody>() {

			@Override
			public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response ) {
				// A 400 may carry a CustomErrorResponse body. When its notify flag is set, that
				// custom dialog replaces all other handling.
				if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                    loadingLayout.hide();
					try {
						CustomErrorResponse data = ObjectMapperFactory.get().readValue( response.errorBody().string(),
								CustomErrorResponse.class );
						if (data.getNotify()) {
                            new CustomErrorBuilder(getActivity()).setResponse(data).build().show();
							return;
                        }
					} catch (Exception e) {
						LOGGER.error( "An error has occurred when trying to transform retrofit Generic Response to Custom Error Response" );
					}
				}

				if ( ! response.isSuccessful() ) {
					loadingLayout.hide();
					GoogleTracker.get().sendEvent( "account-account", "SignUp-Error", "Acme" );
					showGenericErrorMessage();

				} else {
					GoogleTracker.get().sendEvent( "account-account", "SignUp-Success", "Acme" );
					listener.onRegisterSuccess( email );
				}
			}

			@Override
			public void onFailure( Call<ResponseBody> call, Throwable t ) {
				loadingLayout.hide();
				// A missing connection gets its own dialog and, unlike other failures, sends no
				// tracking event.
				if ( t instanceof NoNetworkException ) {
					showNetworkErrorMessage();
				} else {
					GoogleTracker.get().sendEvent( "account-account", "SignUp-Error", "Acme" );
					showGenericErrorMessage();
				}
			}
		};
	}

	public void showGenericErrorMessage() {
		final Activity activity = getActivity();
		// getActivity() returns null once the fragment is detached, for example when the callback
		// arrives after the user has left. In that case no dialog is shown.
		if ( activity != null ) {
			// runOnUiThread lets these methods be called from any thread, while the dialog is
			// still built and shown on the UI thread.
			activity.runOnUiThread( new Runnable() {

				@Override
				public void run() {
					// The errorDialog field is shared with showNetworkErrorMessage, so each
					// method rebuilds it with its own message before showing it.
					configureErrorDialog( activity );
					errorDialog.show();
				}
			} );
		}
	}

	public void showNetworkErrorMessage() {
		final Activity activity = getActivity();
		if ( activity != null ) {
			activity.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					configureNetworkErrorDialog( activity );
					errorDialog.show();
				}
			} );
		}
	}

	/**
	 * Rebuilds errorDialog with the given context on each call; the positive button only dismisses
	 * the dialog.
	 */
	private void configureErrorDialog( Context context ) {
		errorDialog = new AlertDialog.Builder( context )
		        .setTitle( R.string.ath_alert_fragmentregisterstep3_error_title )
		        .setMessage( R.string.ath_alert_fragmentregisterstep3_error_message )
		        .setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick( DialogInterface dialog, int which ) {
				        dialog.dismiss();
			        }
		        } ).create();
	}

	/**
	 * Same as configureErrorDialog, but with the no-connection title and message.
	 */
	private void configureNetworkErrorDialog( Context context ) {
		errorDialog = new AlertDialog.Builder( context )
		        .setTitle( R.string.ath_alert_no_connection_title )
		        .setMessage( R.string.ath_alert_no_connection_message )
		        .setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick( DialogInterface dialog, int which ) {
				        dialog.dismiss();
			        }
		        } ).create();
	}

	private void configureToolbar(View view) {
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentregisterstep3);
		ToolbarConfigurator
				.instance((AppCompatActivity)context, toolbar)
				.hasBackButton()
				.hasCustomContent()
				.configure();
		// Needed so that onOptionsItemSelected receives the toolbar's home item.
		setHasOptionsMenu( true );
	}
}
