/*
 * Home screen entry for insurance, built from the INSURANCE product type, a label string and a
 * selector icon, that opens the insurance search screen when chosen.
 */
package com.ixnerex.insurance.home;

import android.content.Context;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.home.plugable.AbstractPlugableHomeProduct;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.ui.search.InsuranceSearchActivity;

class InsurancePlugableHomeProduct extends AbstractPlugableHomeProduct {

	InsurancePlugableHomeProduct() {
		super(ProductType.INSURANCE, R.string.insInsurance, R.drawable.ins_selector_hm_insurance);
	}

	@Override
	public boolean onItemSelected(Context context) {
		InsuranceSearchActivity.start(context);
		// Returning true reports that the selection was handled here.
		return true;
	}
}
