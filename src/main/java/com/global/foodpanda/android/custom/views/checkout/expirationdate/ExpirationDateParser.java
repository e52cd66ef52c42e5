package com.global.foodpanda.android.custom.views.checkout.expirationdate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;

import com.google.common.base.Preconditions;
import unnamed.ExpiryTextBuilder;
import unnamed.TextNormalizer;

/**
 * Rewrites raw input as "mm / yy" through ExpiryTextBuilder. Fields carry state between calls,
 * hence the synchronized parse. With no calendar, no year is rejected as past or too far ahead.
 */
public class ExpirationDateParser {

    public String digits;
    public ExpiryTextBuilder builder;
    @Nullable
    public Calendar calendar = null;
    public boolean complete = false;
    /**
     * -1 means no month parsed yet. setYear refuses to run while it is -1.
     */
    public int month = -1;
    public boolean hasWarning = false;

    /**
     * Parses expiration date input into the mm / yy format.
     * 
     * @param expiry
     *            raw user input
     * @return formatted expiry date in mm / yy format
     */
    public synchronized String parse(String expiry) {

        // Reset on each call. month and hasWarning are not reset here.
        complete = false;
        builder = new ExpiryTextBuilder();

        // Normalize the user input
        String normalized = TextNormalizer.normalize(expiry);
        // Keep only the digits
        digits = normalized.replaceAll("\\D", "");

        // Checks the raw input, not digits, so a non-digit after the first digits can be seen. All
        // three checks run, and a later one overrides the builder calls of an earlier one.
        applyInitialDigit(expiry);
        if (!complete) {
            parseDigits();
        }

        return builder.build();
    }

    @NonNull
    public ParseResult parseWithResult(String input) {
        // hasWarning is reset only here, so calling parse directly keeps an earlier warning.
        hasWarning = false;
        String text = parse(input);
        return new ParseResult(text, hasWarning);
    }

    public final void applyInitialDigit(String expiry) {

        // check if the input is a 1 followed by a non-digit
        if (startsWithOne(expiry)) {
            // e.g. "1/" gives month 1, already complete.
            builder.setMonth(1);
            complete = true;
        }

        // two digits followed by the separator: keep only the first digit
        if (isTwoDigitMonth(expiry)) {
            // e.g. "12 /" gives month 1, still pending.
            Preconditions.checkArgument(digits.length() >= 1);
            String substring = digits.substring(0, 1);
            int value = Integer.parseInt(substring);
            builder.setMonthPending(true);
            builder.setMonth(value);
            complete = true;
        }
        // only zeros entered
        if (isZero(digits)) {
            // "0" or "00" gives month 0 with a warning. An empty string is not zero.
            hasWarning = true;
            builder.setMonthPending(true);
            builder.setMonth(0);
            complete = true;
        }
    }

    public final boolean isTwoDigitMonth(String expiry) {
        String withoutLeadingNonDigits = TextNormalizer.normalize(expiry).replaceAll("^\\D*", "");
        return withoutLeadingNonDigits.matches("\\d\\d /");
    }

    public final boolean startsWithOne(String expiry) {
        String withoutLeadingNonDigits = TextNormalizer.normalize(expiry).replaceAll("^\\D*", "");
        return withoutLeadingNonDigits.matches("^1\\D");
    }

    /**
     * @param stringInteger
     *            integer represented in string form
     * @return boolean indicating whether the integer is zero or not
     */
    public final boolean isZero(String stringInteger) {
        try {
            int input = Integer.parseInt(stringInteger);
            return input == 0;
        } catch (NumberFormatException e) {
            // most likely an empty string
            return false;
        }
    }

    /**
     * Parses the collected digits by their count.
     */
    public final void parseDigits() {
        // A run of leading zeros becomes one: "0012" → "012", "00" → "0".
        digits = normalizeLeadingZeros(digits);
        switch (digits.length()) {
            case 0:
                // no-op
                break;
            case 1:
                // could only be a month, year not yet known
                parseSingleDigit(digits);
                break;
            case 2:
                // could be month only or month and one year digit
                parseMonth(digits);
                break;
            case 3:
            case 4:
                // month and year digits
                parseMonthAndYear(digits);
                break;
            // e.g. "12345" is parsed as "1234".
            default:
                // more than four digits: only the first four count
                parseFourDigits(digits);
        }
    }

    @NonNull
    public final String normalizeLeadingZeros(@NonNull String digits) {
        if (digits.startsWith("00")) {
            return digits.replaceFirst("0{2,}", "0");
        }

        return digits;
    }

    /**
     * Sets the current date for verification
     * 
     * @param calendar
     *            current calendar
     */
    public void setCurrentDate(@NonNull Calendar calendar) {
        Preconditions.checkNotNull(calendar);
        this.calendar = calendar;
    }

    /**
     * Parses a single month digit.
     * 
     * @param digit
     *            parsed from raw input
     */
    @NonNull
    public final void parseSingleDigit(String digit) {
        int value = Integer.parseInt(digit);
        // 0 or 1 may still take a second month digit, so the month stays pending. 2 to 9 is a
        // whole month.
        if (value < 2) {
            //prepare for additional months
            builder.setMonthPending(true);
        }
        setMonth(value);
    }

    public final void setMonth(int month) {
        this.month = month;
        builder.setMonth(month);
    }

