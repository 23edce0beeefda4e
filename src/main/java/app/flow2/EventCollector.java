/*
 * Casts each emitted value to HomeEvent, so another type throws ClassCastException, then returns
 * Unit at once without suspending.
 */
package app.flow2;

import app.home2.HomeEvent;

import lang.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector that ignores the emitted events
 */
public final class EventCollector implements FlowCollector {
    @Override
    public final Object emit(Object o, Continuation continuation) {
        HomeEvent value = (HomeEvent) o;
        return Unit.INSTANCE;
    }
}
