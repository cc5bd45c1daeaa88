/*
 * Stand-in for Flutter's FlutterPlugin: a binding hands out its engine's DartExecutor as the
 * messenger, and the engine's id.
 */
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
  class FlutterPluginBinding {
    private final FlutterEngine flutterEngine;

    public FlutterPluginBinding(FlutterEngine flutterEngine) {
      this.flutterEngine = flutterEngine;
    }

    public BinaryMessenger getBinaryMessenger() {
      return flutterEngine.getDartExecutor();
    }

    public long getEngineId() {
      return flutterEngine.getEngineId();
    }
  }
}
