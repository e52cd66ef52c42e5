/*
 * Walks the payloads of an SEI buffer and forwards caption bytes from matching user-data payloads
 * to every output. consumeSeiNalUnits reads each payload's type and size with
 * readVariableLengthValue, checks fixed country, provider, identifier and data-type codes, and on
 * a match calls parseCeaPayload; after each payload it calls seiBuffer.f with the computed next
 * position.
 */
package unnamed;

import android.util.Log;

public final class CeaUtil {
    public static void consumeSeiNalUnits(long timeUs, oh8 seiBuffer, h5b[] outputs) {
        while (true) {
            if (seiBuffer.i() <= 1) {
                return;
            }
            int payloadType = readVariableLengthValue(seiBuffer);
            int payloadSize = readVariableLengthValue(seiBuffer);

            int nextPayloadPosition = seiBuffer.k() + payloadSize;
            // A size of -1, or one larger than seiBuffer.i(), takes this path, and the next
            // position becomes seiBuffer.l() instead of the sum above.
            if (payloadSize == -1 || payloadSize > seiBuffer.i()) {
                Log.w("", "Skipping remainder of malformed SEI NAL unit.");
                nextPayloadPosition = seiBuffer.l();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = seiBuffer.s();
                int providerCode = seiBuffer.w();
                int userIdentifier = 0;
                if (providerCode == 49) {
                    userIdentifier = seiBuffer.m();
                }

                int userDataTypeCode = seiBuffer.s();
                if (providerCode == 47) {
                    seiBuffer.g(1);
                }

                // All three codes must match; the user identifier is only read, and only checked,
                // for provider 49.
                boolean messageIsSupportedCeaCaption = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3;
                if (providerCode == 49) {
                    messageIsSupportedCeaCaption &= userIdentifier == 1195456820;
                }

                if (messageIsSupportedCeaCaption) {
                    parseCeaPayload(timeUs, seiBuffer, outputs);
                }
            }

            seiBuffer.f(nextPayloadPosition);
        }
    }

    public static void parseCeaPayload(long timeUs, oh8 data, h5b[] outputs) {
        int metadata = data.s();
        if ((metadata & 64) != 0) {
            data.g(1);
            // The count is the low five bits, three bytes each: metadata 69 has bit 64 set and
            // count 5, giving 15 bytes; without bit 64 nothing is written.
            int validCount = metadata & 31;
            int sampleLength = validCount * 3;
            int sampleOffset = data.k();
            for (h5b output : outputs) {
                data.f(sampleOffset);
                output.d(data, sampleLength);
                if (timeUs != -9223372036854775807L) {
                    output.c(timeUs, 1, sampleLength, 0, null);
                }
            }

        }
    }

    // Sums bytes while they are 0xFF, including the first other byte; -1 if the data runs out.
    public static int readVariableLengthValue(oh8 data) {
        // For example, bytes 255, 255, 10 give 520.
        int value = 0;
        int current;
        do {
            if (data.i() == 0) {
                return -1;
            }
            current = data.s();
            value += current;
        } while (current == 255);
        return value;
    }
}
