/*
 * Receives reporting events and visibility changes given as two flags.
 */
package ui.flow;

import reporting.ReportingEvent;

public interface VisibilityReportListener {
    void onVisibilityChanged(boolean z, boolean z2);

    void report(ReportingEvent reportingEvent);
}
