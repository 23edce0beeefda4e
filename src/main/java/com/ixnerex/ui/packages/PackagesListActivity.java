/*
 * Hosts the packages results list screen. The static helpers build an intent that carries the
 * current configuration and a package search under the extra keys the list fragment reads, and
 * then start the screen either plainly or for a result from a host fragment. On first creation the
 * fragment gets the intent extras as its arguments; after recreation the fragment manager restores
 * it instead. Pressing back returns RESULT_OK with a flag extra, so a caller that used
 * startForResult can tell the user backed out. On screens under 7 inches, root-view height changes
 * recenter an open car location re-search dialog.
 */
package com.ixnerex.ui.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.research.ReSearchCarLocationDialogFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.packages.PackageSearch2;
import com.gm.despegar.R;

import java.util.List;

public class PackagesListActivity extends DespegarAbstractFragmentActivity {

    /**
     * Result extra key. onBackPressed always sets it to true, so the caller can tell a back exit
     * from other results.
     */
    public static final String PACKAGE_LIST_ACTIVITY_BACK = "packageListActivityBack";

    /**
     * A request code callers may pass to startForResult; the host receives whatever code it was
     * given.
     */
    public static final int PACKAGE_LIST_ACTIVITY_REQUEST_CODE = 1;

    public static void start(Context context, CurrentConfiguration currentConfig, PackageSearch2 packagesSearch) {
        Intent i = getStartIntent(context, currentConfig, packagesSearch);
        context.startActivity(i);
    }

    public static void startForResult(Fragment hostFragment, CurrentConfiguration currentConfiguration,
            PackageSearch2 packagesSearch, int code) {
        Intent i = getStartIntent(hostFragment.getActivity(), currentConfiguration, packagesSearch);
        hostFragment.startActivityForResult(i, code);
    }

    /**
     * The keys must match what PackagesListFragment reads: "currentConfiguration" and
     * PACKAGE_SEARCH_EXTRA become its arguments in onCreate.
     */
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration,
            PackageSearch2 packagesSearch) {
        Intent i = new Intent(context, PackagesListActivity.class);
        i.putExtra("currentConfiguration", currentConfiguration);
        i.putExtra(PackagesListFragment.PACKAGE_SEARCH_EXTRA, packagesSearch);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.package_list_activity);
        // The fragment is added only on first creation; on recreation the fragment manager
        // restores it, and adding again would put a second list in the same container.
        if (savedInstanceState == null) {
            Fragment packagesListFragment = instanceFragment(PackagesListFragment.class, getIntent().getExtras());
            addFragment(packagesListFragment, R.id.packageListContainer, false);
        }
        setTitle(getString(R.string.packagesSearchTitle));
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(PACKAGE_LIST_ACTIVITY_BACK, true);
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // afterwards would not reach the caller.
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected boolean isNotifyRootViewHeightChanged() {
        // Height-change callbacks are requested only below 7 inches, so larger screens never reach
        // onRootViewHeightChanged.
        return ScreenUtils.isLessThan7Inches();
    }

    @Override
    protected void onRootViewHeightChanged(int heightDiff) {
        FragmentManager fm = getSupportFragmentManager();
        DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag(ReSearchCarLocationDialogFragment.class
                .getSimpleName());
        // The dialog fragment may be missing, or may not have created its Dialog yet, so both are
        // checked before its window is touched; the window is then centered with no vertical
        // offset.
        if (dialogFragment != null && dialogFragment.getDialog() != null) {
            WindowManager.LayoutParams lp = dialogFragment.getDialog().getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.y = 0;
            dialogFragment.getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    protected int getRootViewId() {
        return R.id.packageListContainer;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_PACKAGE;
    }

}
