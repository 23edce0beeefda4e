/*
 * Shows a confirmation dialog with accept and cancel buttons that opens the Google Play details
 * page for a given package. show stores the package name as an argument, attaches an optional
 * listener and displays the dialog unless one with this class's tag already exists. On accept, the
 * listener is notified first and the Play page is opened afterwards.
 */
package com.ixnerex.ui.mydespegar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.gm.despegar.R;

public class SkypeAlertDialogFragment extends AlertDialogFragment {

	private final static String PACKAGE_NAME = "packageName";
			/**
			 * The listener is kept only in this field and not in the arguments.
			 */
			private SkypeDialogClickListener skypeDialogClickListener;
    
    public interface SkypeDialogClickListener  {

        void onGooglePlayStarted();
        
	}
    
    public static void show(FragmentActivity activity, String title, String message,
            String packageName, SkypeDialogClickListener skypeDialogListener) {
        SkypeAlertDialogFragment fragment = new SkypeAlertDialogFragment();
        fragment.addParameter(PACKAGE_NAME, packageName);
        fragment.setSkypeDialogClickListener(skypeDialogListener);
        String okButton = activity.getString(R.string.accept);
        String cancelButton = activity.getString(R.string.cancel);
        // Nothing is shown if a fragment tagged with this class's simple name is already present,
        // so repeated calls do not open duplicate dialogs.
        Fragment currentSkypeAlertDialogFragment = activity.getSupportFragmentManager().findFragmentByTag(SkypeAlertDialogFragment.class.getSimpleName());
        if(currentSkypeAlertDialogFragment == null){
        	AlertDialogFragment.show(activity, fragment, title, message, okButton, cancelButton, true, false, null);
        }
    }

    @Override
    protected void onPositiveClick() {
    	// The listener is optional; when it is null, only the Play page is opened.
    	if(skypeDialogClickListener != null){
    		skypeDialogClickListener.onGooglePlayStarted();
    	}
        // This reads the package name stored under PACKAGE_NAME in show.
        String packageName = (String) getArgument(PACKAGE_NAME);
        GooglePlayUtils.launchAppDetails(getActivity(), packageName);
    }

	public void setSkypeDialogClickListener(SkypeDialogClickListener skypeDialogClickListener) {
		this.skypeDialogClickListener = skypeDialogClickListener;
	}

}
