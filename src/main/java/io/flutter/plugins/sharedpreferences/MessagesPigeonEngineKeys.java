/*
 * Maps a Flutter engine or plugin binding to a long key that stays the same for that object. It
 * uses the engine id when it is nonzero and otherwise creates negative synthetic keys per binary
 * messenger. The public keyOf methods and the messenger helper lock INSTANCE, and the weak maps
 * release an entry once its key object is no longer referenced elsewhere.
 */
package io.flutter.plugins.sharedpreferences;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.lang.reflect.Method;
import java.util.WeakHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

final class MessagesPigeonEngineKeys {

  private MessagesPigeonEngineKeys() {}

  public static final long NO_KEY = Long.MIN_VALUE;

  /**
   * Counts down from -1, so synthetic keys are always negative and each messenger gets a new one,
   * even after an earlier messenger has been collected.
   */
  private static long nextSyntheticKey = -1L;

  private static final Lazy<Method> getEngineIdMethodDelegate = LazyKt.lazy(MessagesPigeonEngineKeys::findEngineIdMethod);
  private static final WeakHashMap<Object, Long> messengerKeys = new WeakHashMap<>();
  private static final WeakHashMap<FlutterPlugin.FlutterPluginBinding, Long> bindingKeys = new WeakHashMap<>();

  private synchronized long keyOfMessenger(Object bm) {
    Long k = messengerKeys.get(bm);
    if (k == null) {
      k = nextSyntheticKey--;
      messengerKeys.put(bm, k);
    }
    return k;
  }

  public final synchronized long keyOf(FlutterEngine flutterEngine) {
    long engineId = flutterEngine.getEngineId();
    if (engineId == 0L) {
      return keyOfMessenger(flutterEngine.getDartExecutor());
    }
    // Recording the engine id under its executor makes later messenger lookups of that same object
    // return the engine id, not a synthetic key.
    messengerKeys.put(flutterEngine.getDartExecutor(), engineId);
    return engineId;
  }

  private long computeKey(FlutterPlugin.FlutterPluginBinding binding) {
    Method m = loadEngineIdMethod();
    if (m != null) {
      try {
        Long id = (Long) m.invoke(binding);
        // A zero id, a null result (its unboxing throws inside the try) or a missing method all
        // end in the messenger key.
        if (id != 0L) {
          return id;
        }
      } catch (Exception ignored) {
        // Fall back to the messenger-backed stable key below.
      }
    }
    return keyOfMessenger(binding.getBinaryMessenger());
  }

  public final synchronized long keyOf(FlutterPlugin.FlutterPluginBinding binding) {
    Long k = bindingKeys.get(binding);
    if (k == null) {
      // Caching per binding means reflection and the messenger lookup run at most once for each
      // binding.
      k = INSTANCE.computeKey(binding);
      bindingKeys.put(binding, k);
    }
    return k;
  }

  static Method findEngineIdMethod() {
    try {
      return FlutterPlugin.FlutterPluginBinding.class.getMethod("getEngineId");
    } catch (Exception ignored) {
      return null;
    }
  }

  private Method loadEngineIdMethod() {
    return getEngineIdMethodDelegate.getValue();
  }

  public static final MessagesPigeonEngineKeys INSTANCE = new MessagesPigeonEngineKeys();
}
