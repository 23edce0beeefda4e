package com.ixnerex.commons.android.fragment;

import com.ixnerex.commons.android.usecase.DefaultUseCase;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.exception.ErrorCode;

import java.util.List;

/**
 * What a fragment (or the activity that holds it) offers to its helpers and use case listeners.
 */
public interface FragmentIf extends ComponentIf {

    void onStartUseCase();

    void onUpdateUseCase();

    void onFinishUseCase();

    void onFinishFailedUseCase(AbstractException abstractException);

    Boolean goBackOnError(AbstractException abstractException);

    List<ErrorCode> getNotGoBackErrorCodes();

    Boolean shouldTrackOnFragmentStart();

    <E> E getArgument(String key);

    <E> E getArgument(String key, E defaultValue);

    void executeUseCase(DefaultUseCase<?> useCase);

    Long getLocationFrequency();
}
