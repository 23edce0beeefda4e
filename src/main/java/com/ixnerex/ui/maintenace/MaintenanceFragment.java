package com.ixnerex.ui.maintenace;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.configuration.AppStatus;

import java.util.List;

/**
 * Content of {@link MaintenanceActivity}: the messages of the products under maintenance it was opened for.
 */
public class MaintenanceFragment extends AbstractFragment {

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.maintenance_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		List<AppStatus.MaintenanceItem> items = getArgument("underMaintenanceProductsExtra");
		StringBuilder messages = new StringBuilder();
		if (items != null) {
			for (AppStatus.MaintenanceItem item : items) {
				if (item.getMessage() != null && !item.getMessage().trim().isEmpty()) {
					if (messages.length() > 0) {
						messages.append("\n\n");
					}
					messages.append(item.getMessage());
				}
			}
		}
		TextView messageView = findView(R.id.maintenanceMessage);
		if (messages.length() > 0) {
			messageView.setText(messages);
		} else {
			messageView.setText(R.string.maintenanceGenericMessage);
		}
	}

	/**
	 * The screen it covers is still under maintenance, so back leaves the app instead of returning to it.
	 */
	public void onBackPressed() {
		getActivity().moveTaskToBack(true);
	}
}
