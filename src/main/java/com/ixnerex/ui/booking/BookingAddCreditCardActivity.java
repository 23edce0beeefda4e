/*
 * Opens the add-credit-card screen for a calling fragment and hosts BookingAddCreditCardFragment
 * as its content. The static startForResult packs the booking context into intent extras and
 * launches the activity with ADD_CREDIT_CARD_REQUEST_CODE. On creation, large landscape screens
 * get a fixed dialog width, and the action bar's home item closes the screen.
 */
package com.ixnerex.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.AbstractCardDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.gm.despegar.R;

import java.util.List;

public class BookingAddCreditCardActivity extends DespegarFragmentContainerActivity {

	/**
	 * Because the launch goes through fragment.startActivityForResult, the result reaches that
	 * fragment's onActivityResult tagged with this code, so the caller should match on it.
	 */
	public static final int ADD_CREDIT_CARD_REQUEST_CODE = 701;
	
	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, ProductType productType, AbstractCardDefinitionMetadata cardDefinitionMetadata,
			BookingConfiguration bookingConfiguration, List<CreditCard> bookingCreditCards, NormalizedPaymentOption paymentOption,
			boolean blockDocumentAndGender, String ownerDocumentType, String ownerDocumentNumber, String ownerGender) {
		
		Intent intent = new Intent(fragment.getActivity(), BookingAddCreditCardActivity.class);
		
		// The keys are plain string literals, so whatever reads these extras must use exactly the
		// same strings.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("PRODUCT_TYPE_EXTRA", productType);
		intent.putExtra("CARD_DEFINITION_EXTRA", cardDefinitionMetadata);
		intent.putExtra("BOOKING_CONFIGURATION_EXTRA", bookingConfiguration);
		intent.putExtra("BOOKING_CREDIT_CARDS_EXTRA", Lists.newArrayList(bookingCreditCards));
		intent.putExtra("PAYMENT_OPTION_EXTRA", paymentOption);
		intent.putExtra("BLOCK_DOCUMENT_AND_GENDER_EXTRA", blockDocumentAndGender);
		intent.putExtra("OWNER_DOCUMENT_TYPE_EXTRA", ownerDocumentType);
		intent.putExtra("OWNER_DOCUMENT_NUMBER_EXTRA", ownerDocumentNumber);
		intent.putExtra("OWNER_GENDER_EXTRA", ownerGender);
		
		fragment.startActivityForResult(intent, ADD_CREDIT_CARD_REQUEST_CODE);
		
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only on 10-inch landscape screens is the window resized, to the bigDialogWidth dimension
		// wide with height wrapping its content; other screens keep the default window layout.
		if (ScreenUtils.is10InchesLand()) 
			getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.bigDialogWidth), LayoutParams.WRAP_CONTENT);
		
	}
	
	// Esta activity no tiene asociado ningun tipo de producto
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingAddCreditCardFragment.class;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		// The home item is consumed here by finishing the activity and returning true; any other
		// item is passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		}else{
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}


}
