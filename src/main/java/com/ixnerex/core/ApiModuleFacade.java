package com.ixnerex.core;

/**
 * What a module contributes to another module's API (e.g. its tiles on the home screen). The
 * contributing module registers it with the receiving module's API, which records its name.
 */
public abstract class ApiModuleFacade {

	private String moduleName;

	/**
	 * @return the name of the module that registered this facade
	 */
	public String getModuleName() {
		return moduleName;
	}

	void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
