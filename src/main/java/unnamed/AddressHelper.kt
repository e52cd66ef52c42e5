/*
 * Converts server address responses into Address models, turns a typed or GPS location into a new
 * Address with a one-line title, and builds, caches and restores the address form's item list.
 * resolveAddress picks an address line, falling back to reverse geocoding. createAddress then
 * fills the model, using buildFieldsMap for its sorted field map and formatAddress for its
 * displayed title. Form items are saved to app preferences by cacheFormItems and read back by
 * buildFormItemsFromCache, and clearCachedAddresses resets them. Both form builders put the
 * delivery instructions field last; the other helpers compare coordinates, read labels or wrap
 * single preference values.
 */
package unnamed

import android.content.Context
import android.location.Geocoder
import android.location.Location

import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.City
import com.global.foodpanda.android.data.models.configuration.FormElement
import com.global.foodpanda.android.mvvm.data.models.AddressFormItem
import com.global.foodpanda.android.mvvm.data.models.AddressResponse
import com.global.foodpanda.android.mvvm.data.models.BottomSheetItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.jumiafood.android.R

import java.io.IOException
import java.util.Locale
import java.util.TreeMap
import java.util.regex.Pattern

object AddressHelper {

    fun toAddressList(addressResponseList: ArrayList<AddressResponse>): ArrayList<Address> {
        val addressList = ArrayList<Address>()
        // Keeps the input order, one Address per response.
        addressResponseList.forEach { addressList.add(toAddress(it)) }
        return addressList
    }

    fun toAddress(addressResponse: AddressResponse): Address {
        val address = Address()
        address.setId(addressResponse.id)
        address.setCityId(addressResponse.cityId)
        address.setCity(addressResponse.city)
        address.setAreaId(addressResponse.areaId)
        address.setAreas(addressResponse.areas)
        address.setAddressOther(addressResponse.addressOther)
        address.setAddressLine1(addressResponse.addressLine1)
        address.setFloor(addressResponse.floor)
        address.setDeliveryInstructions(addressResponse.deliveryInstructions)
        address.setBuilding(addressResponse.building)
        address.setApartment(addressResponse.apartment)
        address.setLatitude(addressResponse.latitude)
        address.setLongitude(addressResponse.longitude)
        address.setCustomerLatitude(addressResponse.customerLatitude)
        address.setCustomerLongitude(addressResponse.customerLongitude)
        address.setIsCustomerLocationApproved(addressResponse.isCustomerLocationApproved)
        address.setFormattedAddress(addressResponse.formattedCustomerAddress)
        address.setTrackingId(addressResponse.trackingId)
        address.setLabel(addressResponse.label)
        // Every address converted here is marked as coming from the address book, whatever its
        // source on the server.
        address.setFlowType(AddressSource.BOOK_ADDRESS)
        address.fieldsAsMap = addressResponse.toMap()
        return address
    }

    fun buildFormItems(addressFormList: ArrayList<FormElement>): ArrayList<AddressFormItem> {
        val formList = ArrayList<AddressFormItem>()
        // This changes the caller's list itself: disabled elements are gone from it after the
        // call.
        addressFormList.removeAll { it.isDisabled }
        addressFormList.forEach {
            // address_line1 never becomes a form field, and delivery_instructions is held back so
            // it can be added at the end.
            if (it.fieldName != "delivery_instructions" && it.fieldName != "address_line1") {
                formList.add(AddressFormItem.AddressFormField(it, ""))
            }
        }
        // Delivery instructions always go last, after their info header
        addressFormList.findFormElement("delivery_instructions")?.let {
            // The info header takes the delivery field's required flag.
            formList.add(AddressFormItem.AddressFormAdditionalInfo(R.string.NEXTGEN_ADDRESS_INFO, it.isRequired))
            formList.add(AddressFormItem.AddressFormField(it, ""))
        }
        return formList
    }

