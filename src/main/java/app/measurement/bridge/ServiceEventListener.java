/*
 * Gives V0_2 a name in this package without adding any members.
 */
package app.measurement.bridge;

import Va.V0_2;

public interface ServiceEventListener extends V0_2 {
}
