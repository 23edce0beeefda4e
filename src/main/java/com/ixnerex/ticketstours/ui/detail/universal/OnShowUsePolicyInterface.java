/*
 * Callback that receives a modality whose use policy should be displayed.
 */
package com.ixnerex.ticketstours.ui.detail.universal;

import com.ixnerex.ticketstours.domain.Modality;

public interface OnShowUsePolicyInterface {
    public void onShowUsePolicy(Modality modality);
}
