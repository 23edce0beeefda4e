package app.di2;

import inject.Provider;

/**
 * Provider type accepted by DoubleCheck.of
 */
public interface ScopeProvider extends Provider {
}
