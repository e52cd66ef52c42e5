package unnamed

/**
 * Thin wrappers over AppPreferences; nothing here sets first access or location back to true.
 */
class PreferenceFlags {
  companion object {
    fun isFirstAccess(): Boolean {
      return AppPreferences.isFirstAccess()
    }

    fun isOnBoardingLogin(): Boolean {
      return AppPreferences.isOnBoardingLogin
    }

    fun clearFirstAccess() {
      AppPreferences.setFirstAccess(false)
    }

    fun setOnBoardingLogin(isLoginBoarding: Boolean) {
      AppPreferences.setOnBoardingLogin(isLoginBoarding)
    }

    fun disableLocation() {
      AppPreferences.enableLocation = false
    }

    fun isFlagEnabled(): Boolean {
      return AppPreferences.enableLocation
    }

    /**
     * Onboarding is shown on the first access, until the start screens are left.
     */
    fun shouldShowOnboarding(): Boolean {
      return isFirstAccess()
    }

  }
}
