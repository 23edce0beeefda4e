package com.ixnerex.insurance.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.ui.search.InsuranceSearchActivity;

/**
 * Insurance home entry, passing its product type, label, caption and icon resources to the base
 * item.
 */
public class InsurancePlugableHomeItem extends AbstractPlugableHomeItem {

	public InsurancePlugableHomeItem() {
		super(ProductType.INSURANCE, R.string.insInsurance, R.string.insCaption, R.drawable.ins_selector_hm_insurance);
	}

	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle bundle) {
		// Selection always opens the insurance search and always returns true; the search screen
		// reads the cached configuration itself.
		InsuranceSearchActivity.start(context);
		return true;
	}
}
