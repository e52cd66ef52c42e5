package unnamed;

/**
 * Supplies a Token by asking the provider for its current Dependency on each get and returning
 * that dependency's token; module is stored but not read here.
 */
public final class TokenProviderAdapter implements ComponentFactory<Token> {
    public final Module module;
    public final InstanceProvider<Dependency> provider;

    public TokenProviderAdapter(Module module, InstanceProvider<Dependency> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Token get() {
        final Token token = this.provider.get().getToken();
        return token;
    }
}
