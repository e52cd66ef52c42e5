/*
 * Runs product searches near the current address and publishes every result the repository flow
 * emits to productsLiveData, through a nested FlowCollector.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.ProductsResponseModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.ProductsRepository

class ProductsSearchViewModel(private val productsRepository: ProductsRepository):ViewModel() {
    val productsLiveData=BooleanLiveData<Resource<ProductsResponseModel>>()

     /**
      * Returns the Job so the caller can cancel a running search. The coordinates are read from
      * AddressHolder at call time and may be null, and the repository takes query before limit.
      */
     fun searchProducts(page:Int,limit:Int,query:String,keyword:Int):Job{
      return viewModelScope.launch {
             productsRepository.getSearchResults(page,query,limit,keyword,
                AddressHolder.address?.customerLatitude,AddressHolder.address?.customerLongitude).collect(ProductsSearchCollector(this@ProductsSearchViewModel))
        }
    }
    // Forwards every emitted search result to productsLiveData
    class ProductsSearchCollector(val model:ProductsSearchViewModel): FlowCollector<Resource<ProductsResponseModel>> {
        private suspend fun updateResults(result: Resource<ProductsResponseModel>){
            // Setting value needs the main thread, which holds because emit runs in the collecting
            // coroutine on viewModelScope's main dispatcher.
            model.productsLiveData.value=result
        }
        override suspend fun emit(value: Resource<ProductsResponseModel>) {
            updateResults(value)

        }
    }
}
