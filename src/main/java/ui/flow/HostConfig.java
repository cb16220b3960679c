/*
 * Lets the embedding host supply activity state, image caching, web client factories and whether
 * safe areas are ignored.
 */
package ui.flow;

import db.query.PendingResult;
import app.lifecycle2.AppStateTracker;
import support.ClientFactory;
import support.ImageCache;

public interface HostConfig {
    AppStateTracker activityMonitor();

    PendingResult hostingActivityPredicate();

    ImageCache imageCache();

    boolean isIgnoringSafeAreas();

    ClientFactory webChromeClientFactory();

    ClientFactory webViewClientFactory();
}
