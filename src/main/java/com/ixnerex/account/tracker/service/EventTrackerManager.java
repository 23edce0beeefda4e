/*
 * Single shared entry point that queues events, stores them and sends them in batches. init wires
 * the repository and sender once. trackEvent hands each event to EventTrackerService, which calls
 * saveEvent and then either sendEvents or a scheduled job on a background thread. saveEvent and
 * sendEvents lock the same instance, so no event can be saved between the read and the delete in
 * sendEvents and then be lost unsent.
 */
package com.ixnerex.account.tracker.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.WorkerThread;

import com.ixnerex.account.tracker.domain.Event;
import com.ixnerex.account.tracker.exception.RepositoryNotInitializedException;
import com.ixnerex.account.tracker.persistance.EventRepositoryManager;
import com.ixnerex.account.tracker.persistance.Repository;
import com.ixnerex.account.tracker.persistance.SqLiteHelperAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager para el registro de eventos que deben ser trackeados. Dicho manager se encarga tanto de la persistencia como de
 * la ejecución del envío de los eventos a través de {@link com.ixnerex.account.tracker.service.EventSender}.
 *
 * La ejeción de dicho manager debe ser en un thread diferente al UI.
 */
public class EventTrackerManager {

    private static EventTrackerManager INSTANCE = null;

    private EventSender eventSender;
    private Repository eventRepository;

    private EventTrackerManager() {
    }

    public static EventTrackerManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EventTrackerManager();
        }
        return INSTANCE;
    }

    /**
     * Only the first call takes effect. Once a repository exists, later calls are ignored, even
     * when they pass a different sender.
     */
    public void init(SqLiteHelperAccessor sqLiteHelperAccessor, ObjectMapper objectMapper, EventSender eventSender) {
        if (eventRepository == null) {
            this.eventRepository = EventRepositoryManager.getInstance().initEventRepository(objectMapper, sqLiteHelperAccessor);
            this.eventSender = eventSender;
        }
    }

    public void trackEvent(Context context, Event event, Boolean isCritical) {
        Intent intent = new Intent(context, EventTrackerService.class);
        // The event goes in as a Serializable extra, which the service reads back with
        // getSerializableExtra.
        intent.putExtra(EventTrackerService.EVENT, event);
        intent.putExtra(EventTrackerService.IS_CRITICAL_EVENT, isCritical);
        context.startService(intent);
    }

    @WorkerThread
    /*package*/ synchronized boolean sendEvents() {
        if (eventRepository == null) {
            throw new RepositoryNotInitializedException();
        }
        boolean dataSync = true;
        List<Event> eventList = new ArrayList<>();
        eventList.addAll(eventRepository.getAll());
        // With nothing stored or no sender, the method reports true without sending, so an empty
        // table ends the job as successful. If the sender returns false, every stored event stays
        // for the next attempt.
        if (!eventList.isEmpty() && eventSender != null) {
            dataSync = eventSender.sendEvents(eventList);
            if (dataSync) {
                eventRepository.removeAll();
            }
        }
        return dataSync;
    }

    @WorkerThread
    /*package*/ synchronized void saveEvent(Event event) {
        eventRepository.save(event);
    }
}
