/*
 * Adds no methods to InstanceProvider; it only names this package's provider type.
 */
package app.di3;

import inject.InstanceProvider;

public interface Provider2 extends InstanceProvider {
}
