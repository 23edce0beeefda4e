/*
 * Keeps Configuration objects through JsonRepository under the "configuration" root folder, with
 * Configuration.class as the object type.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.JsonRepository;
import com.ixnerex.domain.configuration.Configuration;

public class ConfigurationRepository extends JsonRepository<Configuration> {

	@Override
	protected String getRootFolderName() {
		return "configuration";
	}

	@Override
	protected Class<Configuration> getObjectClass() {
		return Configuration.class;
	}

}
