/*
 * Callback that asks for a hotel's detail to be shown, given a Form and the current package
 * search.
 */
package com.ixnerex.packages.ui;

import android.content.Context;

import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.sail.domain.Form;

public interface PackagesShowHotelDetailListener {

	public void onShowHotelDetail(Context context, Form detailForm, PackageSearch2 packageSearch);

}
