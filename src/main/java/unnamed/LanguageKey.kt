/*
 * Key holder for a Language that always passes null to KeyHolder.
 */
package unnamed

import com.global.foodpanda.android.data.models.Language

class LanguageKey protected constructor() : KeyHolder<Language>(null)
