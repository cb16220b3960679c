/*
 * Exposes the collect domain, the path and an integer site id.
 */
package app.analytics;

public interface CollectConfig {
    String getCollectDomain();

    String getPath();

    int getSite();
}
