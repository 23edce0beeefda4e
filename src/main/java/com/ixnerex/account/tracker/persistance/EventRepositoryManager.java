package com.ixnerex.account.tracker.persistance;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Manager para la inizialización de todos los repositorios que manejan la persistencia de datos
 * para ser trackeados.
 */
public class EventRepositoryManager {

    /**
     * Created once. Later calls ignore their mapper and accessor and return the first repository.
     */
    private EventRepository EVENT_REPOSITORY;
    private static EventRepositoryManager INSTANCE = null;

    private EventRepositoryManager() {
    }

    /**
     * Lazy creation with no locking.
     */
    public static EventRepositoryManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EventRepositoryManager();
        }
        return INSTANCE;
    }

    public Repository initEventRepository(ObjectMapper objectMapper, SqLiteHelperAccessor sqLiteHelperAccessor) {
        if (EVENT_REPOSITORY == null) {
            EVENT_REPOSITORY = new EventRepository(objectMapper);
            EVENT_REPOSITORY.register(sqLiteHelperAccessor);
        }
        return EVENT_REPOSITORY;
    }
}
