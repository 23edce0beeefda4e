/*
 * Shows a modal dialog built from a car banner and a car modal. The static show method is the
 * entry point: it packs both objects as Serializable arguments and shows the dialog under the
 * class's simple name as its tag. onCreateDialog reads them back into fields before initView fills
 * the title and description labels, and it sends an open event. onDestroyView sends the matching
 * close event, so each dialog that is built is paired with a close report when its view is torn
 * down.
 */
package com.ixnerex.cars.ui.availability;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarBanner;
import com.ixnerex.cars.domain.CarModal;
import com.ixnerex.commons.android.fragment.AbstractNotRetainingDialogFragment;

public class CarBannerDialogFragment extends AbstractNotRetainingDialogFragment {


    /**
     * Argument keys shared by show, which writes them, and onCreateDialog, which reads them.
     */
    private static final String CAR_BANNER = "carBanner";
    private static final String CAR_MODAL = "carModal";

    private CarBanner carBanner;
    private CarModal carModal;

    public static void show(Fragment targetFragment, CarBanner carBanner, CarModal carModal) {
        FragmentManager fm = targetFragment.getFragmentManager();
         // If a dialog with this tag is already in the manager, a second call does nothing, so
         // repeated calls never stack dialogs.
         if (fm.findFragmentByTag(CarBannerDialogFragment.class.getSimpleName()) == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(CAR_MODAL, carModal);
            bundle.putSerializable(CAR_BANNER, carBanner);
            CarBannerDialogFragment fragment = new CarBannerDialogFragment();
            fragment.setArguments(bundle);
            fragment.setTargetFragment(targetFragment, 0);
            fragment.show(fm, CarBannerDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both fields must be read here, before initView runs, because initView dereferences both
        // of them.
        carModal = (CarModal) getArguments().getSerializable(CAR_MODAL);
        carBanner = (CarBanner) getArguments().getSerializable(CAR_BANNER);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_banner_dialog, null, false);
        initView(view);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // An outside tap cancels the dialog, which ends it just as the close icon does.
        dialog.setCanceledOnTouchOutside(true);
        CarAppModule.get().getCarAnalyticsSender().trackOpenInsurance();
        return dialog;
    }

    private void initView(View view) {
        ImageView closeIcon = (ImageView) view.findViewById(R.id.closeIcon);
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.content);


        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        dialogTitle.setText(carModal.getTitle());
        title.setText(carBanner.getTitle());
        description.setText(carModal.getDescription());
    }

    @Override
    public void onDestroyView() {
        // The close event is sent whenever the fragment's view is destroyed, whether by the icon,
        // an outside tap or back.
        CarAppModule.get().getCarAnalyticsSender().trackCloseInsurance();
        super.onDestroyView();
    }
}