    fun buildBottomSheetItems(): ArrayList<BottomSheetItem> {
        val sheetItems = ArrayList<BottomSheetItem>()
        // Refers to LocationFlowViewModel as a shared object, so no instance is created here.
        val locationFlowViewModel = LocationFlowViewModel
        val selectedAddress = locationFlowViewModel.getCurrentAddress()
        val lastAddress = locationFlowViewModel.getDefaultAddress()
        val secondToLastAddress = AppPreferences.getSecondToLastAddress()

        // The LAST item is added only when both a current and a default address exist, so the list
        // holds zero, one or two items.
        if (selectedAddress != null && lastAddress != null) {
            // Selected if the current address came from the last-address flow, or if it has the
            // same id and formatted text as the default address.
            val isLocationSelected = (selectedAddress.getFlowType() == AddressSource.LAST_ADDRESS) ||
                    ((selectedAddress.id == lastAddress.id) && (selectedAddress.formattedAddress == lastAddress.formattedAddress))
            sheetItems.add(BottomSheetItem(lastAddress, BottomSheetItem.AddressType.LAST, isLocationSelected))
        }
        // The second-to-last address is never shown as selected.
        if (secondToLastAddress != null) sheetItems.add(BottomSheetItem(secondToLastAddress, BottomSheetItem.AddressType.SECOND_TO_LAST, false))
        return sheetItems
    }

    fun clearCachedAddresses() {
        AppPreferences.setAddressFormFieldList(ArrayList())
        AppPreferences.setAddressFormAdditionalInfo(ArrayList())
        // Resets the same preference that getSavedAddressCount reads and setSelectedAddressIndex
        // writes.
        AppPreferences.setAddressSelectedLabel(0)
    }

    fun toFormFieldMap(addressFormList: ArrayList<AddressFormItem.AddressFormField>?): HashMap<String, String> {
        val fieldMap = HashMap<String, String>()
        // A null list gives an empty map; items without a form element are skipped, and a repeated
        // field name keeps the later value.
        addressFormList?.forEach { item ->
            item.formElement?.let { formElement ->
                fieldMap[formElement.fieldName] = item.value
            }
        }
        return fieldMap
    }

    /**
     * Area and city defaults are read from AddressHolder each time the method is called without
     * them.
     */
    fun resolveAddress(addressParams: Address, area: Area? = AddressHolder.getArea(), city: City? = AddressHolder.getCity()): Address? {
        var address: Address? = null
        try {
            val customerLatitude = addressParams.customerLatitude
            val customerLongitude = addressParams.customerLongitude
            val fieldsAsMap = addressParams.fieldsAsMap
            var addressLine: String? = addressParams.addressLine
            // Order of choice: addressLine, then addressStreet, then reverse geocoding.
            if (addressLine.isNullOrEmpty()) addressLine = addressParams.addressStreet
            val id = addressParams.id
            // Fall back to reverse geocoding the customer's coordinates
            if (addressLine.isNullOrEmpty()) {
                try {
                    val context: Context = JumiaFoodApplication.getAppContext()
                    val geocoder = Geocoder(context, Locale.getDefault())
                    // Asks for only one result; if the list is empty or null, addressLine becomes
                    // null and the method returns null.
                    val addresses = geocoder.getFromLocation(customerLatitude, customerLongitude, 1)
                    addressLine = addresses?.firstOrNull()?.getAddressLine(0)
                } catch (e: IllegalArgumentException) {
                } catch (ex: IOException) {
                }
            }
            if (addressLine != null) {
                // Addresses built here are always marked GPS, whatever their source.
                address = createAddress(id, addressLine, customerLatitude, customerLongitude, fieldsAsMap, AddressSource.GPS, area, city)
            }
            address?.setStoreAddressLocally(addressParams.shouldStoreAddressLocally())
        } catch (ex: IOException) {
            FirebaseEventTracker.getInstance().recordException(ex)
        }
        return address
    }

