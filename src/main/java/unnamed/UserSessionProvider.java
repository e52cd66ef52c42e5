/*
 * Builds a new sp7 on each zzb call from a String and a SettingsSource drawn from the two
 * providers, in that order.
 */
package unnamed;

public final class UserSessionProvider implements ComponentFactory {
    public final nr9<String> nameProvider;
    public final nr9<SettingsSource> userProvider;

    public UserSessionProvider(nr9<String> nameProvider, nr9<SettingsSource> userProvider) {
        this.nameProvider = nameProvider;
        this.userProvider = userProvider;
    }

    @Override // unnamed.ComponentFactory
    public final Object zzb() {
        String username = this.nameProvider.zzb();
        SettingsSource user = this.userProvider.zzb();
        return new sp7(username, user);
    }
}
