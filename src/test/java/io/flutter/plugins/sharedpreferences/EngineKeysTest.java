/*
 * Checks that MessagesPigeonEngineKeys and MessagesAsyncPigeonEngineKeys give an engine, and any
 * plugin binding made from it, the same long key. An engine with a nonzero id is keyed by that id.
 * Engines with id 0 get negative keys handed out one lower each time, and the same key again on
 * every later lookup, whether by engine or by binding.
 */
package io.flutter.plugins.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

import java.util.function.ToLongFunction;

import org.junit.Test;

public class EngineKeysTest {

    /**
     * Both functions come from the same keys object, one looking up by engine and the other by
     * binding, so the checks prove the two paths agree.
     */
    private static void assertKeys(ToLongFunction<FlutterEngine> ofEngine, ToLongFunction<FlutterPluginBinding> ofBinding) {
        FlutterEngine identified = new FlutterEngine(42);
        assertEquals(42, ofEngine.applyAsLong(identified));
        assertEquals(42, ofBinding.applyAsLong(new FlutterPluginBinding(identified)));

        // Engines without an id get a negative key per messenger, counting down and stable on repeat.
        FlutterEngine first = new FlutterEngine(0);
        FlutterEngine second = new FlutterEngine(0);
        long firstKey = ofEngine.applyAsLong(first);
        // The exact value is not fixed here: the test checks only that it is negative and that the
        // next engine's key is one lower.
        assertTrue(firstKey < 0);
        // The second engine is first seen through a binding, which must still take the next key
        // down.
        assertEquals(firstKey - 1, ofBinding.applyAsLong(new FlutterPluginBinding(second)));
        assertEquals(firstKey - 1, ofEngine.applyAsLong(second));
        // Asking again for the first engine returns its original key; no new key is issued.
        assertEquals(firstKey, ofEngine.applyAsLong(first));
        assertEquals(firstKey, ofBinding.applyAsLong(new FlutterPluginBinding(first)));
    }

    @Test
    public void messagesKeysAreOnePerEngineAndItsBindings() {
        // The same method reference is passed twice, and Java picks the keyOf overload that
        // matches each functional interface's argument type.
        assertKeys(MessagesPigeonEngineKeys.INSTANCE::keyOf, MessagesPigeonEngineKeys.INSTANCE::keyOf);
    }

    @Test
    public void messagesAsyncKeysAreOnePerEngineAndItsBindings() {
        assertKeys(MessagesAsyncPigeonEngineKeys.INSTANCE::keyOf, MessagesAsyncPigeonEngineKeys.INSTANCE::keyOf);
    }
}
