/*
 * Generic store contract: save one element, read all back, or clear everything.
 */
package com.ixnerex.account.tracker.persistance;

import java.util.List;

public interface Repository<T> {

    public String save(T element);

    public List<T> getAll();

    public void removeAll();

}
