package com.ixnerex.core.persistance;

/**
 * Fills a module's local repositories with the data downloaded from its servers.
 */
public interface IDataBaseFiller {

	void fill();
}
