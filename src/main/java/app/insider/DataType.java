/*
 * Value kinds that TrackingParams assigns to each tracking parameter name.
 */
package app.insider;

public enum DataType {
    STRING,
    BOOLEAN,
    INT,
    DOUBLE,
    DATE,
    ARRAY_STRING
}
