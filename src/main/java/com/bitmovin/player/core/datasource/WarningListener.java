/*
 * Forwards a source warning code and message to one of two static handlers, picked by the type
 * given at construction.
 */
package com.bitmovin.player.core.datasource;

import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.core.source2.ManagedSource;

public final class WarningListener implements com.bitmovin.player.core.deficiency.SourceWarningListener {
    public final int type;
    public final Object receiver;

    @Override // com.bitmovin.player.core.deficiency.SourceWarningListener
    public final void onSourceWarning(SourceWarningCode sourceWarningCode, String message) {
        // Type 0 sends the warning to DataSourceFactoryHolderProvider, with the receiver cast to a
        // ManagedSource. Any other type goes to DefaultMediaSourceFactoryProvider, so the receiver
        // must match or the cast throws.
        switch (this.type) {
            case 0:
                DataSourceFactoryHolderProvider.reportWarning((ManagedSource) this.receiver, sourceWarningCode, message);
                return;
            default:
                DefaultMediaSourceFactoryProvider.emitWarning((DefaultMediaSourceFactoryProvider) this.receiver, sourceWarningCode, message);
                return;
        }
    }

    public WarningListener(Object receiver, int type) {
        this.type = type;
        this.receiver = receiver;
    }
}
