package unnamed

import com.global.foodpanda.android.mvvm.data.models.RxMenu

/**
 * An event carrying an RxMenu, passed to KeyHolder as its held value.
 */
class RxMenuEvent(rxMenu: RxMenu) : KeyHolder<RxMenu>(rxMenu)
