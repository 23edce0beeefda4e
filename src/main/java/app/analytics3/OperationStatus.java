package app.analytics3;

/** Outcomes reporting an operation's result. */
public enum OperationStatus {
    /**
     * Declaration order fixes the ordinal values. Reorder only if no code stores ordinals.
     */
    OPERATION_SUCCESS,
    SERVICE_NOT_AVAILABLE,
    SERVICE_ERROR;
}
