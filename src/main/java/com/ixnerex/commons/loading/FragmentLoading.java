/*
 * Contract for showing, dismissing and preparing a loading indicator inside a fragment.
 */
package com.ixnerex.commons.loading;

import com.ixnerex.commons.android.fragment.FragmentIf;

public interface FragmentLoading {

    public void show(FragmentIf fragment);

    public void dismiss(FragmentIf fragment);

    public void onViewCreated(FragmentIf fragment);

}
