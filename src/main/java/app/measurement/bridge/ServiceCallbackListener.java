/*
 * Gives W0_2 a name in this package without adding any members.
 */
package app.measurement.bridge;

import Va.W0_2;

public interface ServiceCallbackListener extends W0_2 {
}
