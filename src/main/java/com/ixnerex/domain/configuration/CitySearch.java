/*
 * Records a city lookup with its country and the time of the last search, stamped when the object
 * is created. Ordering puts the most recent searches first, while equality and hashing depend on
 * the id alone.
 */
package com.ixnerex.domain.configuration;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.DateUtils;

import java.util.Date;

public class CitySearch extends Entity implements Comparable<CitySearch> {

	private static final long serialVersionUID = -6444691784448037273L;

	private String name;
	private String countryId;
	private Date lastSearch;

	public CitySearch(String id, String name, String countryId) {
		this.id = id;
		this.name = name;
		this.countryId = countryId;
		// lastSearch starts at construction time; setLastSearch moves it, which changes where the
		// entry sorts.
		this.lastSearch = DateUtils.now();
	}

	public String getName() {
		return this.name;
	}

	public String getCountryId() {
		return this.countryId;
	}

	public Date getLastSearch() {
		return this.lastSearch;
	}

	public void setLastSearch(Date lastSearch) {
		this.lastSearch = lastSearch;
	}

	@Override
	public int compareTo(CitySearch another) {
		// The arguments are swapped so that later dates sort first: a search at 10:00 compares
		// below one at 09:00.
		return another.lastSearch.compareTo(this.lastSearch);
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// Only id feeds the hash, matching equals, so two searches with the same id are equal
		// whatever their name or date.
		result = prime * result + (this.id == null ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			CitySearch other = (CitySearch) obj;
			if (this.id == null) {
				if (other.id != null) {
					result = false;
				}
			} else if (!this.id.equals(other.id)) {
				result = false;
			}
		}
		return result;
	}
}
