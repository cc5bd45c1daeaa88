/*
 * Packs one of three deferred calls into a single Runnable so it can be handed to an executor,
 * holding two untyped arguments and an int selector; run casts the arguments back and dispatches
 * on the selector.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ComponentTask implements Runnable {
    // Selects which task to run: 0 and 1 are provider updates, anything else is an event delivery.
    public final int type;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ComponentRuntime.b((OptionalProvider) first, (Provider) second);
                return;
            case 1:
                ComponentRuntime.d((LazySet) first, (Provider) second);
                return;
            default:
                EventBus.a((Map.Entry) first, (Event) second);
                return;
        }
    }

    /**
     * Unlike the field order, type comes last here. first and second must have the types run casts
     * them to for that type, or run throws ClassCastException.
     */
    public ComponentTask(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
}
