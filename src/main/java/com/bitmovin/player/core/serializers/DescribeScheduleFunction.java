/*
 * A one-argument function that casts its input to Vk.a_2 and returns the result of
 * ScheduleSurrogateSerializer.describeSchedule for it.
 */
package com.bitmovin.player.core.serializers;

import kotlin.jvm.functions.Function1;

public final class DescribeScheduleFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ScheduleSurrogateSerializer.describeSchedule((Vk.a_2) obj);
    }
}
