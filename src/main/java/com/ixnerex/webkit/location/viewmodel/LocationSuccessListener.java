/*
 * Adapts a Play services task success callback by handing the result and the k value given at
 * construction to LocationViewModel$getLocation$1.dispatchLocation.
 */
package com.ixnerex.webkit.location.viewmodel;

import com.google.android.gms.tasks.OnSuccessListener;

import t10.k;

public final class LocationSuccessListener implements OnSuccessListener {
    public final k continuation;

    public LocationSuccessListener(k function) {
        this.continuation = function;
    }

    @Override
    public final void onSuccess(Object result) {
        LocationViewModel$getLocation$1.dispatchLocation(result, continuation);
    }
}
