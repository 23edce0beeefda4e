/*
 * Abstract use case whose subclasses supply the AppRating it exposes.
 */
package com.ixnerex.core.usecase.rating;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.rating.AppRating;

public abstract class AbstractRatingOnHomeUseCase extends DefaultAbstractUseCase {

	public abstract AppRating getAppRating();

}
