/*
 * Supplies a clickable footer row for the promotions list that shows the legal text given at
 * construction in a dialog with an accept button. The text is parsed as HTML and turned into a
 * plain string before display, so tags are stripped rather than rendered.
 */
package com.ixnerex.promotions.ui.list.viewtypes;

import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.FooterRecyclerViewType;
import com.ixnerex.promotions.R;

public class LegalRecyclerViewType extends FooterRecyclerViewType {

    private final AbstractRecyclerFragment recyclerFragment;
    private final String                   legalText;

    public LegalRecyclerViewType(AbstractRecyclerFragment recyclerFragment, @NonNull String legalText) {
        this.recyclerFragment = recyclerFragment;
        this.legalText = legalText;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.prm_promotions_list_legal_row;
    }

    @Override
    protected Boolean isClickable() {
        return true;
    }

    @Override
    public void onItemSelected(FooterItem footerItem, View view) {
        // The footer's own selection handling runs before the dialog opens.
        super.onItemSelected(footerItem, view);

        // The dialog is attached to the stored fragment. Its title and button label come from
        // string resources, and no second button label is given.
        AlertDialogFragment.show(recyclerFragment,
                getContext().getResources().getString(R.string.prmLandingSalesCampaign),
                Html.fromHtml(legalText).toString(),
                getContext().getResources().getString(R.string.accept),
                null,
                true,
                true);

    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return recyclerFragment;
    }
}