    /**
     * digits is guaranteed to have at least three characters
     */
    @NonNull
    public final void parseMonthAndYear(@NonNull String digits) {
        // e.g. "1225" splits into month "12" and year "25".
        String monthPart = digits.substring(0, 2);
        String yearPart = digits.substring(2);

        int monthFragment = Integer.parseInt(monthPart);
        if (isValidMonthNumber(monthFragment)) {
            parseMonth(monthPart);
        } else {
            // first digit is the month, second digit starts the year
            setMonth(monthFragment / 10);
            yearPart = monthPart.substring(1) + yearPart.substring(0, 1);
        }

        String yearToParse = yearPart;
        // While the month is pending, the year is read from the month text plus the first year
        // digit.
        if (builder.isMonthPending()) {
            final String monthDigit = builder.getMonthText();
            yearToParse = monthDigit + yearPart.substring(0, 1);
        }
        setYear(Integer.parseInt(yearToParse));
    }

    /**
     * expects two digit month
     * 
     * @param monthPart
     *            the first two digits
     */
    @NonNull
    public final void parseMonth(String monthPart) {
        int monthFragment = Integer.parseInt(monthPart);
        // e.g. "05" → month 5. "45" is not a month, so it becomes month 4 and year digit 5.
        if (isValidMonthNumber(monthFragment)) {
            setMonth(monthFragment);
        } else {
            // first digit represent the month
            int head = monthFragment / 10;
            setMonth(head);
            setYear(monthFragment - (head * 10));
        }
    }

    /**
     * digits length will always be greater than 4
     */
    @NonNull
    public final void parseFourDigits(String digits) {
        String monthAndYear = digits.substring(0, 4);
        parseMonthAndYear(monthAndYear);
    }

    public final void setYear(int year) {
        // Month must come first, because isPastYear compares against this.month.
        if (month == -1) {
            throw new IllegalStateException("Update month before updating the year !!");
        }

        int validatedYear = resolveYearDigit(year);
        if (validatedYear != -1) {
            // A single year digit leaves the year pending for its second digit.
            if (isSingleDigit(validatedYear)) {
                builder.setYearPending(true);
            }
            builder.setYear(validatedYear);
        }
    }

    /**
     * Drops trailing digits until the year is within the accepted range.
     *
     * @param digit
     *            year digits parsed from raw input
     * @return the accepted year digits, or -1 if none are accepted
     */
    public final int resolveYearDigit(int digit) {
        // A single digit d is kept while some year from 20d0 to 20d9 falls inside the window from
        // now to ten years ahead.
        if (isSingleDigit(digit)) {
            if (isValidSingleDigitYear(digit)) {
                return digit;
            } else {
                hasWarning = true;
                return -1;
            }
        } else if (isPastYear(digit) || isTooFarInFuture(digit)) {
            // drop the last digit and try again
            hasWarning = true;
            int value = digit / 10;
            return resolveYearDigit(value);
        } else {
            return digit;
        }
    }

    /**
     * Years are only valid for the current year and up to the next 10 years
     * 
     * @param digit
     *            assumed to be a single digit, value can be only 0 to 9
     * @return true if some year of the decade starting with this digit is valid, false otherwise
     */
    @NonNull
    public final boolean isValidSingleDigitYear(int digit) {
        Preconditions.checkState(digit >= 0 && digit <= 9, "Should be single digit");
        // e.g. digit 3 covers 2030–2039. It is rejected if 2030 is more than ten years ahead or
        // 2039 is already past.
        int fullyResolvedYear = 10 * digit;
        return !(isTooFarInFuture(fullyResolvedYear) || isPastYear(fullyResolvedYear + 9));
    }

    public final boolean isTooFarInFuture(int year) {

        if (calendar == null)
            return false;

        int currentYear = calendar.get(Calendar.YEAR);

        // Two-digit years are read as 20yy. Up to ten years past the current year is allowed.
        if ((2000 + year) > (currentYear + 10)) {
            return true;
        }
        return false;
    }

    public final boolean isPastYear(int year) {

        if (calendar == null)
            return false;

        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH) + 1;

        // The current year is past only when the parsed month is before this month. Calendar.MONTH
        // counts from zero, hence the +1.
        if ((2000 + year) < currentYear || ((2000 + year) == currentYear && this.month < currentMonth)) {
            return true;
        }
        return false;
    }

    public boolean isValid(String expiry) {
        String test = TextNormalizer.normalize(expiry);
        return matchesFormat(test) && isMonthValid(test);
    }

    public final boolean matchesFormat(@NonNull String test) {
        // Exactly two digits, " / ", then two digits.
        return test.matches("\\d\\d / \\d\\d");
    }

    public final boolean isMonthValid(@NonNull String test) {
        Preconditions.checkArgument(matchesFormat(test));
        return isValidMonthNumber(Integer.parseInt(getMonthPart(test)));
    }

    public final boolean isSingleDigit(int value) {
        // Callers pass values parsed from digits, so the value is never negative.
        return value <= 9;
    }

    public final boolean isValidMonthNumber(int month) {
        // 1 through 12 inclusive.
        return month <= 12 && month > 0;
    }

    @NonNull
    public String getMonthPart(@NonNull String currentInput) {
        Preconditions.checkArgument(matchesFormat(currentInput));
        return currentInput.substring(0, 2);
    }

    @NonNull
    public String getYearPart(@NonNull String currentInput) {
        Preconditions.checkArgument(matchesFormat(currentInput));
        // Index 5 skips the "mm / " prefix.
        return currentInput.substring(5);
    }

    /**
     * hasError carries the parser's hasWarning flag.
     */
    public static class ParseResult {
        public final String text;
        public final boolean hasError;

        public ParseResult(String text, boolean hasError) {
            this.text = text;
            this.hasError = hasError;
        }
    }

}
