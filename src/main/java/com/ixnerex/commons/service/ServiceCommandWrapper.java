/*
 * Gate for whether a command may run with given params, plus before and after hooks.
 */
package com.ixnerex.commons.service;

import android.os.Bundle;

public interface ServiceCommandWrapper {

    public boolean isExecutable(Bundle params);

    public void onBefore(Bundle params);

    public void onAfter(Bundle params);
}
