package com.ixnerex.shopping.domain.configuration;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.shopping.api.domain.search.ICitySearch;

import java.util.Date;

/**
 * A city the user searched recently. Sorting puts the most recent search first; equality uses
 * only the id, so searching the same city again does not add a second entry.
 */
public class CitySearch extends Entity implements ICitySearch, Comparable<CitySearch> {

	private static final long serialVersionUID = -6444691784448037273L;

	private String name;
	private String countryId;
	private String oid;
	private String gid;
	private Date lastSearch;

	/**
	 * lastSearch starts at the creation time.
	 */
	public CitySearch(String id, String name, String countryId, String oid, String gid) {
		super(id);
		this.name = name;
		this.countryId = countryId;
		this.oid = oid;
		this.gid = gid;
		this.lastSearch = new Date();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getCountryId() {
		return countryId;
	}

	@Override
	public String getOid() {
		return oid;
	}

	@Override
	public String getGid() {
		return gid;
	}

	@Override
	public Date getLastSearch() {
		return lastSearch;
	}

	public void setLastSearch(Date lastSearch) {
		this.lastSearch = lastSearch;
	}

	/**
	 * Both lastSearch values must be non-null.
	 */
	@Override
	public int compareTo(CitySearch another) {
		return another.lastSearch.compareTo(this.lastSearch);
	}
}
