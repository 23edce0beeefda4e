package com.ixnerex.commons.android.usecase.listener;

import java.io.Serializable;

/**
 * A use case listener that can travel with its use case in an intent (see UseCaseService).
 */
public interface SerializableDefaultUseCaseListener extends DefaultUseCaseListener, Serializable {

}
