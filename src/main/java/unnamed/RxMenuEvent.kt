package unnamed

/**
 * Event carrying one RxMenu, handed unchanged to the KeyHolder constructor.
 */
class RxMenuEvent(rxMenu: RxMenu) : KeyHolder<RxMenu>(rxMenu)
