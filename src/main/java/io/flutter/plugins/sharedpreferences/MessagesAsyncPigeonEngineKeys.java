/*
 * Gives each Flutter engine or plugin binding a stable long key. It prefers the engine's own id
 * and otherwise creates a negative synthetic key for each binary messenger. All keyOf calls and
 * the messenger helper lock INSTANCE, and the weak maps let an entry drop once its engine,
 * messenger or binding is no longer referenced elsewhere.
 */
package io.flutter.plugins.sharedpreferences;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.lang.reflect.Method;
import java.util.WeakHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

final class MessagesAsyncPigeonEngineKeys {

  private MessagesAsyncPigeonEngineKeys() {}

  public static final long NO_KEY = Long.MIN_VALUE;

  /**
   * Synthetic keys count down from -1: the first messenger gets -1, the next -2. The counter never
   * goes back up, so a key is not handed out again after its messenger is collected.
   */
  private static long nextSyntheticKey = -1L;

  private static final Lazy<Method> getEngineIdMethodDelegate = LazyKt.lazy(MessagesAsyncPigeonEngineKeys::findEngineIdMethod);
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
    // Storing the engine id against its executor means a later messenger lookup for that same
    // object returns this id instead of creating a synthetic key.
    messengerKeys.put(flutterEngine.getDartExecutor(), engineId);
    return engineId;
  }

  private long computeKey(FlutterPlugin.FlutterPluginBinding binding) {
    Method m = loadEngineIdMethod();
    if (m != null) {
      try {
        Long id = (Long) m.invoke(binding);
        // A zero id, a null result (the unboxing then throws) or a missing method all fall through
        // to the messenger key.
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
      // The result is cached per binding, so the reflective lookup runs at most once for each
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

  public static final MessagesAsyncPigeonEngineKeys INSTANCE = new MessagesAsyncPigeonEngineKeys();
}
