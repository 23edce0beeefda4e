/*
 * Vertical list of included services. Each call to build appends one inflated row per service,
 * with its label and the small icon for its type.
 */
package com.ixnerex.ui.packages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.domain.packages.TypeLabel;
import com.gm.despegar.R;

import java.util.List;

public class PackagesIncludedServicesView extends LinearLayout {

    private LayoutInflater inflater;

    public PackagesIncludedServicesView(Context context) {
        super(context);
        init(context);
    }

    public PackagesIncludedServicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PackagesIncludedServicesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The inflater is cached once so each build can inflate rows without looking it up again.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rows are appended, never replaced. Callers must call removeAllViews before rebuilding, as
     * the detail fragment's cleanViews does. An empty list adds nothing.
     */
    public void build(List<TypeLabel> includedServices) {
        for(TypeLabel service: includedServices) {
            // Inflating with this view as parent but not attached gives the row proper layout
            // params. addView then attaches it explicitly.
            LinearLayout serviceView = (LinearLayout) inflater.inflate(R.layout.packages_details_services_row, this, false);
            ((TextView)serviceView.findViewById(R.id.serviceLabel)).setText(service.getLabel());
            ((ImageView)serviceView.findViewById(R.id.serviceImage)).setImageResource(service.getType().getSmallImageResourceId());
            addView(serviceView);
        }
    }
}
