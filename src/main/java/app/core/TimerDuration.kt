package app.core

/**
 * The sleep-timer lengths offered in the player's timer sheet.
 */
enum class TimerDuration(val durationMs: Long) {
    FiveMinutes(5 * 60_000L),
    TenMinutes(10 * 60_000L),
    FifteenMinutes(15 * 60_000L),
    ThirtyMinutes(30 * 60_000L),
    FortyFiveMinutes(45 * 60_000L),
    OneHour(60 * 60_000L)
}
