/*
 * Shows car additionals in a dialog list, keeping only those that have both a non-blank title and
 * a non-blank description. show puts the list into the fragment's arguments and displays the
 * dialog under its simple class name as a tag, skipping the display when a fragment with that tag
 * is already present. onCreate reads the list back from the arguments, and onViewCreated filters
 * it and binds the result to CarAdditionalDescriptionAdapter.
 */
package com.ixnerex.cars.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class CarAdditionalsDescriptionFragment extends AbstractDialogFragment {

	public static final String ADDITIONALS_EXTRA = "additionalsExtra";
	
	private List<CarAdditional> carAdditionals;
	
	public static void show(Fragment context, List<CarAdditional> carAdditionals) {
		FragmentManager fm = context.getFragmentManager();
		CarAdditionalsDescriptionFragment fragment = new CarAdditionalsDescriptionFragment();

		Bundle bundle = new Bundle();
		// The list must be serializable at runtime, because the cast throws ClassCastException
		// otherwise.
		bundle.putSerializable(ADDITIONALS_EXTRA, (Serializable) carAdditionals);

		fragment.setArguments(bundle);
		// When a fragment with this tag already exists, the newly built fragment is never shown
		// and is simply dropped.
		if (fm.findFragmentByTag(CarAdditionalsDescriptionFragment.class.getSimpleName()) == null) {
			fragment.show(fm, CarAdditionalsDescriptionFragment.class.getSimpleName());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is read from the arguments, which the framework keeps when the fragment is
		// recreated.
		carAdditionals = (List<CarAdditional>) getArgument(ADDITIONALS_EXTRA);	
	}
	
	public Integer getContentFragmentLayout() {
		return R.layout.car_additionals_fragment;
	}

	/**
	 * The dialog's content is its layout; the dialog fragment base inflates none.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getContentFragmentLayout(), container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ListView additionalsList = findView(R.id.additionalsList);

		List<CarAdditional> additionalsWithDescription = Lists.newArrayList();
		
		//Solamente mostramos los adicionales con su respectivo titulo y descripcion
		for (CarAdditional carAdditional : carAdditionals) {
			if ((StringUtils.isNotBlank(carAdditional.getTitle()) && (StringUtils.isNotBlank(carAdditional.getDescription())))) {
				additionalsWithDescription.add(carAdditional);
			}
		}

		CarAdditionalDescriptionAdapter carAdditionalDescriptionAdapter = new CarAdditionalDescriptionAdapter(getActivity(), additionalsWithDescription);
		additionalsList.setAdapter(carAdditionalDescriptionAdapter);
	}
}
