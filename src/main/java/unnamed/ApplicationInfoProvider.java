/*
 * Factory that reads the ApplicationInfo from the provided Context on each get call and passes it
 * through Preconditions2.checkNotNull before returning it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class ApplicationInfoProvider implements ComponentFactory<ApplicationInfo> {
    @Override
    public final ApplicationInfo get() {
        ApplicationInfo applicationInfo = this.contextProvider.get().getApplicationInfo();
        Preconditions2.checkNotNull(applicationInfo);
        return applicationInfo;
    }

    public ApplicationInfoProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public final Provider<Context> contextProvider;
}
