package com.ixnerex.commons.android.fragment;

import android.os.Bundle;

/** Componente que es usado como base para crear dialogs que no deben ser persistidos en caso de un cambio de orientación */
public class AbstractNotRetainingDialogFragment extends AbstractDialogFragment {

    private boolean hasSavedInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super so a dialog recreated from saved state is detected.
        this.hasSavedInstance = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A recreated dialog is closed on its first resume, so it does not reappear after
        // rotation.
        if (hasSavedInstance){
            dismiss();
        }
    }

}
