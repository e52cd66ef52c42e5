/*
 * Supplies URI rules: the default set is a single ConstantRule(0), and getRules passes this
 * provider, the URI and headers to UriRuleProviderDefaults.getRules.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class UriRuleSetProvider
        implements UriRuleProvider {
    public static final UriRuleSetProvider INSTANCE = new UriRuleSetProvider();

    @Override
    public final UriRule[] getDefaultRules() {
        UriRuleProvider factory = ConstantRule.FACTORY;
        return new UriRule[]{new ConstantRule(0)};
    }

    @Override
    public final UriRule[] getRules(Uri uri, Map headers) {
        return UriRuleProviderDefaults.getRules(this, uri, headers);
    }
}
