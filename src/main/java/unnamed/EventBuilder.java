/*
 * Builds analytics events from a base event plus app and device snapshots supplied by Config2, and
 * fills in user fields on request. createEvent copies the base event, merges the two snapshots and
 * then applies defaults. populateFields adds a client ID when one is missing and, only when
 * includeUser is set, the ad ID and ad targeting. replaceUrl leaves exactly one URL filter for the
 * given URI on the base event.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;

import java.util.ListIterator;

@VisibleForTesting
public class EventBuilder extends EventBuilderBase<EventBuilder> {
    public final Config2 config;
    public boolean includeUser;

    @VisibleForTesting
    public EventBuilder(Config2 config) {
        super(config.getService(), config.getClock());
        this.config = config;
    }

    @Override
    public final void populateFields(Event event) {
        UserInfo userInfo = event.getOrCreate(UserInfo.class);
        if (TextUtils.isEmpty(userInfo.getClientId())) {
            userInfo.setClientId(this.config.getClientIdSource().getClientId());
        }

        // Ad fields are filled only when the ad ID is empty, so an ad ID already on the event is
        // kept together with its targeting value.
        if (this.includeUser && TextUtils.isEmpty(userInfo.getAdId())) {
            Settings2 settings = this.config.getAdSettings();
            userInfo.setAdId(settings.getAdId());
            userInfo.setAdTargeting(settings.getAdTargeting());
        }
    }

    @Override
    public final Event createEvent() {
        Event event = baseEvent.copy();
        event.merge(this.config.getAppData().snapshot());
        event.merge(this.config.getDeviceData().snapshot());
        this.applyDefaults(event);
        return event;
    }

    public final void replaceUrl(String url) {
        Preconditions.checkNotEmpty(url);
        Uri uri = UriFilter.toUri(url);
        ListIterator<UrlFilter> iterator = this.baseEvent.getUrlFilters().listIterator();

        // Every existing filter whose URI equals the new one is removed before the new filter is
        // added; for example, two filters for the same URI become one new filter.
        while (iterator.hasNext()) {
            if (uri.equals(iterator.next().getUri())) {
                iterator.remove();
            }
        }

        baseEvent.getUrlFilters().add(new UriFilter(this.config, url));
    }

    public final void setIncludeUser(boolean includeUser) {
        this.includeUser = includeUser;
    }

    @VisibleForTesting
    public final Config2 getConfig() {
        return this.config;
    }
}
