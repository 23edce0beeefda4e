/*
 * Date range of a search, as separate from and to values.
 */
package com.ixnerex.shopping.api.domain.search;

import java.util.Date;

public interface IDateSearch{
    
    Date getFromDate();
    Date getToDate();
    
}
