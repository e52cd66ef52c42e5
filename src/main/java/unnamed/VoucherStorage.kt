/*
 * Stores per-country voucher codes in shared preferences through PreferenceHelper, with an
 * optional Encrypter; initialize supplies both for every later call. Each key holds one string in
 * which every code is wrapped as _code_, so saving A then B gives _A__B_. getSavedVouchers splits
 * that string on __ and trims the underscores, which gives [A, B]. Marking a code used adds it
 * once to the used list and takes it off the selected country's saved list.
 */
package unnamed

import android.content.SharedPreferences

object VoucherStorage {

	private var preferences: SharedPreferences? = null
	private var crypto: Encrypter? = null

	fun initialize(preferences: SharedPreferences, crypto: Encrypter?) {
		this.preferences = preferences
		this.crypto = crypto
	}

	fun removeVoucher(voucherCode: String, countryCode: String) {
		val wrappedVoucherCode = wrapVoucherCode(voucherCode)
		// Each country's saved vouchers are one string of codes, each wrapped as _code_.
		val key = String.format("saved_vouchers_%s", countryCode)
		var existingVouchers = PreferenceHelper.getString(preferences, crypto, key, "")

		if (existingVouchers != null && existingVouchers.length > 0) {
			// Wrapping keeps code A from matching inside a longer code such as AB. Only the first
			// match is cut out, so removing B from _A__B__C_ leaves _A__C_.
			val index = existingVouchers.indexOf(wrappedVoucherCode)
			if (index >= 0) {
				val newVouchers = existingVouchers.substring(0, index) + existingVouchers.substring(index + wrappedVoucherCode.length, existingVouchers.length)
				PreferenceHelper.putString(preferences, crypto, key, newVouchers, false)
			}
		}
	}

	fun markVoucherUsed(voucherCode: String?) {
		if (voucherCode != null) {
			val countryCode = AppPreferences.selectedCountryCode
			val usedVouchersKey = String.format("used_vouchers_%s", countryCode)
			var usedVouchers = PreferenceHelper.getString(preferences, crypto, usedVouchersKey, "")

			val wrappedVoucherCode = wrapVoucherCode(voucherCode)
			if (usedVouchers != null) {
				if (!usedVouchers.contains(wrappedVoucherCode)) {
					usedVouchers += wrappedVoucherCode

					PreferenceHelper.putString(preferences, crypto, usedVouchersKey, usedVouchers, false)
				}
			}

			// Removal from the saved list needs a country code, but the used list above is updated
			// either way.
			if (countryCode != null) {
				removeVoucher(voucherCode, countryCode)
			}
		}
	}

	/**
	 * The codes saved for [countryCode], in the order they were saved.
	 */
	fun getSavedVouchers(countryCode: String): List<String> {
		val key = String.format("saved_vouchers_%s", countryCode)
		val existingVouchers = PreferenceHelper.getString(preferences, crypto, key, "") ?: ""
		return existingVouchers.split("__").map { it.trim('_') }.filter { it.isNotEmpty() }
	}

	private fun wrapVoucherCode(voucherCode: String): String {
		return "_" + voucherCode + "_"
	}
}
