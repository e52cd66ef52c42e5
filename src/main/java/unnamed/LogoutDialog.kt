package unnamed

/** The log-out confirmation that HomeActivity names LogoutDialog. */
typealias LogoutDialog = LogOutConfirmationDialog
