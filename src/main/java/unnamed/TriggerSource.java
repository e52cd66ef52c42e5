/*
 * Lists the possible origins of a trigger: unknown, the API, a gesture or the debug menu.
 */
package unnamed;

public enum TriggerSource {
    UNKNOWN,
    API,
    GESTURE,
    DEBUG_MENU
}
