/*
 * Callback through which a modality row reports a click on its modality.
 */
package com.ixnerex.ticketstours.ui.detail;

import com.ixnerex.ticketstours.domain.Modality;

public interface OnModalityClickListener {
    void onModalityClick(Modality modality);
}
