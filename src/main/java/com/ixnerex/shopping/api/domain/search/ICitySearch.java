/*
 * Search record for a city: last search date, identifiers, name and country, plus an id from
 * ISearch.
 */
package com.ixnerex.shopping.api.domain.search;

import java.util.Date;

public interface ICitySearch extends ISearch{

    Date getLastSearch();

    String getOid();

    String getName();

    String getGid();

    String getCountryId();

}
