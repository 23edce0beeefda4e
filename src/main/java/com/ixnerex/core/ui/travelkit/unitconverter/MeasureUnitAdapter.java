/*
 * Feeds a unit wheel with the units of one measure category and shows each unit's localized name
 * in the text adapter's item layout. getMeasureUnit returns the unit behind a wheel position,
 * which the fragment uses for the conversion.
 */
package com.ixnerex.core.ui.travelkit.unitconverter;

import android.content.Context;

import com.ixnerex.android.core.R;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.unit.MeasureUnit;
import com.ixnerex.core.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.ixnerex.core.util.CoreResourcesLocator;

import java.util.List;

public class MeasureUnitAdapter extends AbstractWheelTextAdapter {

    private List<MeasureUnit>       list      = null;
    private CoreResourcesLocator coreResourceLocator;

    /**
     * Protected, so only code in this package, such as the converter fragment, can build it.
     */
    protected MeasureUnitAdapter(Context context, List<MeasureUnit> list) {
        super(context, R.layout.unit_wheel_item, R.id.unitName);
        // getItemText resolves strings through this context field.
        this.context = context;
        this.list = list;
        this.coreResourceLocator = CoreAndroidApplication.get().createResourceLocator();
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    /**
     * Returns item's text by index
     * @param index the item index
     * @return the item's text
     */
    @Override
    protected CharSequence getItemText(int index) {
       // The unit's name is mapped to a string resource id by the locator, then resolved against
       // the context.
       return context.getString(coreResourceLocator.getStringResourceId(list.get(index).getName()));
    }

    /**
     * The index must be within the list's size, or the list throws.
     */
    public MeasureUnit getMeasureUnit(int index) {
        return list.get(index);
    }

}
