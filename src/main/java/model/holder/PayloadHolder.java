/*
 * Mutable holder for a single String, read and written directly.
 */
package model.holder;

public final class PayloadHolder {
    public String value;
}