    private fun createAddress(id: Int, addressLine: String, customerLatitude: Double, customerLongitude: Double, fieldsMap: Map<String, String>, type: AddressSource, area: Area?, city: City?): Address {
        val address = Address()
        // An id of 0 counts as unset, so the new Address keeps its default id.
        if (id != 0) address.setId(id)

        address.setCustomerLatitude(customerLatitude)
        address.setCustomerLongitude(customerLongitude)
        // Computed before formatAddress, because the title reads the floor from this map.
        address.fieldsAsMap = buildFieldsMap(addressLine, customerLatitude, customerLongitude, fieldsMap, area, city)
        address.setFormattedAddress(formatAddress(addressLine, address.fieldsAsMap, area = area, city = city))
        // The address keeps its area's id and location, as its fields map does, so its top area
        // has the area's coordinates.
        if (area != null) {
            address.setAreaId(area.id)
            address.setLatitude(area.getLatitudeAsPrimitive())
            address.setLongitude(area.getLongitudeAsPrimitive())
        }
        if (city != null) address.setCityId(city.id)
        address.setFlowType(type)
        return address
    }

    /**
     * Returns an empty map when area is null, even if city and form fields are given.
     */
    private fun buildFieldsMap(addressLine: String, latitude: Double, longitude: Double, fieldsMap: Map<String, String>, area: Area?, city: City?): TreeMap<String, String> {
        val map = TreeMap<String, String>()
        if (area != null) {
            map["address_line1"] = addressLine
            map["customer_latitude"] = latitude.toString()
            map["customer_longitude"] = longitude.toString()
            if (city != null) {
                map["city_id"] = city.id.toString()
                map["city"] = city.getName().toString()
            }
            map["area_id"] = area.id.toString()
            map["latitude"] = area.getLatitude().toString()
            map["longitude"] = area.getLongitude().toString()
            // Put last, so entries in the form map override the computed keys; for example, a form
            // address_line1 replaces the resolved line. The TreeMap keeps the keys sorted.
            if (!fieldsMap.isNullOrEmpty()) map.putAll(fieldsMap)
        }
        return map
    }

    fun formatAddress(addressLine: String, formFields: Map<String, String>, withFloor: Boolean = false, area: Area? = AddressHolder.getArea(), city: City? = AddressHolder.getCity()): String {
        // Only the text before the first comma is kept, so "12 Main St, North" becomes "12 Main
        // St".
        var addressTitle = addressLine.substringBefore(",")
        // The comma is omitted only when the address line is empty and nothing comes before the
        // part.
        if (withFloor && formFields["floor"] != null) {
            // Floor is added only when asked for and present in the map.
            addressTitle += if (addressLine.isEmpty()) formFields["floor"] else ", ${formFields["floor"]}"
        }
        // Area and city are appended using their toString text, and skipped when that text is
        // empty or the object is null.
        if (!area?.toString().isNullOrEmpty()) {
            addressTitle += if (addressLine.isEmpty() && addressTitle.isEmpty()) "$area" else ", $area"
        }
        if (!city?.toString().isNullOrEmpty()) {
            // Drop a trailing " (city)" so the city is not shown twice
            addressTitle = addressTitle.removeSuffix(" ($city)") + ", $city"
        }
        return addressTitle
    }

    fun buildFormItemsFromCache(): ArrayList<AddressFormItem> {
        // Rebuilds the list in the same order as buildFormItems: plain fields, then info headers,
        // then delivery instructions.
        val savedAddressFormFields = AppPreferences.getAddressFormFieldList()
        val additionalInfoList = AppPreferences.getAddressFormAdditionalInfo()
        val formItems = ArrayList<AddressFormItem>()
        var instructionsField: AddressFormItem.AddressFormField? = null

        if (!savedAddressFormFields.isNullOrEmpty()) {
            savedAddressFormFields.forEach {
                // Saved fields without a form element are dropped.
                if (it.formElement == null) return@forEach
                if (it.formElement.fieldName != "delivery_instructions" && it.formElement.fieldName != "address_line1") {
                    // Restores each saved value and first-bind flag, so user input survives the
                    // round trip through preferences.
                    formItems.add(AddressFormItem.AddressFormField(it.formElement, it.value, it.isFirstBind, false))
                } else if (it.formElement.fieldName == "delivery_instructions") {
                    // If several delivery fields were saved, only the last one is kept.
                    instructionsField = AddressFormItem.AddressFormField(it.formElement, it.value, it.isFirstBind)
                }
            }
        }
        if (!additionalInfoList.isNullOrEmpty()) {
            additionalInfoList.forEach {
                formItems.add(AddressFormItem.AddressFormAdditionalInfo(it.titleStringRes, it.isRequired))
            }
        }
        if (instructionsField != null) formItems.add(instructionsField!!)
        return formItems
    }

