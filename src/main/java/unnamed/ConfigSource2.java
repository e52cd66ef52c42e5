/*
 * Abstract ParamProvider; the host is not kept, and subclasses supply createMap.
 */
package unnamed;

import java.util.Map;

public abstract class ConfigSource2 implements ParamProvider {
    public ConfigSource2(ConfigHost host) {
    }
    public abstract Map createMap(boolean flag);
}
