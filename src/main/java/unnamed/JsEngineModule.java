/*
 * Its constructor takes a ModuleConfig but keeps nothing from it.
 */
package unnamed;

public final class JsEngineModule implements ModuleInterface {

    public JsEngineModule(ModuleConfig config) {
    }
}
