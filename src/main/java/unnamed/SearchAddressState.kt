package unnamed

/**
 * Passes the search address straight to KeyHolder and adds no members.
 */
class SearchAddressState(searchAddress: SearchAddress) :
    KeyHolder<SearchAddress>(searchAddress)
