/*
 * Checks how ComponentTask dispatches on its third constructor argument. With 0 it fills an
 * OptionalProvider with the given Provider, with 1 it adds the Provider to a LazySet, and with 2
 * it delivers an Event to the handler of a map entry that pairs the handler with an Executor. Each
 * test builds a task, runs it directly or through an executor, and reads the effect back through
 * the target's get or the recorded events.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.junit.Test;

public class ComponentTaskTest {
    private final Provider<String> provider = () -> "auth";

    @Test
    public void typeZeroFillsTheOptionalProvider() {
        OptionalProvider<String> optional = new OptionalProvider<>();
        // The OptionalProvider has no delegate until a type-0 task runs, so get gives null before
        // that.
        assertNull(optional.get());
        new ComponentTask(optional, provider, 0).run();
        assertEquals("auth", optional.get());
    }

    @Test
    public void typeOneAddsTheProviderToTheLazySet() {
        LazySet<String> set = new LazySet<>();
        new ComponentTask(set, provider, 1).run();
        new ComponentTask(set, (Provider<String>) () -> "storage", 1).run();
        // LazySet.get gathers each added provider's value into a HashSet, so the order of the adds
        // does not matter.
        assertEquals(Set.of("auth", "storage"), set.get());
    }

    @Test
    public void otherTypesDeliverTheEventToTheEntrysSubscriber() {
        List<Event<String>> handled = new ArrayList<>();
        EventHandler<String> subscriber = handled::add;
        // A direct executor runs the task on the calling thread, so handled is filled by the time
        // execute returns. The same executor is the entry's value.
        Executor executor = Runnable::run;
        Map.Entry<EventHandler<String>, Executor> entry = new AbstractMap.SimpleEntry<>(subscriber, executor);
        Event<String> event = new Event<>("signed in");
        executor.execute(new ComponentTask(entry, event, 2));
        assertEquals(1, handled.size());
        // assertSame checks that the subscriber receives the very Event object that was passed in.
        assertSame(event, handled.get(0));
    }

    @Test
    public void argumentsThatDoNotMatchTheTypeThrowClassCastException() {
        Event<String> event = new Event<>("signed in");
        // Each line gives the chosen type an argument it cannot cast: a LazySet for type 0, an
        // OptionalProvider for type 1, a Provider in place of the entry for type 2, and an Event
        // in place of the Provider for type 0.
        assertThrows(ClassCastException.class, () -> new ComponentTask(new LazySet<String>(), provider, 0).run());
        assertThrows(ClassCastException.class, () -> new ComponentTask(new OptionalProvider<String>(), provider, 1).run());
        assertThrows(ClassCastException.class, () -> new ComponentTask(provider, event, 2).run());
        assertThrows(ClassCastException.class, () -> new ComponentTask(new OptionalProvider<String>(), event, 0).run());
    }
}
