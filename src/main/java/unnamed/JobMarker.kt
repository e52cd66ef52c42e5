package unnamed

/**
 * Adds no members; it only tags a type as a Job.
 */
interface JobMarker : Job
