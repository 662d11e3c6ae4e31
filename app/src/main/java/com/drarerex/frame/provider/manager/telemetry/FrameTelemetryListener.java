package com.drarerex.frame.provider.manager.telemetry;

/**
 * Receiver of the app's usage events; the app supplies the implementation.
 */
public interface FrameTelemetryListener {
}
