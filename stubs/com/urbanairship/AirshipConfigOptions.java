// Stand-in for Airship's configuration (com.urbanairship.android:urbanairship-core): the app's keys,
// site and notification look, as the app's Autopilot builds them.
package com.urbanairship;

public final class AirshipConfigOptions {

    public final String appKey;
    public final String appSecret;
    public final boolean inProduction;
    public final int notificationIcon;
    public final int notificationAccentColor;
    public final String site;
    public final String[] urlAllowList;

    private AirshipConfigOptions(Builder b) {
        inProduction = b.inProduction;
        appKey = inProduction ? b.productionAppKey : b.developmentAppKey;
        appSecret = inProduction ? b.productionAppSecret : b.developmentAppSecret;
        notificationIcon = b.notificationIcon;
        notificationAccentColor = b.notificationAccentColor;
        site = b.site;
        urlAllowList = b.urlAllowList;
    }

    /**
     * This builder offers only these few setters, and build() makes the options from them as set;
     * Airship's builder has many more, such as the development and production log levels.
     */
    public static final class Builder {
        private String developmentAppKey, developmentAppSecret, productionAppKey, productionAppSecret, site = "US";
        private boolean inProduction;
        private int notificationIcon, notificationAccentColor;
        private String[] urlAllowList = new String[0];

        public Builder setDevelopmentAppKey(String key) {
            developmentAppKey = key;
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            developmentAppSecret = secret;
            return this;
        }

        public Builder setProductionAppKey(String key) {
            productionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            productionAppSecret = secret;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            notificationIcon = icon;
            return this;
        }

        public Builder setNotificationAccentColor(int color) {
            notificationAccentColor = color;
            return this;
        }

        public Builder setSite(String site) {
            this.site = site;
            return this;
        }

        public Builder setUrlAllowList(String[] urlAllowList) {
            this.urlAllowList = urlAllowList;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
