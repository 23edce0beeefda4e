package com.ixnerex.commons.android.permission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * Asks a fragment's user for one runtime permission: by default once when the screen starts, and
 * whenever {@link #checkPermission()} finds it missing. When the system advises it, a rationale
 * message is shown first.
 */
public class PermissionHelper {

	private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;
	private static final String REQUESTED_ON_START_STATE = "permissionRequestedOnStart";

	private final Fragment fragment;
	private final String permission;
	private final int requestCode;
	private Integer permissionRationaleMessageResId;
	private boolean requestPermissionOnStart = true;
	private boolean requestedOnStart = false;
	private OnRequestPermissionsResultListener onRequestPermissionsResultListener;

	public interface OnRequestPermissionsResultListener {

		void onRequestPermissionsGranted();

		void onRequestPermissionsDenied();
	}

	public PermissionHelper(Fragment fragment, String permission, int requestCode) {
		this.fragment = fragment;
		this.permission = permission;
		this.requestCode = requestCode;
	}

	public static PermissionHelper createLocationPermissionHelper(Fragment fragment) {
		return new PermissionHelper(fragment, Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST_CODE);
	}

	public static Boolean verifyPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * @return whether the permission is granted
	 */
	public Boolean verifyPermission() {
		return fragment.getActivity() != null && verifyPermission(fragment.getActivity(), permission);
	}

	/**
	 * Asks for the permission when it is missing.
	 *
	 * @return whether the permission was already granted
	 */
	public Boolean checkPermission() {
		return checkPermission(true);
	}

	/**
	 * Asks for the permission when it is missing; the rationale dialog is shown only if {@code showRationale} (false when
	 * the screen has already explained why).
	 *
	 * @return whether the permission was already granted
	 */
	public Boolean checkPermission(boolean showRationale) {
		if (verifyPermission()) {
			return true;
		}
		if (showRationale && permissionRationaleMessageResId != null && fragment.shouldShowRequestPermissionRationale(permission)) {
			new AlertDialog.Builder(fragment.getActivity()).setMessage(permissionRationaleMessageResId)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestPermission();
						}
					}).show();
		} else {
			requestPermission();
		}
		return false;
	}

	private void requestPermission() {
		fragment.requestPermissions(new String[] { permission }, requestCode);
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			requestedOnStart = savedInstanceState.getBoolean(REQUESTED_ON_START_STATE, false);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(REQUESTED_ON_START_STATE, requestedOnStart);
	}

	/**
	 * Asks for the permission the first time the screen resumes, if asking on start is on.
	 */
	public void onResume() {
		if (requestPermissionOnStart && !requestedOnStart) {
			requestedOnStart = true;
			checkPermission();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == this.requestCode && onRequestPermissionsResultListener != null) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				onRequestPermissionsResultListener.onRequestPermissionsGranted();
			} else {
				onRequestPermissionsResultListener.onRequestPermissionsDenied();
			}
		}
	}

	public void setPermissionRationaleMessageResId(int permissionRationaleMessageResId) {
		this.permissionRationaleMessageResId = permissionRationaleMessageResId;
	}

	public void setRequestPermissionOnStart(boolean requestPermissionOnStart) {
		this.requestPermissionOnStart = requestPermissionOnStart;
	}

	public void setOnRequestPermissionsResultListener(OnRequestPermissionsResultListener onRequestPermissionsResultListener) {
		this.onRequestPermissionsResultListener = onRequestPermissionsResultListener;
	}
}
