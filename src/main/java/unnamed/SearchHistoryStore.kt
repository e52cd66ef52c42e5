package unnamed

import com.global.foodpanda.android.JumiaFoodApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.LinkedList

/**
 * The customer's recent search queries, newest first, kept in the app's preferences.
 */
object SearchHistoryStore {
    private const val KEY = "search_history"
    private const val MAX_QUERIES = 10
    private val gson = Gson()

    fun loadHistory(): LinkedList<String> {
        val json = JumiaFoodApplication.appPreferences().getString(KEY, null) ?: return LinkedList()
        return gson.fromJson(json, object : TypeToken<LinkedList<String>>() {}.type) ?: LinkedList()
    }

    fun saveHistory(history: LinkedList<String>) {
        JumiaFoodApplication.appPreferences().edit().putString(KEY, gson.toJson(history)).apply()
    }

    /**
     * The query moves to the front; the oldest queries drop out past the limit.
     */
    fun saveQuery(query: String?) {
        if (query.isNullOrBlank()) return
        val history = loadHistory()
        history.remove(query)
        history.addFirst(query)
        while (history.size > MAX_QUERIES) history.removeLast()
        saveHistory(history)
    }
}
