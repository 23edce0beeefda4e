/*
 * Hosts NotificationsConfigurationFragment as a full-screen activity and can be opened together
 * with the current configuration.
 */
package com.ixnerex.communications.ui.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class NotificationsConfigurationActivity extends DespegarFragmentContainerActivity  {

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        // The configuration travels as an Intent extra under the key currentConfiguration, so a
        // receiver must read it with that exact key.
        Intent intent = new Intent(context, NotificationsConfigurationActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The container base class builds its content from this fragment class.
        return NotificationsConfigurationFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

}