    fun getLabelText(context: Context?, address: Address?): String {
        // The model's label wins; the map's "label" string is a fallback, and a non-numeric value
        // there throws NumberFormatException.
        val label: Int? = address?.getLabel() ?: address?.getFieldsAsMap()?.get("label")?.toInt()
        return when (label) {
            1 -> StringResolver.getTranslatedString(context, R.string.NEXTGEN_LABEL_HOME)
            2 -> StringResolver.getTranslatedString(context, R.string.NEXTGEN_LABEL_WORK)
            3 -> StringResolver.getTranslatedString(context, R.string.NEXTGEN_LABEL_OTHER)
            else -> ""
        }
    }

    fun isSameLocation(address1: Address?, address2: Address?): Boolean {
        if (address1 == null || address2 == null) return false
        // Exact match of customer coordinates; a very small floating-point difference counts as a
        // different location.
        return (address1.customerLatitude == address2.customerLatitude) && (address1.customerLongitude == address2.customerLongitude)
    }

    fun cacheFormItems(addressFormItems: ArrayList<AddressFormItem>) {
        // Splits the items by type into two preference lists; headers and fields are stored apart,
        // so their interleaving is not kept.
        val formFields = ArrayList(addressFormItems.filterIsInstance<AddressFormItem.AddressFormField>())
        AppPreferences.setAddressFormFieldList(formFields)
        val formAdditionalInfoValues = ArrayList(addressFormItems.filterIsInstance<AddressFormItem.AddressFormAdditionalInfo>())
        AppPreferences.setAddressFormAdditionalInfo(formAdditionalInfoValues)
    }

    fun isSameCoordinates(address: Address, latitude: Double?, longitude: Double?): Boolean {
        if (latitude == null || longitude == null) return false
        val location1 = Location("").apply {
            setLatitude(address.customerLatitude)
            setLongitude(address.customerLongitude)
        }
        val location2 = Location("").apply {
            setLatitude(latitude)
            setLongitude(longitude)
        }
        // Unlike isSameLocation, this allows up to 1 meter of distance, measured with
        // Location.distanceTo.
        return location1.distanceTo(location2) <= 1
    }

    fun isCountryMatching(countryCode: String): Boolean {
        val apiConfiguration = ApiConfigurationViewModel.getApiConfiguration()
        if (apiConfiguration != null) {
            // The comparison ignores case, so "ng" matches "NG".
            return apiConfiguration.getCountryCode().equals(countryCode, true)
        }
        // With no configuration loaded, every country code is accepted.
        return true
    }

    fun isNearLastAddress(currentLocation: Location?, lastAddress: Address?): Boolean {
        if (lastAddress != null) {
            val lastLocation = Location("").apply {
                setLatitude(lastAddress.getCustomerLatitude())
                setLongitude(lastAddress.getCustomerLongitude())
            }
            val distanceInMeters: Float? = currentLocation?.distanceTo(lastLocation)
            // Within 300 meters counts as near; a null current location or a null last address
            // gives false.
            if (distanceInMeters != null) return distanceInMeters <= 300f
        }
        return false
    }

    fun getSavedAddressCount(): Int {
        // Returns the stored selected-label value written by setSelectedAddressIndex, and reset to
        // 0 by clearCachedAddresses.
        return AppPreferences.getAddressSelectedLabel()
    }

    fun hasSavedAddresses(): Boolean {
        return AppPreferences.isSaveAddressForm()
    }

    fun AddressFormItem.AddressFormField.isFieldInvalid(): Boolean {
        // The value must match the whole pattern. Without a validation rule, ".+" requires at
        // least one character and no line break. The pattern is compiled on every call.
        return !Pattern.compile(formElement.validation ?: ".+").matcher(value).matches()
    }

    fun setLocationEnabled(enabled: Boolean) {
        // Writes the same flag that hasSavedAddresses reads.
        AppPreferences.setSaveAddressForm(enabled)
    }

    fun setSelectedAddressIndex(index: Int) {
        AppPreferences.setAddressSelectedLabel(index)
    }
}
