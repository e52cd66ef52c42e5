/*
 * Gives a kotlinx.coroutines Job a distinct type without adding any members.
 */
package unnamed

import kotlinx.coroutines.Job

interface JobMarker : Job
