package unnamed

/** The login-state view model that HomeActivity names AccountLoginViewModel. */
typealias AccountLoginViewModel = ConfigChangeObserver
