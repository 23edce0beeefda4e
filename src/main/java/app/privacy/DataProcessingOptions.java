/*
 * Processing options, each carrying the string key set by its constructor.
 */
package app.privacy;

/**
 * Available data processing options
 */
public enum DataProcessingOptions {

    /**
     * OPTIONS, COUNTRY and STATE map to data_processing_options and to that key with a _country or
     * _state suffix.
     */
    OPTIONS("data_processing_options"),
    COUNTRY("data_processing_options_country"),
    STATE("data_processing_options_state");

    public final String key;

    DataProcessingOptions(String key) {
        this.key = key;
    }

}
