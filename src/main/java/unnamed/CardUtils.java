package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility methods for card numbers: brand detection, digit extraction, Luhn check and CVC length.
 */
public class CardUtils {
    static final String VISA = "visa";
    static final String AMERICAN_EXPRESS = "amex";
    static final String MASTERCARD = "mastercard";
    static final String CHINA_UNIONPAY = "cup";
    static final String JCB = "jcb";

    public static final String[] AMEX_PREFIXES = new String[] { "34", "37" };
    public static final String[] MASTERCARD_PREFIXES = new String[] { "51", "52", "53", "54", "55",
            "22", "23", "24", "25", "26", "27" };
    public static final String[] VISA_PREFIXES = new String[] { "4" };
    public static final String[] JCB_PREFIXES = new String[] { "3", "2131", "1800" };
    public static final String[] CUP_PREFIXES = new String[] { "62" };

    public static SecureRandom RANDOM = new SecureRandom();

    @NonNull
    public static final LinkedHashMap<String, String[]> BRAND_PREFIXES = new LinkedHashMap<>();

    static {
        // Insertion order is the match order in detectBrand: American Express must come before
        // JCB, whose prefix "3" would otherwise also claim 34 and 37.
        BRAND_PREFIXES.put(AMERICAN_EXPRESS, AMEX_PREFIXES); // 2 prefixes
        BRAND_PREFIXES.put(MASTERCARD, MASTERCARD_PREFIXES); // 11 prefixes
        BRAND_PREFIXES.put(CHINA_UNIONPAY, CUP_PREFIXES); // 1 prefix
        BRAND_PREFIXES.put(JCB, JCB_PREFIXES); // 3 prefixes
        BRAND_PREFIXES.put(VISA, VISA_PREFIXES); // 1 prefix
    }

    @NonNull
    public static final LinkedHashMap<String, int[]> BRAND_LENGTHS = new LinkedHashMap<>();
    static {
        // Note: keys are in the same order as BRAND_PREFIXES.
        BRAND_LENGTHS.put(AMERICAN_EXPRESS, new int[] {15});
        BRAND_LENGTHS.put(MASTERCARD, new int[] {16});
        BRAND_LENGTHS.put(CHINA_UNIONPAY, new int[] {13, 14, 15, 16, 17, 18, 19});
        BRAND_LENGTHS.put(JCB, new int[] {16});
        BRAND_LENGTHS.put(VISA, new int[] {13, 16, 19});
    }

    @NonNull
    static synchronized public byte[] randomBytes(int numBytes) {
        byte[] bytes = new byte[numBytes];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * Determine the brand of a potentially-complete card number from its prefix.
     *
     * @param cardNumber a {@link String} card number, possibly unfilled
     * @return the brand of the card according to its prefix, or "unknown" if the number is null,
     * shorter than four characters, or matches no known prefix
     */
    public static String detectBrand(@Nullable String cardNumber) {
        // Numbers under four characters are never classified, even a lone "4".
        if (cardNumber == null || cardNumber.length() < 4)
            return "unknown";

        for (Map.Entry<String, String[]> entry : BRAND_PREFIXES.entrySet()) {
            String[] prefixes = entry.getValue();
            for (String prefix : prefixes) {
                // First match wins, so "2131" reaches JCB only because no earlier brand has a
                // prefix starting with "21".
                if (cardNumber.startsWith(prefix))
                    return entry.getKey();
            }
        }
        return "unknown";
    }

    /**
     * Remove all non-digit characters from a potential card number, allowing for more flexible
     * input.
     *
     * @param cardNumber a potential credit card number, along with spaces or dashes or other
     *                   invalid characters
     * @return the entered number with all spaces and dashes removed
     */
    public static String extractDigits(@NonNull String cardNumber) {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < cardNumber.length(); i++) {
            char c = cardNumber.charAt(i);
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    public static int[] getValidLengths(String brand) {
        if (BRAND_LENGTHS.containsKey(brand)) {
            // Returns the stored array itself, so callers must not modify it. Any other brand,
            // including "unknown", gets 16.
            return BRAND_LENGTHS.get(brand);
        }
        return new int[] {16};
    }

    /**
     * A method that computes the Luhn check on a card number. It can be used to detect
     * simple card entry errors.
     *
     * @param cardNumber the number, as entered by a user
     * @return {@code true} if the card passes the Luhn check, {@code false} otherwise
     */
    public static boolean isValidLuhn(@NonNull String cardNumber) {
        // Non-digits are dropped first, so spaced or dashed input checks the same as bare digits;
        // a string with no digits sums to 0 and passes.
        String reversed = new StringBuilder(extractDigits(cardNumber)).reverse().toString();

        int oddSum = 0, evenSum = 0;

        for (int i = 0; i < reversed.length(); i++) {
            int digit = Integer.parseInt(reversed.substring(i, i + 1));
            if ((i % 2) == 0) { // this is for odd digits, they are 1-indexed in the algorithm
                oddSum += digit;
            } else { // add 2 * digit for 0-4, add 2 * digit - 9 for 5-9
                evenSum += 2 * digit;
                if (digit >= 5) {
                    evenSum -= 9;
                }
            }
        }

        // Example: 79927398713 reversed gives undoubled digits 3+7+9+7+9+7=42 and doubled ones
        // 2+7+6+4+9=28; 70 is divisible by 10, so it passes.
        return (oddSum + evenSum) % 10 == 0;
    }

    // American Express uses four-digit CVCs, every other brand three.
    public static int getCvcLength(@NonNull String possibleCardBrand) {
        // An exact, case-sensitive match on the key that detectBrand returns.
        if (possibleCardBrand.equals(AMERICAN_EXPRESS)) {
            return 4;
        } else {
            return 3;
        }
    }
}
