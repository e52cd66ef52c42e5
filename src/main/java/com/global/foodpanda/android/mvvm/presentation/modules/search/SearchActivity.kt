/*
 * Shows a search screen that pairs a custom toolbar with a SearchFragment. onCreate sets the
 * layout, then builds the toolbar, then adds the fragment to the content frame. The toolbar setup
 * inflates a shared toolbar layout and hides its address, basket and logout parts. It shows the
 * default section, a translated title and a back button that calls onBackPressed.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.fragments.restaurant.SearchFragment
import com.jumiafood.android.R
import unnamed.StringResolver

class SearchActivity : FoodPandaActivity() {

    /**
     * setContentView must run first, because both setup steps look up views or a container by id
     * in search_activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.search_activity)
        setupSearchToolbar()
        addSearchFragment()
    }

    fun setupSearchToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.search_activity_toolbar)
        // Inflated against the toolbar with attachToRoot false, so it gets the toolbar's layout
        // params but is only attached by the explicit addView below.
        val toolbarLayout = LayoutInflater.from(this).inflate(R.layout.toolbar_layout, toolbar, false)
        toolbar.addView(toolbarLayout)
        toolbar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))

        toolbarLayout.findViewById<View>(R.id.cl_toolbar_address).visibility = View.GONE

        toolbarLayout.findViewById<View>(R.id.cl_toolbar_default).visibility = View.VISIBLE
        toolbarLayout.findViewById<View>(R.id.tv_toolbar_basket).visibility = View.GONE
        toolbarLayout.findViewById<View>(R.id.tv_toolbar_logout).visibility = View.GONE

        val titleTextView = toolbarLayout.findViewById<FoodPandaTextView>(R.id.tv_toolbar_title)
        titleTextView.text = StringResolver.translate(baseContext, R.string.NEXTGEN_SEARCH)

        val backButton = toolbarLayout.findViewById<ImageView>(R.id.iv_toolbar_back)
        backButton.setOnClickListener { onBackPressed() }
        backButton.visibility = View.VISIBLE
    }

    fun addSearchFragment() {
        addFragment(SearchFragment.newInstance(true, false), "Search Fragment", false, R.id.search_activity_content_frame)
    }

    fun hasBottomNavigation() = false

}
