/*
 * Declares a service registry that also sets and clears timeouts by integer id, logs tagged
 * messages with an optional throwable, and reports leaked services.
 */
package app.service;

import java.util.Set;

import app.call.CallResult;
import app.types.ServiceType;

public interface ServiceMonitor extends ServiceRegistry, CallResult {
    void setTimeout(int id, int time);

    void log(String tag, String message, Throwable throwable);

    void clearTimeout(int id);

    void serviceLeaked(String message);

    @Override
    ServiceType serviceType(String name);

    @Override
    Set getServiceNames();

    @Override
    void close();

    PlaybackManager Companion = PlaybackManager.INSTANCE;
}
