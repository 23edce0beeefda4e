/*
 * Compound view that loads destination regions in the background and lets the user pick one from a
 * spinner, writing its id, description and code into an InsuranceSearch. init stores the search,
 * registers a listener on InsuranceDestinationUseCase and starts it through ExecutorUtils. The
 * listener shows the loading label on start and hands the result or the failure to the
 * InsuranceDestinationListener, which then calls loadSpinner or dismissLoading. The selected
 * Region lives in a field that the spinner's selection listener updates and that
 * updateModelFromView and validate read.
 */
package com.ixnerex.insurance.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.exception.CommonErrorCode;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.Region;
import com.ixnerex.insurance.usecase.InsuranceDestinationUseCase;
import com.ixnerex.shopping.ui.research.ReSearchComponent;

import java.util.List;

public class InsuranceSearchDestinationView extends RelativeLayout implements ReSearchComponent{
		
	private Spinner destinationSpinner;
	private InsuranceSearch insuranceSearch;
	private TextView loading;
	
	private InsuranceDestinationUseCase insuranceDestinationUseCase;
	private DefaultUseCaseListener insuranceDestinationUseCaseListener;
	
	/**
	 * Current selection. It stays null until loadSpinner picks a default or the spinner reports a
	 * selection. reDrawViewIfIsNeeded treats null as a sign that the spinner was never filled.
	 */
	private Region region;
	
	public InsuranceSearchDestinationView(Context context) {
		this(context, null);
	}

	public InsuranceSearchDestinationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(this.getLayoutResId(), this, true);
		// One use case per view, so the regions it loaded stay available to reDrawViewIfIsNeeded.
		this.insuranceDestinationUseCase = new InsuranceDestinationUseCase();
		this.loading = (TextView) findViewById(R.id.insSearchDestinationLoading);
		this.destinationSpinner = (Spinner) findViewById(R.id.insSearchDestinationSpinner);
	}
	
	public void init(final InsuranceDestinationListener fragment, InsuranceSearch insuranceSearch) {
		this.insuranceSearch = insuranceSearch;
		// Start shows the loading label directly. Completion and failure are forwarded to the
		// given listener, which must move the work to the UI thread.
		this.insuranceDestinationUseCaseListener = new DefaultUseCaseListener() {
			public void onStartUseCase() {
				loading.setVisibility(VISIBLE);
			}
			public void onUpdateUseCase() {
			}
			
			public void onFinishFailedUseCase(AbstractException e) {
				fragment.onFinishFailUseCaseDestination(e);
			}
			@Override
			public void onFinishUseCase() {
				fragment.onFinishUseCaseDestination(insuranceDestinationUseCase.getRegions());
			}
			
		};
		this.insuranceDestinationUseCase.addListener(this.insuranceDestinationUseCaseListener);
		// Runs the loading in the background; the result arrives through the listener above.
		ExecutorUtils.execute(this.insuranceDestinationUseCase);
	}
	
	public void loadSpinner(List<Region> regions) {
		// Converted to an array for the adapter. The order is kept, so array indexes match list
		// positions.
		Region[] regionsItems = regions.toArray(new Region[regions.size()]);
		InsuranceSearchDestinationAdapter adapter = new InsuranceSearchDestinationAdapter(getContext(), R.layout.ins_search_destination_item, regionsItems);
		adapter.setDropDownViewResource(R.layout.ins_multiline_spinner_item);
		destinationSpinner.setAdapter(adapter);
		destinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            	region = (Region)parent.getItemAtPosition(position);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
            
       });
		// When the search already names a destination, the spinner is positioned on the region
		// with that id. If no region matches, index stays 0 and the first region is selected.
		if (StringUtils.isNotBlank(insuranceSearch.getDestinationId())) {
			int index = 0;
			for (int i = 0; i < regionsItems.length; i++) {
				if (regionsItems[i].getId().equals(insuranceSearch.getDestinationId())) {
					index = i;
					break;
				}
			}
			destinationSpinner.setSelection(index);
		} else {
			// Without a stored destination, the first region becomes the default and is written
			// into the search at once. This requires the list to hold at least one region.
			region = regions.get(0);
			insuranceSearch.setDestinationId(region.getId());
			insuranceSearch.setDestinationName(region.getDescription());
			insuranceSearch.setDestinationCode(region.getCode());
		}
		loading.setVisibility(View.GONE);
		destinationSpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateModelFromView() {
		if (region != null) {
			insuranceSearch.setDestinationId(region.getId());
			insuranceSearch.setDestinationName(region.getDescription());
			insuranceSearch.setDestinationCode(region.getCode());
		}
	}
	
	public void dismissLoading(Fragment fgmt, AbstractException e) {
		loading.setVisibility(View.GONE);
		String errorMessage;
		// A connection error shows the offline message; any other failure shows the generic error
		// message.
		if (DefaultExceptionHandler.matchAnyErrorCode(e, CommonErrorCode.CONNECTION_ERROR)) {
			errorMessage = getContext().getString(R.string.error_offline);
		} else {
			errorMessage = getContext().getString(R.string.errorMessage);
		}
		ErrorDialogFragment.show(fgmt.getActivity(), null, errorMessage, true);
	}

	@Override
	public boolean validate() {
		// Requires both a destination id in the search and a region recorded from the spinner, so
		// it returns false while regions are still loading.
		if (StringUtils.isNotBlank(insuranceSearch.getDestinationId()) && region != null) {
			return true;
		}
		return false;
	}
	
	public interface InsuranceDestinationListener {
		
		public void onFinishUseCaseDestination(List<Region> regions);
		
		public void onFinishFailUseCaseDestination(AbstractException e);
	}

	protected int getLayoutResId(){
		return R.layout.ins_search_destination_view;
	}
	
	/**
	 * Refills the spinner from the regions already loaded when no region has been recorded, for
	 * example when the fragment resumes. It does nothing if no regions have arrived yet.
	 */
	public void reDrawViewIfIsNeeded(){
		if (region == null) {
			if (insuranceDestinationUseCase.getRegions().size() > 0){
				loadSpinner(insuranceDestinationUseCase.getRegions());
			}
		}
	}

}
