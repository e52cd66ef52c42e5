/*
 * Checks a card number, expiry and security code and reports four flags that drive the card form.
 * validate() stores the inputs as non-null strings and clears the previous flags with reset(). It
 * then takes one of two paths, chosen by how many valid lengths the detected brand has. A single
 * length needs an exact length and a Luhn pass. Several lengths accept anything from the shortest
 * and raise an error at or past the longest. buildResult() copies the flags into an immutable
 * ValidationResult.
 */
package com.global.foodpanda.android.fragments.payment.newcreditcard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.global.foodpanda.android.custom.views.checkout.expirationdate.ExpirationDateParser;
import com.jumiafood.android.R;

import java.util.Arrays;

import unnamed.CardUtils;
import com.google.common.base.Preconditions;
import unnamed.ObjectUtils;
import unnamed.StringHelper;
import com.google.common.base.MoreObjects;

public class CardFormValidator
{
	public boolean hasError;
	public String expiry;
	public String cardNumber;
	public boolean isFormValid;
	public boolean isNumberValid;
	@StringRes
	public int errorMessageRes;

	public final ExpirationDateParser expiryModel;
	public String cvc;

	/**
	 * Set only by markSubmitted() and left untouched by reset(), so once set it stays true for
	 * every later validate() call on this instance.
	 */
	public
	boolean submitted;

	public CardFormValidator(final ExpirationDateParser expiryValidator)
	{
		super();
		this.isNumberValid = false;
		this.isFormValid = false;
		this.hasError = false;
		this.errorMessageRes = 0;
		this.submitted = false;
		Preconditions.checkNotNull(expiryValidator);
		this.expiryModel = expiryValidator;
	}

	@NonNull
	public
	ValidationResult validate(final String cardNumbers, final String expiryText, final String cvcText)
	{
		this.cardNumber = StringHelper.nullToEmpty(cardNumbers);
		this.expiry = StringHelper.nullToEmpty(expiryText);
		this.cvc = StringHelper.nullToEmpty(cvcText);
		// Clears the result flags so nothing from the previous call leaks into this one; the
		// stored inputs and the submitted flag survive.
		this.reset();
		int[] validLengths = this.getCardLengths(cardNumbers);
		// With lengths {16} the exact-length path runs. With lengths such as {13, 16, 19} the
		// range path runs.
		if(validLengths.length == 1) {
			this.validateFixedLength(validLengths[0]);
		}
		else {
			this.validateAgainstLengths(validLengths);
		}

		return this.buildResult();
	}

	public final
	int[] getCardLengths(final String cardNumbers)
	{
		return CardUtils.getValidLengths(CardUtils.detectBrand(cardNumbers));
	}

	public final
	void validateAgainstLengths(@NonNull final int[] lengths)
	{
		// Sorts the passed array in place, so index 0 is the shortest allowed length and the last
		// index is the longest.
		Arrays.sort(lengths);
		int maxLength = lengths[lengths.length - 1];
		int minLength = lengths[0];
		int length = this.cardNumber.length();
		// With lengths {13, 16, 19}: 15 digits marks the number valid with no error. 19 digits
		// that fail Luhn set an error and drop form validity. 20 digits always set an error.
		if(length >= minLength) {
			this.isNumberValid = true;
			if(this.isCvcValid() && this.isExpiryValid()) {
				this.isFormValid = true;
			}
		}

		if(length == maxLength && !this.isNumberLuhnValid()) {
			this.hasError = true;
			this.errorMessageRes = R.string.NEXTGEN_ERROR_INVALID_INPUT;
			this.isFormValid = false;
		}

		if(length > maxLength) {
			this.hasError = true;
			this.errorMessageRes = R.string.NEXTGEN_ERROR_INVALID_INPUT;
			this.isFormValid = false;
		}

		// After submission a Luhn failure is reported at any length, not only at the longest. This
		// block sets only the error flag and message.
		if(this.submitted && !this.isNumberLuhnValid()) {
			this.hasError = true;
			this.errorMessageRes = R.string.NEXTGEN_ERROR_INVALID_INPUT;
		}
	}

	public final
	void validateFixedLength(final int length)
	{
		// Any other length leaves every flag false and sets no error, so a partly typed number
		// shows no message.
		if(this.cardNumber.length() == length) {
			if(this.isNumberLuhnValid()) {
				this.isNumberValid = true;
				if(this.isExpiryValid() && this.isCvcValid()) {
					this.isFormValid = true;
				}

			}
			else {
				this.hasError = true;
				this.errorMessageRes = R.string.NEXTGEN_ERROR_INVALID_INPUT;
			}
		}
	}

	public final
	boolean isCvcValid()
	{
		// The expected length comes from the brand of the stored number, and only an exact match
		// passes.
		int cvcLength = CardUtils.getCvcLength(CardUtils.detectBrand(this.cardNumber));
		return this.cvc.length() == cvcLength;
	}

	public final
	boolean isNumberLuhnValid()
	{
		return CardUtils.isValidLuhn(this.cardNumber);
	}

	public final
	boolean isExpiryValid()
	{
		return this.expiryModel.isValid(this.expiry);
	}

	@NonNull
	public final
	ValidationResult buildResult()
	{
		// The argument order maps isNumberValid to displayDetailLayout, isFormValid to
		// enableButton and hasError to displayError.
		return new ValidationResult(this.isNumberValid, this.isFormValid, this.hasError, this.errorMessageRes);
	}

	public
	void markSubmitted()
	{
		this.submitted = true;
	}

	public final
	void reset()
	{
		this.isNumberValid = false;
		this.hasError = false;
		this.isFormValid = false;
		this.errorMessageRes = 0;
	}

	/**
	 * Immutable snapshot of one validation. equals and hashCode both use all four fields, so two
	 * results with the same flags and message compare equal.
	 */
	public static class ValidationResult
	{
		public final boolean displayDetailLayout;
		public final boolean enableButton;
		public final boolean displayError;
		@StringRes
		public final int errorMessage;

		public ValidationResult(final boolean displayDetailLayout, final boolean enableButton, final boolean displayError, @StringRes final int errorMessage)
		{
			super();
			this.displayDetailLayout = displayDetailLayout;
			this.enableButton = enableButton;
			this.displayError = displayError;
			this.errorMessage = errorMessage;
		}

		@Override
		public
		boolean equals(@Nullable final Object other)
		{
			boolean isEqual = true;
			if(this == other) {
				return isEqual;
			}

			if(other == null || this.getClass() != other.getClass()) {
				return false;
			}

			ValidationResult validationResult = (ValidationResult) other;
			// Any one differing flag or message id makes the results unequal.
			if(this.displayDetailLayout != validationResult.displayDetailLayout || this.enableButton != validationResult.enableButton || this.displayError != validationResult.displayError || !ObjectUtils.equal(Integer.valueOf(this.errorMessage), Integer.valueOf(validationResult.errorMessage))) {
				isEqual = false;
			}

			return isEqual;
		}

		@Override
		public
		String toString()
		{
			return MoreObjects.toStringHelper(this).add("displayDetailLayout", this.displayDetailLayout).add("enableButton", this.enableButton).add("displayError", this.displayError).add("errorMessage", this.errorMessage).toString();
		}

		@Override
		public
		int hashCode()
		{
			return ObjectUtils.hashOf(Boolean.valueOf(this.displayDetailLayout), Boolean.valueOf(this.enableButton), Boolean.valueOf(this.displayError), Integer.valueOf(this.errorMessage));
		}
	}
}
