/*
 * Lists the amenity categories received as an argument in a vertical RecyclerView backed by
 * AmenitiesAdapter, and the app bar's navigation button acts as back.
 */
package com.ixnerex.shopping.ui.amenities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.amenities.IAmenityCategory;

import java.util.List;

public class HotelAmenitiesFragment extends AbstractFragment {

	public static final String AMENITY_CATEGORIES_EXTRA = "amenity_categories_extra";
	private List<IAmenityCategory> amenityCategories;
	private RecyclerView recyclerView;
	private AmenitiesAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the key under which HotelAmenitiesActivity.start stores the list. It is read here
		// so the list is ready when onViewCreated builds the adapter.
		this.amenityCategories = (List<IAmenityCategory>) getArgument(AMENITY_CATEGORIES_EXTRA);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.deprecated_recycler_vertical_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getAppBar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the navigation tap to the activity's own back handling.
				getActivity().onBackPressed();
			}
		});

		this.recyclerView = (RecyclerView) this.findView(R.id.recyclerView);
		// The list's size doesn't depend on its content, so RecyclerView can skip re-measuring
		// itself when items change.
		this.recyclerView.setHasFixedSize(true);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		this.adapter = new AmenitiesAdapter(this.amenityCategories);
		this.recyclerView.setAdapter(this.adapter);

	}
}
