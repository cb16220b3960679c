/*
 * Declares the basic registry contract: list service names, look up a type by name, and close.
 */
package app.service;

import java.util.Set;

import app.call.CallResult;
import app.types.ServiceType;

public interface ServiceRegistry extends CallResult {
    Set<String> getServiceNames();

    ServiceType serviceType(String name);

    @Override
    void close();

    ServiceRegistryCompanion Companion = ServiceRegistryCompanion.INSTANCE;
}
