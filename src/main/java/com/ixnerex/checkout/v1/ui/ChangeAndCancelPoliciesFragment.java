/*
 * Lists flight change and cancellation policies in a divided recycler view, followed by an
 * optional footer line. `onCreate` reads the policies and footer under the activity's keys.
 * `onViewCreated` then registers one view type for policy rows and one for the footer. It hands
 * the adapter a single mixed list, with policies first and the footer string last.
 */
package com.ixnerex.checkout.v1.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.ChangeAndCancelPoliciesFooterViewType;
import com.ixnerex.checkout.v1.domain.ChangeAndCancelPoliciesRecyclerViewType;
import com.ixnerex.checkout.v1.domain.FlightPolicy;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeAndCancelPoliciesFragment extends AbstractRecyclerFragment {

    private List<FlightPolicy> policies;

    private String footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.policies = getArgument(ChangeAndCancelPoliciesActivity.CHANGE_AND_CANCEL_POLICIES);
        this.footer = getArgument(ChangeAndCancelPoliciesActivity.CHANGE_AND_CANCEL_POLICIES_FOOTER);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.chk_change_and_cancel_policies_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after `super.onViewCreated` so the recycler view from the content layout can be
        // found.
        setRecyclerViewDivider();

        ChangeAndCancelPoliciesRecyclerViewType changeAndCancelPoliciesRecyclerViewType = new ChangeAndCancelPoliciesRecyclerViewType(this);
        ChangeAndCancelPoliciesFooterViewType changeAndCancelPoliciesFooterViewType = new ChangeAndCancelPoliciesFooterViewType(this);

        // Both view types go into one adapter so policies and the footer share a single scrolling
        // list.
        List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList(changeAndCancelPoliciesRecyclerViewType, changeAndCancelPoliciesFooterViewType);

        setAdapter(new RecyclerViewAdapter(recyclerViewTypes, addChangesAndCancelPoliciesAndFooter()));
    }

    /**
     * For example, three policies with footer "x" give four items, while a blank or null footer
     * gives three. The footer is always the last item.
     */
    private List<Object> addChangesAndCancelPoliciesAndFooter() {
        List<Object> recyclerList = new ArrayList<Object>();
        recyclerList.addAll(policies);
        if (StringUtils.isNotBlank(footer)) {
            recyclerList.add(footer);
        }

        return recyclerList;
    }

    private void setRecyclerViewDivider() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // The cast assumes the layout's recycler uses a LinearLayoutManager, and the divider
        // follows that manager's orientation.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

}
