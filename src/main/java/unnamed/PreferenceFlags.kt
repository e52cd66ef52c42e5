package unnamed

/**
 * Thin wrappers over AppPreferences; nothing here sets first access or location back to true.
 */
class PreferenceFlags {
  companion object {
    fun isFirstAccess(): Boolean {
      return AppPreferences.isFirstAccess
    }

    fun isOnBoardingLogin(): Boolean {
      return AppPreferences.isOnBoardingLogin
    }

    fun clearFirstAccess() {
      AppPreferences.isFirstAccess = false
    }

    fun setOnBoardingLogin(isLoginBoarding: Boolean) {
      AppPreferences.isOnBoardingLogin = isLoginBoarding
    }

    fun disableLocation() {
      AppPreferences.enableLocation = false
    }

    fun isFlagEnabled(): Boolean {
      return AppPreferences.isFlagEnabled
    }

  }
}
