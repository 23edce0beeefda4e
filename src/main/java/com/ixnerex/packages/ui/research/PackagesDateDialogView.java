/*
 * Shows the date section of the package re-search dialog as a vertical layout that ties an
 * exact-dates view and a partial-stay view to one shared PackageSearch2. The constructor inflates
 * the layout. init must run next: it finds both child views, stores the search and registers this
 * view as the exact-dates view's listener. After that, toggle shows or hides the partial-stay
 * view. updateModelFromView and validate forward to both children.
 */
package com.ixnerex.packages.ui.research;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.PackagesDateView;
import com.ixnerex.packages.ui.PackagesDateViewListener;
import com.ixnerex.packages.ui.PackagesPartialStayDateView;
import com.ixnerex.shopping.ui.research.ReSearchComponent;

public class PackagesDateDialogView extends LinearLayout implements PackagesDateViewListener, ReSearchComponent {

    
    private PackagesDateView dateView;
    private PackagesPartialStayDateView packagesPartialStayDateView;
    private PackageSearch2 packageSearch;

    public PackagesDateDialogView(Context context) {
        this(context, null);
    }

    public PackagesDateDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated views its children. init's findViewById
        // calls depend on that, so construction must finish before init.
        inflater.inflate(getResourceLayoutId(), this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A subclass may return another layout, but it must still hold views with ids searchDateView
     * and packagesPartialDateView of the cast types, or init fails.
     */
    protected int getResourceLayoutId() {
        return R.layout.pkg_date_dialog_view;
    }
    
    /**
     * Must be called before toggle, onClickCalendar, updateModelFromView or validate, which all
     * use fields set here.
     */
    public void init(Fragment parentFragment, PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
        dateView = (PackagesDateView) findViewById(R.id.searchDateView);
        packagesPartialStayDateView = (PackagesPartialStayDateView) findViewById(R.id.packagesPartialDateView);
        dateView.setData(parentFragment, packageSearch, this);
        dateView.setupViewExactDates();
        packagesPartialStayDateView.init(parentFragment, packageSearch);
    }

    public PackagesPartialStayDateView getPackagesPartialStayDateView() {
        return packagesPartialStayDateView;
    }

    public PackagesDateView getDateView() {
        return dateView;
    }

    @Override
    public void toggle(boolean state) {
        // GONE, not INVISIBLE, so the hidden partial-stay view takes no room in the vertical
        // layout.
        if (!state) {
            packagesPartialStayDateView.setVisibility(View.GONE);
        } else {
            packagesPartialStayDateView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClickCalendar() {
        // Clearing this flag tells ReSearchPackageDateDialogFragment.onActivityResult to send the
        // calendar's dates to the exact-dates view, not the partial-stay view.
        packageSearch.setAdvancedSearchCalendar(false);
    }

    @Override
    public void updateModelFromView() {
        // Both children write into the same search, and the partial-stay view writes first.
        packagesPartialStayDateView.updateModelFromView();
        dateView.updateModelFromView();
    }

    @Override
    public boolean validate() {
        // Short-circuits, so a failing partial-stay check stops dateView.validate from running.
        return packagesPartialStayDateView.validate() && dateView.validate();
    }


}
