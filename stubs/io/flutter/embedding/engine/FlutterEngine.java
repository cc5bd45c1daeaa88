/*
 * Stand-in for Flutter's FlutterEngine: an id and the DartExecutor through which the Dart side's
 * messages pass.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
  private final long engineId;
  private final DartExecutor dartExecutor = new DartExecutor();

  public FlutterEngine(long engineId) {
    this.engineId = engineId;
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public long getEngineId() {
    return engineId;
  }
}
