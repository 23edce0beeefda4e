/*
 * Shows the packages of one night grouping as an expandable list, with clusters as groups and
 * their packages as children, and passes a tapped package to the hosting activity. onCreate reads
 * the search, the night group and the configuration from the fragment arguments. onViewCreated
 * then builds the list and the header from that night group's clusters, so the arguments must
 * already be there when the view is created. The click handler closes over the same cluster list,
 * so list positions and data stay in step.
 */
package com.ixnerex.ui.packages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackageItem;
import com.ixnerex.domain.packages.PackageSearch2;
import com.ixnerex.domain.packages.PackagesByNightGroup;
import com.ixnerex.domain.packages.PackagesCluster;
import com.gm.despegar.R;

import java.util.List;

public class PackagesChoiceFragment extends AbstractFragment {

    private PackageSearch2          packageSearch;
    private PackagesByNightGroup    packagesByNightGroup;
    private ExpandableListView      packagesExpandableListView;
    private CurrentConfiguration    currentConfiguration;
    /**
     * PackagesDetailActivity uses this key too when it forwards the night group, so both screens
     * share one name for that extra.
     */
    public static final String PACKAGE_GROUPED_BY_NIGHT_EXTRA = "groupedByNightExtra";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These string keys are the same ones PackagesDetailActivity.getStartIntent puts on its
        // intent.
        packageSearch = (PackageSearch2) getArgument("packageSearchExtra");
        packagesByNightGroup = (PackagesByNightGroup) getArgument(PACKAGE_GROUPED_BY_NIGHT_EXTRA);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.packages_choice_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing night-group argument fails here with a NullPointerException. This one list
        // instance backs the adapter and the click lookups below.
        final List<PackagesCluster> packagesClusters = packagesByNightGroup.getClusters();

        packagesExpandableListView = (ExpandableListView) findView(R.id.packages);
        PackagesChoiceAdapter adapter = new PackagesChoiceAdapter(getActivity(), packagesClusters);
        packagesExpandableListView.setAdapter(adapter);
        packagesExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter positions index the cluster list and its package list directly; for
                // example, the second group and third child resolve to
                // packagesClusters.get(1).getPackages().get(2).
                PackagesCluster selectedPackagesCluster = packagesClusters.get(groupPosition);
                String packageId = selectedPackagesCluster.getPackages().get(childPosition).getId();
                // Unlike the other values, searchHash is not stored in onCreate but read with
                // getExtra at click time.
                String searchHash = (String) getExtra("searchHashExtra");
                String clusterId = selectedPackagesCluster.getClusterId();

                PackageItem packageItemSelected = selectedPackagesCluster.getPackages().get(childPosition);

                ((PackagesChoiceActivity)getActivity()).onPackageSelected(currentConfiguration,
                        packageSearch, packageId, clusterId, searchHash, packagesByNightGroup, packageItemSelected);
                // The cast above needs the host to be a PackagesChoiceActivity, or it throws
                // ClassCastException. Returning true marks the click as consumed.
                return true;
            }
        });
        
        fillHeader(packagesClusters);
    }

    private void fillHeader(List<PackagesCluster> packagesClusters) {
        PackagesHeaderView header = (PackagesHeaderView) findView(R.id.header);
        header.build(currentConfiguration, packagesByNightGroup, getActivity());

        TextView priceDisclaimer = (TextView) findView(R.id.priceDisclaimer);
        // The disclaimer text depends only on what PackagesCluster.isFinalPrice reports for the
        // whole cluster list.
        String disclaimer = PackageSearch2.getPriceDisclaimer(getActivity(), PackagesCluster.isFinalPrice(packagesClusters));
        priceDisclaimer.setText(disclaimer);
    }

}
