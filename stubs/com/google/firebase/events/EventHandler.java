/*
 * Stand-in for Firebase's EventHandler: the subscriber that an event is delivered to.
 */
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
