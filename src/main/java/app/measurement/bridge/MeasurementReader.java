/*
 * Declares the l1_2 contract plus typed getters for user properties and single Boolean, Integer,
 * String, Long and Double values.
 */
package app.measurement.bridge;

import Va.l1_2;

import java.util.Map;

public abstract class MeasurementReader implements l1_2 {
    public abstract Map getUserProperties(boolean z);

    public abstract Boolean getBoolean();

    public abstract Integer getInteger();

    public abstract String getString();

    public abstract Long getLong();

    public abstract Double getDouble();
}
