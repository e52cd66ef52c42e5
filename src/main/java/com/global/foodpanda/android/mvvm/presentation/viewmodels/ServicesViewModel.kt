package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.global.foodpanda.android.data.models.ServicesData
import unnamed.Resource
import unnamed.ServicesRepository
import unnamed.er3

class ServicesViewModel (val repository: ServicesRepository) : ViewModel(){

    /**
     * Results are wrapped in Resource rather than exposed as bare ServicesData.
     */
    val servicesResult : er3<Resource<ServicesData>> = er3()

    /**
     * Loading state is kept apart from servicesResult in its own holder.
     */
    val loading: er3<Boolean> = er3()

    companion object
}
