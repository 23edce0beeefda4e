/*
 * Adds no behavior; KeeperValidation's JSON mapping names it as the default implementation.
 */
package com.ixnerex.flights.domain.keeper.Validation;

public class EmptyValidation extends KeeperValidation {

}
