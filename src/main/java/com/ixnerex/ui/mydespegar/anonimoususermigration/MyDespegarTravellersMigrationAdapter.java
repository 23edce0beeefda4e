/*
 * Shows each Traveller as one checkable row whose text is the traveller's full name. The
 * constructor fixes the row layout, createViewHolderFromConvertView looks up the row's text view
 * once per inflated row, and fillHolderFromItem then writes the name of whichever traveller the
 * row currently shows.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.gm.despegar.R;

public class MyDespegarTravellersMigrationAdapter extends BaseHolderArrayAdapter<Traveller, MyDespegarTravellersMigrationAdapter.MyDespegarMigrationTravellersHolder> {

    public MyDespegarTravellersMigrationAdapter(Context context) {
        super(context, R.layout.mydespegar_migration_travellers_list_item);
    }

    @Override
    protected void fillHolderFromItem(Traveller traveller, MyDespegarMigrationTravellersHolder holder) {
        holder.textView.setText(traveller.getFullName());
    }

    @Override
    protected MyDespegarMigrationTravellersHolder createViewHolderFromConvertView(View convertView) {
        MyDespegarMigrationTravellersHolder holder = new MyDespegarMigrationTravellersHolder();
        // The row layout must hold a CheckedTextView under R.id.text, because a view of another
        // type makes this cast throw.
        holder.textView = (CheckedTextView) convertView.findViewById(R.id.text);
        return holder;
    }

    public static class MyDespegarMigrationTravellersHolder {

        protected CheckedTextView textView;

    }
}
