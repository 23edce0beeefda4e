/*
 * A dialog fragment that lists a rental's terms: a free-cancellation notice, insurances,
 * additionals, kiosk info, an upgrade message, pick-up info and a remittance fee. show() packs
 * every input into the argument Bundle as Serializable values. onCreateDialog reads them back into
 * fields, and initView adds one row per present item in a fixed order. Analytics are sent with
 * true when the dialog is created and with false when its view is destroyed.
 */
package com.ixnerex.cars.ui.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.Additional;
import com.ixnerex.cars.domain.CarCancelInfo;
import com.ixnerex.cars.domain.CarKiosKInformation;
import com.ixnerex.cars.domain.CarPickUpInfo;
import com.ixnerex.cars.domain.CarRemittanceFee;
import com.ixnerex.cars.domain.booking.CarUpgrade;
import com.ixnerex.commons.android.fragment.AbstractNotRetainingDialogFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

public class CarAdditionalInfoDialogFragment extends AbstractNotRetainingDialogFragment {

    /**
     * These Bundle keys are written in show() and read back in onCreateDialog. Both sides must use
     * the same constant.
     */
    private static final String CANCELLATION_PENALTY = "CancellationPenalty";
    private static final String FULL_CANCELLATION_INFO = "FullCancellationInfo";
    private static final String INSURANCES = "Insurances";
    private static final String ADDITIONALS = "Additionals";
    private static final String KIOSK_INFORMATION = "KiosKInformation";
    private static final String UPGRADE = "UPGRADE";
    private static final String REMITTANCE_FEE = "RemittanceFee";
    private static final String PICK_UP_INFO = "pickUpInfo";

    private CarCancelInfo cancelInfo;
    private CarCancelInfo fullCancellationInfo;
    /**
     * These empty initial lists are overwritten in onCreateDialog with the lists stored in the
     * arguments.
     */
    private List<Additional> insurances = Lists.newArrayList();
    private List<Additional> additionals = Lists.newArrayList();
    private CarKiosKInformation kiosKInformation;
    private CarUpgrade upgrade;
    private CarRemittanceFee remittanceFee;
    private CarPickUpInfo pickUpInfo;

    /**
     * show() creates and shows the dialog only when no fragment with this class's simple name as
     * its tag is already in the target fragment's FragmentManager. The lists go through
     * Lists.newArrayList because putSerializable takes a Serializable, and the List type is not
     * one.
     */
    public static void show(Fragment targetFragment, CarCancelInfo carCancelInfo,
            CarCancelInfo fullCancellationInfo, List<Additional> insurances, List<Additional> additionals,
            CarKiosKInformation kiosKInformation, CarUpgrade upgrade, CarRemittanceFee remittanceFee, CarPickUpInfo pickUpInfo) {
        FragmentManager fm = targetFragment.getFragmentManager();
        // If a dialog with this tag is already present, the call does nothing, so a second
        // instance is never stacked on top.
        if (fm.findFragmentByTag(CarAdditionalInfoDialogFragment.class.getSimpleName()) == null) {

            Bundle bundle = new Bundle();
            bundle.putSerializable(CarAdditionalInfoDialogFragment.CANCELLATION_PENALTY, carCancelInfo);
            bundle.putSerializable(CarAdditionalInfoDialogFragment.FULL_CANCELLATION_INFO, fullCancellationInfo);
            bundle.putSerializable(CarAdditionalInfoDialogFragment.INSURANCES, Lists.newArrayList(insurances));
            bundle.putSerializable(CarAdditionalInfoDialogFragment.ADDITIONALS, Lists.newArrayList(additionals));
            bundle.putSerializable(CarAdditionalInfoDialogFragment.KIOSK_INFORMATION, kiosKInformation);
            bundle.putSerializable(CarAdditionalInfoDialogFragment.UPGRADE, upgrade);
            bundle.putSerializable(CarAdditionalInfoDialogFragment.REMITTANCE_FEE, remittanceFee);
            bundle.putSerializable(CarAdditionalInfoDialogFragment.PICK_UP_INFO, pickUpInfo);

            CarAdditionalInfoDialogFragment fragment = new CarAdditionalInfoDialogFragment();
            fragment.setArguments(bundle);
            // The target fragment is set with request code 0. Nothing in this class reads it back.
            fragment.setTargetFragment(targetFragment, 0);
            fragment.show(fm, CarAdditionalInfoDialogFragment.class.getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every field is reloaded from the arguments each time the dialog is built, so a recreated
        // dialog rebuilds from the Bundle rather than from field values.
        cancelInfo = (CarCancelInfo) getArguments().getSerializable(CANCELLATION_PENALTY);
        fullCancellationInfo = (CarCancelInfo) getArguments().getSerializable(FULL_CANCELLATION_INFO);
        insurances = (List<Additional>) getArguments().getSerializable(INSURANCES);
        additionals = (List<Additional>) getArguments().getSerializable(ADDITIONALS);
        kiosKInformation = (CarKiosKInformation) getArguments().getSerializable(KIOSK_INFORMATION);
        upgrade = (CarUpgrade) getArguments().getSerializable(UPGRADE);
        remittanceFee = (CarRemittanceFee) getArguments().getSerializable(REMITTANCE_FEE);
        pickUpInfo = (CarPickUpInfo) getArguments().getSerializable(PICK_UP_INFO);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The view is inflated with no parent because the AlertDialog supplies the container
        // through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_additional_info_dialog, null, false);
        initView(view);

        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        // This true event pairs with the false event in onDestroyView.
        CarAppModule.get().getCarAnalyticsSender().trackCarInfoFreedialogAction(true);

        return dialog;
    }

    private void initView(View view) {

        ImageView closeIcon = (ImageView) view.findViewById(R.id.closeIcon);
        ViewGroup freeContainer = (ViewGroup) view.findViewById(R.id.freeContainer);

        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Existing children of the container are removed first, so rows are appended to an empty
        // container.
        freeContainer.removeAllViews();

        LinearLayout itemLayout;
        TextView additionalTitle, additionalContent;

        // Shown only with no penalty and both policy texts non-blank. fullCancellationInfo is
        // checked for null and dereferenced only after the first two checks pass. The title is
        // coloured green.
        if (!cancelInfo.getHasCancellationPenalty()
                && StringUtils.isNotBlank(cancelInfo.getCancelPoliciesText())
                && fullCancellationInfo != null
                && StringUtils.isNotBlank(fullCancellationInfo.getCancelPoliciesText())) {

            // Each row inflates the same item layout and fills its title and content views.
            itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_additional_info_dialog_item, null, false);
            additionalTitle = (TextView) itemLayout.findViewById(R.id.title);
            additionalContent = (TextView) itemLayout.findViewById(R.id.content);

            additionalTitle.setText(cancelInfo.getCancelPoliciesText());
            additionalTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.evaPaletteGreen4));
            additionalContent.setText(fullCancellationInfo.getCancelPoliciesText());

            freeContainer.addView(itemLayout);
        }

