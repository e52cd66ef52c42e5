/*
 * Holds mutable sort and filter state as plain fields with no logic of its own: sort values,
 * chosen cuisines, quick filters, budgets, deals, title, area, chain id, and vendor lists before
 * and after filtering. Backup lists sit beside the current selections, and any saving to or
 * restoring from them happens in calling code.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.global.foodpanda.android.data.models.Area

class CurrentFilter {

   var currentSort: Int  = 0
   var previousSort: Int  = 0
   var backupSort: Int  = 0
   /**
    * Declared val, so the list itself is never replaced; callers can only add to it, remove from
    * it or clear it.
    */
   val cuisines = ArrayList<String>()
   var quickFilters: ArrayList<FoodCharacteristic> = arrayListOf()
   var area: Area? = null
   var currentFilterGlobalDeals: String = ""
   var currentFilterBudget: ArrayList<Int> = arrayListOf()
   var currentFilterQuick: ArrayList<FoodCharacteristic> = arrayListOf()
   var currentFilterCuisine: ArrayList<String> = arrayListOf()
   var currentFilterTitle: String = ""

   var currentVendors: ArrayList<Vendor> = arrayListOf()
   var filteredVendors: ArrayList<Vendor> = arrayListOf()

   var backupCurrentBudgets: ArrayList<Int> = arrayListOf()
   var backupCurrentCuisines: ArrayList<String> = arrayListOf()
   var backupCurrentQuickFilters: ArrayList<FoodCharacteristic> = arrayListOf()
   var backupFilteredVendors: ArrayList<Vendor> = arrayListOf()
   var chainId: Int = -1

}
