/*
 * Shows a list of LocalEvent alerts inside an indefinite Snackbar: the Snackbar's own background
 * is made transparent, and an inflated layout holding a RecyclerView is added to it. showAlert
 * creates the Snackbar and stores a copy of the events in AppPreferences. Only when the list is
 * non-empty does it hand off to showAlertSnackbar, which sets padding, duration and animation,
 * wires up the list and shows it. The snackbar field keeps the most recently created Snackbar so
 * dismissSnackbar can close it, and touching the list dismisses it too.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.events.LocalEvent
import com.google.android.material.snackbar.Snackbar
import com.jumiafood.android.R

class DarkstoreAlertSnackbar {

    var snackbar: Snackbar? = null

    /**
     * Only ACTION_DOWN dismisses, so the first touch closes the alert; returning false leaves the
     * event unconsumed so the RecyclerView still receives it.
     */
    fun dismissOnTouchDown(snackbar: Snackbar?, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN)
            snackbar?.dismiss()
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupAlertList(
        list: ArrayList<LocalEvent>,
        recyclerView: RecyclerView,
        snackbar: Snackbar?,
        context: Context
    ) {
        val alertAdapter = EventAlertAdapter(context, list)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = alertAdapter
        recyclerView.setOnTouchListener { v, event -> dismissOnTouchDown(snackbar, v, event) }
    }

    fun showAlert(
        view: View,
        layoutInflater: LayoutInflater,
        context: Context,
        stayVisible: Boolean,
        events: ArrayList<LocalEvent>
    ) {
        // The LENGTH_LONG given here is replaced by LENGTH_INDEFINITE in showAlertSnackbar.
        snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG)

        // A new ArrayList is stored, so later changes to the caller's list do not reach the stored
        // events; this happens even when the list is empty.
        AppPreferences.events = ArrayList<LocalEvent>(events)
        if (events.isNotEmpty()) {
            showAlertSnackbar(events, snackbar, layoutInflater, context, stayVisible)
        }
    }

    fun showAlertSnackbar(
        list: ArrayList<LocalEvent>,
        snackbar: Snackbar?,
        inflater: LayoutInflater,
        context: Context,
        stayVisible: Boolean
    ) {
        snackbar?.run {
            val contentView = inflater.inflate(R.layout.darkstores_alert_layout, null)
            view.setBackgroundColor(Color.TRANSPARENT)
            // The cast assumes the Snackbar's view is a SnackbarLayout; the custom content is
            // later inserted at index 0, ahead of its default children.
            val snackbarLayout = view as Snackbar.SnackbarLayout
            snackbarLayout.setPadding(16, 0, 16, 29);
            duration = Snackbar.LENGTH_INDEFINITE
            animationMode = Snackbar.ANIMATION_MODE_SLIDE
            val connectivityManager = ConnectivityHelper
            // The extra 50dp bottom padding is added only when connected and stayVisible is false.
            if (connectivityManager.getInstance(context).isConnected() && !stayVisible) {
                contentView.findViewById<View>(R.id.root).setPadding(0, 0, 0, 50.dpToPixelsInt(context))
            }
            val rv = contentView.findViewById<RecyclerView>(R.id.alerts_rv)
            setupAlertList(list, rv, snackbar, context)
            snackbarLayout.addView(contentView, 0)
            show()
            // Connectivity is checked again after show(); the alert preference is set to false
            // only in the stayVisible-and-offline case.
            if (stayVisible && !connectivityManager.getInstance(context).isConnected())
                AppPreferences.setDarkstoresEventAlert(false)
        }
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
    }
}
