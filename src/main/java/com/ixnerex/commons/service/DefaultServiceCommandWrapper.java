/*
 * No-op ServiceCommandWrapper: every command is reported executable, and the before and after
 * hooks do nothing.
 */
package com.ixnerex.commons.service;

import android.os.Bundle;

public class DefaultServiceCommandWrapper implements ServiceCommandWrapper {

    @Override
    public boolean isExecutable(Bundle params) {

        return true;
    }

    @Override
    public void onBefore(Bundle params) {

    }

    @Override
    public void onAfter(Bundle params) {

    }
}
