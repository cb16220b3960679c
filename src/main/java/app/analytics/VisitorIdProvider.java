/*
 * Combines the two visitor-id sources in an IdProviderPair, asking the primary first and falling
 * back to the other.
 */
package app.analytics;

import visitor.VisitorIdSource;

public final class VisitorIdProvider implements VisitorIdSource {
    public final IdProviderPair providers;

    public VisitorIdProvider(IdProviderPair idProviderPair) {
        this.providers = idProviderPair;
    }

    @Override
    public final String getVisitorId() {
        IdProviderPair idProviderPair = this.providers;
        String visitorId = idProviderPair.primary.getVisitorId();
        // Only a null id from the primary triggers the fallback call.
        return visitorId == null ? idProviderPair.fallback.getVisitorId() : visitorId;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() {
        IdProviderPair idProviderPair = this.providers;
        // Limit-ad-tracking counts as on if either source reports it, and the fallback is not
        // asked when the primary already returns true.
        return idProviderPair.primary.isLimitAdTrackingEnabled() || idProviderPair.fallback.isLimitAdTrackingEnabled();
    }
}
