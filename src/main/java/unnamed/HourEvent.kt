package unnamed

/**
 * An event carrying an hour string, passed to KeyHolder as its held value.
 */
class HourEvent(hour: String) : KeyHolder<String>(hour)
