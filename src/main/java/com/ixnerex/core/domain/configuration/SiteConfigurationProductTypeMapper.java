/*
 * Supplies the names that site configuration JSON uses for each ProductType, as a single shared
 * instance. ProductConfiguration.setProductType resolves its "type" string through this instance's
 * getProductType, and an entry whose name does not resolve ends up with a null type and is dropped
 * by setProducts.
 */
package com.ixnerex.core.domain.configuration;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class SiteConfigurationProductTypeMapper extends ProductTypeMapper {

	/**
	 * Created eagerly when the class loads, and the private constructor keeps getInstance the only
	 * way to obtain it.
	 */
	private static final SiteConfigurationProductTypeMapper INSTANCE = new SiteConfigurationProductTypeMapper();
	
	private SiteConfigurationProductTypeMapper() {
	    super();
	}
	
	public static SiteConfigurationProductTypeMapper getInstance(){
		return INSTANCE;
	}
	
	@Override
    public void fillMap(Map<ProductType, String> aliases) {
		aliases.put(ProductType.HOTEL, "HOTELS");
		aliases.put(ProductType.FLIGHT, "FLIGHTS");
		aliases.put(ProductType.CAR, "CARS");
		aliases.put(ProductType.PACKAGE, "PACKAGES");
		aliases.put(ProductType.MY_DESPEGAR, "MY_DESPEGAR");
		aliases.put(ProductType.DESTINATION_SERVICE, "DESTINATION_SERVICES");
		aliases.put(ProductType.INSURANCE, "INSURANCE");
		aliases.put(ProductType.CRUISE, "CRUISES");
		aliases.put(ProductType.TRANSFER, "TRANSFERS");
		aliases.put(ProductType.BUS, "BUSES");				
		aliases.put(ProductType.VACATION_RENTAL, "VACATION_RENTAL");
    }

}
