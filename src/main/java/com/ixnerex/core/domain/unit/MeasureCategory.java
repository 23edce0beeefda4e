/*
 * Named group of measure units, holding the given list as is, so its order and contents stay the
 * caller's.
 */
package com.ixnerex.core.domain.unit;

import java.util.List;

public class MeasureCategory {
	
	private String name;
	private List<MeasureUnit> unitList;

	public MeasureCategory(String name, List<MeasureUnit> unitList) {
		this.name = name;
		this.unitList = unitList;
	}

	public String getName() {
		return this.name;
	}
	
	public List<MeasureUnit> getUnitList() {
		return this.unitList;
	}
	
}
