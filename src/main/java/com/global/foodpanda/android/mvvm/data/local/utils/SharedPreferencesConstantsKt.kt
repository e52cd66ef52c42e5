package com.global.foodpanda.android.mvvm.data.local.utils
