/*
 * Three distinct shared Choice objects. Choice declares no fields, so they differ only by
 * identity.
 */
package app.option;

/**
 * predefined choice instances
 */
public final class Choice extends TripStatus {

    public static final Choice FIRST = new Choice();

    public static final Choice SECOND = new Choice();

    public static final Choice THIRD = new Choice();

}
