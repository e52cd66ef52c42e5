/*
 * Sends account requests to the repository (profile fetch, profile edit, password change,
 * newsletter subscribe and unsubscribe) and reports each outcome as a success or error Resource on
 * its own live data field. Each request collects the repository's result flow in viewModelScope.
 * Successful profile and newsletter results also rewrite the user data stored in AppPreferences. A
 * profile edit can also post an AccountStatusEvent on the EventBus.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.City
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AccountStatusEvent
import unnamed.AccountStatusHolder
import unnamed.AccountStatusHolder.AccountStatus
import unnamed.ApiError
import unnamed.ApiException2
import unnamed.ApiParams
import unnamed.Resource
import unnamed.AppPreferences
import unnamed.AuthRepository
import unnamed.BooleanLiveData
import unnamed.EventBus
import unnamed.ResultStatus

class AccountViewModel(
    private val repository: AuthRepository
) : ViewModel() {

  /**
   * Each field carries results for one request type only, so observers of one request never see
   * another's outcome.
   */
  val userDataResult: BooleanLiveData<Resource<UserData>> = BooleanLiveData()
  val editUserDataResult: BooleanLiveData<Resource<UserData>> = BooleanLiveData()
  val newsletterSubscribeResult: BooleanLiveData<Resource<String>> = BooleanLiveData()
  val newsletterUnsubscribeResult: BooleanLiveData<Resource<String>> = BooleanLiveData()
  val changePasswordResult: BooleanLiveData<Resource<UserData>> = BooleanLiveData()

  fun buildChangePasswordJson(oldPassword: String, newPassword: String): JSONObject {
    return JSONObject().apply {
      put("old_password", oldPassword)
      put("new_password", newPassword)
    }
  }
  fun buildEmailJson(email: String, cityId: Int?): JSONObject {
    return JSONObject().apply {
      put("email", email)
      // A null city leaves city_id out of the body rather than sending it as null.
      if (cityId != null) put("city_id", cityId)
    }
  }

  fun newsLetterSubscribe(city: City?, email: String?) {
    // A null email returns before any request, and no result is posted.
    val emailVal = email ?: return
    val json = buildEmailJson(emailVal, city?.id)
    viewModelScope.launch {
      repository.postNewsletterSubscription(json).onEach { result ->
        when (result.status) {
          ResultStatus.SUCCESS -> {
            // A success with null data posts nothing, so observers wait without an answer.
            result.data?.let { msg ->
              val userData = AppPreferences.getUserData()
              // When no user is stored, the flag is not set but saveUserData still runs with null.
              userData?.setHasNewsletterSubscribed(true)
              AppPreferences.saveUserData(userData)
              newsletterSubscribeResult.value = Resource.success(msg)
            }
          }

          else -> {
            // A missing error makes the code string "null", because calling toString on a null
            // Int? yields that text.
            newsletterSubscribeResult.postValue(
              Resource.error(
                ApiException2(
                  result.error?.statusCode.toString(),
                  result.error?.message
                )
              )
            )
          }
        }
      }.launchIn(viewModelScope)
    }
  }

  fun newsLetterUnsubscribe(email: String?, params: JSONObject?) {
    val emailVal = email ?: return
    val paramsVal = params ?: return
    // JSONObject.put changes the caller's params object in place, so the email stays in it after
    // this call.
    val json = addEmailCodeTag(paramsVal, emailVal)
    viewModelScope.launch {
      repository.postNewsletterUnsubscription(json).onEach { result ->
        when (result.status) {
          ResultStatus.SUCCESS -> {
            result.data?.let { msg ->
              val userData = AppPreferences.getUserData()
              userData?.setHasNewsletterSubscribed(false)
              AppPreferences.saveUserData(userData)
              newsletterUnsubscribeResult.value = Resource.success(msg)
            }
          }

          else -> {
            newsletterUnsubscribeResult.postValue(
              Resource.error(
                ApiException2(
                  result.error?.statusCode.toString(),
                  result.error?.message
                )
              )
            )
          }
        }
      }.launchIn(viewModelScope)
    }
  }

  /**
   * Any value already stored under CODE_TAG is replaced by codeTag.
   */
  fun addEmailCodeTag(params: JSONObject, codeTag: String): JSONObject {
    return params.put(ApiParams.CODE_TAG, codeTag)
  }

  fun getUserData() {
    viewModelScope.launch {
      repository.getCustomerInfo().onEach { result ->
        val userData = result.data
        when {
          // A success without data falls to the error branch, and it posts only if an error
          // message exists.
          result.status == ResultStatus.SUCCESS && userData != null -> {
            userDataResult.value = Resource.success(userData)
            // Clears the cart's user and then stores the fresh profile, so later reads of user
            // data see the fetched values.
            clearCartAndSaveUser(userData)
          }

          else -> {
            result.error?.message?.let {
              userDataResult.value = Resource.error(ApiError(it, "ApiError"))
            }
          }
        }
      }.launchIn(viewModelScope)
    }
  }

  fun changePassword(oldPassword: String, newPassword: String) {
    viewModelScope.launch {
      // Statuses other than SUCCESS and FAILURE are ignored, so in-between states do not reach
      // changePasswordResult.
      repository.changePassword(buildChangePasswordJson(oldPassword, newPassword))
        .collect { result ->
          when (result.status) {
            ResultStatus.SUCCESS -> {
              result.data?.let { data ->
                changePasswordResult.value = Resource.success(data)
              }
            }

            ResultStatus.FAILURE -> {
              result.error?.message?.let { message ->
                changePasswordResult.value =
                  Resource.error(ApiError(message, "ApiError"))
              }
            }

            else -> {}
          }
        }
    }
  }

  fun editUserData(params: JSONObject?) {
    val json = params ?: return
    viewModelScope.launch {
      repository.editCustomer(json).onEach { result ->
        when (result.status) {
          ResultStatus.SUCCESS -> {
            result.data?.let { data ->
              handleUserData(data)
            }
          }

          else -> {
            // Failures without a message leave editUserDataResult unchanged.
            result.error?.message?.let {
              editUserDataResult.value =
                Resource.error(ApiError(it, "ApiError"))
            }
          }
        }
      }.launchIn(viewModelScope)
    }
  }

  private fun handleUserData(data: UserData) {
    // Publishes the edit result before saving it, so observers are told first.
    editUserDataResult.value = Resource.success(data)
    AppPreferences.saveUserData(data)
    // An event is posted only when SMS verification is needed; otherwise accountStatusFor returns
    // null and nothing is sent.
    accountStatusFor(data.isSmsVerificationNeeded)?.let {
        type -> EventBus.post(AccountStatusEvent(type))
    }
  }

  fun clearCartAndSaveUser(userData: UserData) {
    ShoppingCart.getInstance()?.userData = null
    AppPreferences.saveUserData(userData)
  }

  /**
   * Maps the flag to a status holder: true gives a holder with AccountStatus.SMS, and false gives
   * null.
   */
  fun accountStatusFor(isSMSVerificationNeeded: Boolean): AccountStatusHolder? {
    var statusType: AccountStatus? = null
    when {
      isSMSVerificationNeeded -> statusType = AccountStatus.SMS
    }
    return if (statusType != null) {
      AccountStatusHolder(statusType)
    } else null
  }
}
