/*
 * Hooks fragments into the shared FragmentHelper behaviour, adding nothing of its own.
 */
package com.ixnerex;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.fragment.FragmentHelper;

public class AndroidFragmentHelper extends FragmentHelper {

    public AndroidFragmentHelper(Fragment fragment) {
        super(fragment);
    }
}
