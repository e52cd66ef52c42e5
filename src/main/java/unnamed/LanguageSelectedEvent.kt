package unnamed

import com.global.foodpanda.android.data.models.Language

/**
 * Posted when the user picks a language.
 */
class LanguageSelectedEvent(val language: Language)
