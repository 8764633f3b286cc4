package analytics.wrapper;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import measurement.EventListener;
import measurement.Measurement;

/**
 * Passes every call straight to the wrapped Measurement without checks or changes. Return values,
 * nulls and exceptions are therefore whatever the delegate produces.
 */
public final class ForwardingMeasurement extends MeasurementBase {
  public final Measurement delegate;

  public ForwardingMeasurement(Measurement delegate) {
    // Failing at construction means no forwarding method below needs its own null check.
    Objects.requireNonNull(delegate, "null reference");
    this.delegate = delegate;
  }

  @Override
  public final long nextEventId() {
    return delegate.nextEventId();
  }

  @Override
  public final void beginExposure(String name) {
    delegate.beginExposure(name);
  }

  @Override
  public final void clearUserProperty(String origin, String name, Bundle params) {
    delegate.clearUserProperty(origin, name, params);
  }

  /**
   * The delegate's raw List is returned as is; nothing here copies it.
   */
  @Override
  public final List getUserProperties(String origin, String name) {
    return delegate.getUserProperties(origin, name);
  }

  @Override
  public final String getScreenName() {
    return delegate.getScreenName();
  }

  @Override
  public final String getScreenClass() {
    return delegate.getScreenClass();
  }

  @Override
  public final void registerListener(EventListener listener) {
    delegate.registerListener(listener);
  }

  @Override
  public final String getAppId() {
    return delegate.getAppId();
  }

  @Override
  public final String getInstanceId() {
    return delegate.getInstanceId();
  }

  @Override
  public final Map getUserPropertyMap(String origin, String name, boolean includeInternal) {
    return delegate.getUserPropertyMap(origin, name, includeInternal);
  }

  @Override
  public final void endExposure(String name) {
    delegate.endExposure(name);
  }

  @Override
  public final int getMaxUserProperties(String name) {
    return delegate.getMaxUserProperties(name);
  }

  @Override
  public final void setUserProperty(Bundle params) {
    delegate.setUserProperty(params);
  }

  @Override
  public final void unregisterListener(EventListener listener) {
    delegate.unregisterListener(listener);
  }

  @Override
  public final void logEvent(String origin, String name, Bundle params) {
    delegate.logEvent(origin, name, params);
  }
}