        // Insurances come first, then additionals, each in list order with one row per element. An
        // empty list adds no rows, but a null list makes the for-each throw.
        for (Additional insurance : insurances) {

            itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_additional_info_dialog_item, null, false);
            additionalTitle = (TextView) itemLayout.findViewById(R.id.title);
            additionalContent = (TextView) itemLayout.findViewById(R.id.content);

            additionalTitle.setText(insurance.getTitle());
            additionalContent.setText(insurance.getText());

            freeContainer.addView(itemLayout);

        }

        for (Additional additional : additionals) {

            itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_additional_info_dialog_item, null, false);
            additionalTitle = (TextView) itemLayout.findViewById(R.id.title);
            additionalContent = (TextView) itemLayout.findViewById(R.id.content);

            additionalTitle.setText(additional.getTitle());
            additionalContent.setText(additional.getText());

            freeContainer.addView(itemLayout);

        }

        if (kiosKInformation != null) {
            itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_additional_info_dialog_item, null, false);
            additionalTitle = (TextView) itemLayout.findViewById(R.id.title);
            additionalContent = (TextView) itemLayout.findViewById(R.id.content);

            additionalTitle.setText(kiosKInformation.getTitle());
            additionalContent.setText(kiosKInformation.getDescription());

            freeContainer.addView(itemLayout);
        }

        // The upgrade row sets only its title. Its content view keeps whatever the item layout
        // defines.
        if (upgrade != null) {
            itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_additional_info_dialog_item, null, false);
            additionalTitle = (TextView) itemLayout.findViewById(R.id.title);

            additionalTitle.setText(upgrade.getMessage());

            freeContainer.addView(itemLayout);
        }

        if (pickUpInfo != null) {
            itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_additional_info_dialog_item, null, false);
            additionalTitle = (TextView) itemLayout.findViewById(R.id.title);
            additionalContent = (TextView) itemLayout.findViewById(R.id.content);

            // The name replaces the title only when the title is null; a blank title is still used
            // as is.
            additionalTitle.setText(pickUpInfo.getTitle() != null ? pickUpInfo.getTitle() : pickUpInfo.getName());
            additionalContent.setText(pickUpInfo.getDescription());

            freeContainer.addView(itemLayout);
        }

        // The remittance fee row is added last, after pick-up info. Its content joins the fee's
        // title and description with a space, so "Fee" and "Paid at counter" give "Fee Paid at
        // counter".
        if (remittanceFee != null) {
            itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_additional_info_dialog_item, null, false);
            additionalTitle = (TextView) itemLayout.findViewById(R.id.title);
            additionalContent = (TextView) itemLayout.findViewById(R.id.content);

            additionalTitle.setText(remittanceFee.getDriverText());
            additionalContent.setText(remittanceFee.getTitle() + " " + remittanceFee.getDescription());

            freeContainer.addView(itemLayout);
        }

    }

    @Override
    public void onDestroyView() {
        // The close event is sent before super.onDestroyView() tears the view down.
        CarAppModule.get().getCarAnalyticsSender().trackCarInfoFreedialogAction(false);
        super.onDestroyView();
    }

}
