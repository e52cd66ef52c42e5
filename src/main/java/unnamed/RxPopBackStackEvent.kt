package unnamed

/**
 * The home navigation's "go back one screen": the same event as [BackPressedEvent], which the
 * wallet's page posts when linking ends outside checkout and the web view posts on back.
 */
typealias RxPopBackStackEvent = BackPressedEvent
