/*
 * Settings contract for messaging: a displayAsapEnabled flag plus three replaceable function hooks
 * (custom message converter, message extender, schedule extender) whose setters accept null.
 */
package app.messaging;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public interface MessagingConfig {
    Function1 getCustomMessageConverter();

    boolean getDisplayAsapEnabled();

    Function1 getMessageExtender();

    Function1 getScheduleExtender();

    void setCustomMessageConverter(@Nullable Function1 converter);

    void setDisplayAsapEnabled(boolean enabled);

    void setMessageExtender(@Nullable Function1 extender);

    void setScheduleExtender(@Nullable Function1 extender);
}
