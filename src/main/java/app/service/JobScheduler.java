/*
 * Declares a service registry that can also run a job identified by an integer id.
 */
package app.service;

import java.util.Set;

import app.call.CallResult;
import app.types.ServiceType;

public interface JobScheduler extends ServiceRegistry, CallResult {
    void runJob(int id);

    @Override
    ServiceType serviceType(String name);

    @Override
    Set getServiceNames();

    @Override
    void close();

    SortActionHandler Companion = SortActionHandler.INSTANCE;
}
