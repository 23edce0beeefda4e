/*
 * Shows the additionals whose title and description are both non-blank, either as a dialog opened
 * by show or as the content of a hosting screen. The list arrives as a serialized argument and is
 * read in onCreate. In onViewCreated it is filtered and handed to AdditionalDescriptionAdapter, so
 * the argument must be present before the view is built. On 10-inch landscape screens the dialog
 * also gets a title, a visible accept button that dismisses it, and no dismissal on an outside
 * touch.
 */
package com.ixnerex.ui.car;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.car.Additional;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class AdditionalsDescriptionFragment extends AbstractDialogFragment {

    public static final String ADDITIONALS_EXTRA = "additionalsExtra";

    private List<Additional> additionals;

    /**
     * Wraps the list in the arguments bundle and shows the dialog under its simple class name as
     * tag. If a fragment with that tag already exists in the manager, nothing is shown, so
     * repeated calls do not stack duplicate dialogs.
     */
    public static void show(Fragment context, List<Additional> additionals) {

        FragmentManager fm = context.getFragmentManager();
        AdditionalsDescriptionFragment fragment = new AdditionalsDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ADDITIONALS_EXTRA, (Serializable) additionals);
        fragment.setArguments(bundle);

        if (fm.findFragmentByTag(AdditionalsDescriptionFragment.class.getSimpleName()) == null) {
            fragment.show(fm, AdditionalsDescriptionFragment.class.getSimpleName());
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast relies on the argument having been stored as a List of Additional.
        // The loop in onViewCreated iterates this field, so it must not be null.
        additionals = (List<Additional>) getArgument(ADDITIONALS_EXTRA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_additionals_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (ScreenUtils.is10InchesLand()) {
            findView(R.id.buttonsContainer).setVisibility(View.VISIBLE);
            getDialog().setTitle(R.string.additionals);
            getDialog().setCanceledOnTouchOutside(false);

            findView(R.id.acceptButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        ListView additionalsList = (ListView) findView(R.id.additionalsList);
        List<Additional> additionalsWithDescription = Lists.newArrayList();
        // For example, with (title "GPS", description "Navigation") and (title "Seat", description
        // "  "), only the first is kept, because a whitespace-only description fails isNotBlank.
        // An empty input list gives an empty list view.
        for (Additional additional : additionals) {
            if (StringUtils.isNotBlank(additional.getTitle()) && StringUtils.isNotBlank(additional.getDescription())) {
                additionalsWithDescription.add(additional);
            }
        }

        additionalsList.setAdapter(new AdditionalDescriptionAdapter(getActivity(), additionalsWithDescription));
    }

}
