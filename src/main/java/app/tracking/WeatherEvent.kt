package app.tracking

/**
 * Event ids of the weather notice time dialog: WEATHER_SELECT, sent with the chosen time.
 */
enum class WeatherEvent {
    WEATHER_SELECT
}
