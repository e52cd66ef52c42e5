package unnamed

/**
 * Thin wrappers over AppPreferences; nothing here sets first access or location back to true.
 */
class PreferenceFlags {
  companion object {
    fun isFlagSet(): Boolean {
      return AppPreferences.isFirstAccess()
    }

    fun isLocationRequired(): Boolean {
      return AppPreferences.isOnBoardingLogin
    }

    fun clearFlag() {
      AppPreferences.setFirstAccess(false)
    }

    fun setOnBoardingLogin(isLoginBoarding: Boolean) {
      AppPreferences.setOnBoardingLogin(isLoginBoarding)
    }

    fun clearEnableLocationFlag() {
      AppPreferences.enableLocation = false
    }

    fun isEnableLocationPending(): Boolean {
      return AppPreferences.enableLocation
    }

    fun setLocationFlag(flag: Boolean) {
      AppPreferences.enableLocation = flag
    }

    // The onboarding shows on the first access (until the start screens are left), unless it was
    // completed or a push deep link opened the app.
    fun shouldShowOnboarding(): Boolean {
      return isFlagSet() && AppPreferences.preferences.readBoolean("show_onboarding", true)
    }

    fun clearFlagS1() {
      AppPreferences.preferences.writeBoolean("show_onboarding", false)
    }

    // A located address opens the map selection until a push deep link opens the app.
    fun shouldOpenMapsSelection(): Boolean {
      return AppPreferences.preferences.readBoolean("open_maps_selection", true)
    }

    fun clearFlagU1() {
      AppPreferences.preferences.writeBoolean("open_maps_selection", false)
    }

  }
}
