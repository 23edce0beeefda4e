/*
 * Fetches the city guides through the MobileStaticService built in the constructor and keeps them
 * for callers. The list starts empty, so getCityGuideList returns an empty list until doExecute
 * has run, and each run replaces it with what the service returned.
 */
package com.ixnerex.usecase.cityguide;

import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.cityguide.CityGuide;
import com.ixnerex.service.MobileStaticService;

import java.util.List;

public class CityGuideUseCase extends AbstractApiUseCase<MobileStaticService> {

	private static final long serialVersionUID = 7821330223776183681L;

	private List<CityGuide> cityGuideList = Lists.newArrayList();

	public CityGuideUseCase() {
		super(new MobileStaticService());
	}

	@Override
	protected void doExecute() {
		cityGuideList = getApiService().getCityGuides();
	}

	public List<CityGuide> getCityGuideList() {
		return cityGuideList;
	}

}
