package app.privacy;

/**
 * All existing field types
 */
public enum FieldType {

    /**
     * Order defines ordinal(), so add new types at the end to keep existing ordinals.
     */
    ARRAY,
    BOOL,
    INT;

    FieldType() {
    }

}
