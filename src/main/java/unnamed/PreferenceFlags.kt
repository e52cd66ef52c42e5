/*
 * Exposes static getters and setters for onboarding, first-access and location flags kept in
 * AppPreferences. Several methods are alternate names for the same stored value, so a change made
 * through one name changes what the others read. The onboarding and map-selection flags are raw
 * boolean keys that read as true until written.
 */
package unnamed

class PreferenceFlags {
  companion object {
    fun isFirstAccess(): Boolean {
      return AppPreferences.isFirstAccess()
    }

    /**
     * Reads the same first-access flag as isFirstAccess.
     */
    fun isFlagSet(): Boolean {
      return AppPreferences.isFirstAccess()
    }

    fun isOnBoardingLogin(): Boolean {
      return AppPreferences.isOnBoardingLogin
    }

    /**
     * Reads the same value as isOnBoardingLogin.
     */
    fun isLocationRequired(): Boolean {
      return AppPreferences.isOnBoardingLogin
    }

    fun clearFirstAccess() {
      AppPreferences.setFirstAccess(false)
    }

    fun clearFlag() {
      // Makes the same write as clearFirstAccess, so it also makes shouldShowOnboarding false.
      AppPreferences.setFirstAccess(false)
    }

    fun setOnBoardingLogin(isLoginBoarding: Boolean) {
      AppPreferences.setOnBoardingLogin(isLoginBoarding)
    }

    fun disableLocation() {
      AppPreferences.enableLocation = false
    }

    fun clearEnableLocationFlag() {
      // Makes the same write as disableLocation.
      AppPreferences.enableLocation = false
    }

    fun isFlagEnabled(): Boolean {
      return AppPreferences.enableLocation
    }

    fun isEnableLocationPending(): Boolean {
      // Reads the same value as isFlagEnabled.
      return AppPreferences.enableLocation
    }

    fun setLocationFlag(flag: Boolean) {
      AppPreferences.enableLocation = flag
    }

    /**
     * Onboarding is shown on the first access, until the start screens are left or clearShowOnboarding
     * runs.
     */
    fun shouldShowOnboarding(): Boolean {
      // Both conditions must hold, so clearing either the first-access flag or the show_onboarding
      // key hides onboarding.
      return isFirstAccess() && AppPreferences.preferences.readBoolean("show_onboarding", true)
    }

    fun clearShowOnboarding() {
      AppPreferences.preferences.writeBoolean("show_onboarding", false)
    }

    // A located address opens the map selection until a push deep link opens the app.
    fun shouldOpenMapsSelection(): Boolean {
      return AppPreferences.preferences.readBoolean("open_maps_selection", true)
    }

    fun clearOpenMapsSelection() {
      AppPreferences.preferences.writeBoolean("open_maps_selection", false)
    }

  }
}
