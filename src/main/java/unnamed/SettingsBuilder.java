/*
 * Builder over j35, started by passing j35.E() to the xk9 superclass.
 */
package unnamed;

public final class SettingsBuilder extends xk9<j35, SettingsBuilder> implements mm9 {
    public SettingsBuilder(p15 marker) {
        super(j35.E());
    }
}
