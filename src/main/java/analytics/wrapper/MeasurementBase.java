package analytics.wrapper;

import measurement.Measurement;

/**
 * Empty base; each subclass implements every Measurement method itself.
 */
public abstract class MeasurementBase implements Measurement {}
