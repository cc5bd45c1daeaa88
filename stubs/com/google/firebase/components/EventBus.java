/*
 * Stand-in for Firebase's EventBus: delivery of an event to one subscriber, whose entry pairs it
 * with the Executor that runs the delivery.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;
import java.util.concurrent.Executor;

final class EventBus {
    private EventBus() {
    }

    static <T> void a(Map.Entry<EventHandler<T>, Executor> entry, Event<T> event) {
        entry.getKey().handle(event);
    }
}
