package com.global.foodpanda.android.mvvm.presentation.modules.prime

import android.os.Bundle
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.fragments.user.JumiaPrimeMainFragment
import com.jumiafood.android.R

class PrimeActivity : FoodPandaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prime)

        // This runs only on a fresh start, so a recreated activity keeps its restored fragment
        // instead of a new main fragment.
        if (savedInstanceState == null) {
            val jumiaPrimeMainFragment = JumiaPrimeMainFragment()

            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragmentContainer, jumiaPrimeMainFragment)
                commit()
            }
        }
    }
}
