/*
 * Checks whether byte ranges hold well-formed UTF-8, including input split into chunks. Each
 * result is 0 for valid, -1 for malformed, or otherwise a packed state that holds the leading
 * bytes of a sequence cut off at the end of a chunk. continueSequenceState takes that state and
 * the next chunk and carries on. validateUtf8Range skips leading ASCII and hands the rest to
 * validateMultibyteTail, which builds states through the three state helpers.
 */
package unnamed;

public final class Utf8 {

    /**
     * offset is one past the lead byte, so limit - offset counts the bytes already present after
     * it; callers reach this only with 0, 1 or 2 of them.
     */
    public static int incompleteSequenceState(byte[] bytes, int offset, int limit) {
        byte byte1 = bytes[offset - 1];
        switch (limit - offset) {
            case 0:
                // byte1 -> singleByteState
                return singleByteState(byte1);
            case 1:
                byte byte2 = bytes[offset];
                // byte1, byte2 -> twoByteState
                return twoByteState(byte1, byte2);
            case 2:
                // byte1, byte2, byte3 -> threeByteState
                byte byte3 = bytes[offset + 1];
                return threeByteState(byte1, bytes[offset], byte3);
            default:
                throw new AssertionError();
        }
    }

    // Resumes validation of a sequence left incomplete by an earlier chunk: returns 0 when
    // valid, -1 when malformed, otherwise the packed state of a still incomplete sequence.
    public static int continueSequenceState(int state, byte[] bytes, int offset, int limit) {
        if (state == 0) {
            return validateUtf8Range(bytes, offset, limit);
        }
        // An empty chunk leaves the pending sequence as it is, so the same state is returned.
        if (offset >= limit) {
            return state;
        }
        byte byte1 = (byte) state;
        if (byte1 < (byte) 0xE0) {
            if (byte1 < (byte) 0xC2 || bytes[offset++] > (byte) 0xBF) {
                return -1;
            }
        } else if (byte1 < (byte) 0xF0) {
            // Bits 8–15 of a state hold byte2 complemented, so a state with no byte2 yet reads
            // back as 0 here; real continuation bytes are never 0.
            byte byte2 = (byte) ~(state >> 8);
            if (byte2 == 0) {
                byte2 = bytes[offset++];
                if (offset >= limit) {
                    return twoByteState(byte1, byte2);
                }
            }
            if (byte2 > (byte) 0xBF
                    || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                    || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)) {
                return -1;
            }
            if (bytes[offset++] > (byte) 0xBF) {
                return -1;
            }
        } else {
            byte byte2 = (byte) ~(state >> 8);
            byte byte3 = 0;
            if (byte2 == 0) {
                byte2 = bytes[offset++];
                if (offset >= limit) {
                    return twoByteState(byte1, byte2);
                }
            } else {
                // byte3 is kept uncomplemented in bits 16–23, where 0 means it has not been seen
                // yet.
                byte3 = (byte) (state >> 16);
            }
            if (byte3 == 0) {
                byte3 = bytes[offset++];
                if (offset >= limit) {
                    return threeByteState(byte1, byte2, byte3);
                }
            }
            // The shift test limits the second byte by lead byte. With lead 0xF0 and second byte
            // 0x80, -16 is left and the shift is -1, so the sequence is rejected, while 0x90
            // leaves 0. With lead 0xF4, the shifted lead adds 1 << 30, so second bytes from 0x90
            // up shift to 1 and are rejected.
            if (byte2 > (byte) 0xBF
                    || (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
                    || byte3 > (byte) 0xBF
                    || bytes[offset++] > (byte) 0xBF) {
                return -1;
            }
        }
        return validateUtf8Range(bytes, offset, limit);
    }

    public static int validateUtf8Range(byte[] bytes, int offset, int limit) {
        // Optimization to avoid decoding variable-length characters for the common case
        // of ASCII characters.
        while (offset < limit && bytes[offset] >= 0) {
            offset++;
        }
        return offset >= limit ? 0 : validateMultibyteTail(bytes, offset, limit);
    }

    public static int validateMultibyteTail(byte[] bytes, int offset, int limit) {
        while (offset < limit) {
            int byte1 = bytes[offset++];
            if (byte1 >= 0) {
                continue;
            }
            if (byte1 < (byte) 0xE0) {
                if (offset >= limit) {
                    // The chunk ends right after a two-byte lead, so the lead byte itself is
                    // returned as the state.
                    return byte1;
                }
                // Anything under 0xC2 fails, which covers stray continuation bytes and the
                // overlong leads 0xC0 and 0xC1.
                if (byte1 < (byte) 0xC2 || bytes[offset++] > (byte) 0xBF) {
                    return -1;
                }
                continue;
            }
            if (byte1 < (byte) 0xF0) {
                // Fewer than two bytes follow a three-byte lead, so the partial sequence is packed
                // as a state.
                if (offset >= limit - 1) {
                    return incompleteSequenceState(bytes, offset, limit);
                }
                byte byte2 = bytes[offset++];
                if (byte2 > (byte) 0xBF
                        || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                        || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)) {
                    return -1;
                }
                if (bytes[offset++] > (byte) 0xBF) {
                    return -1;
                }
                continue;
            }
            if (offset >= limit - 2) {
                return incompleteSequenceState(bytes, offset, limit);
            }
            byte byte2 = bytes[offset++];
            if (byte2 > (byte) 0xBF
                    || (((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0
                    || bytes[offset++] > (byte) 0xBF
                    || bytes[offset++] > (byte) 0xBF) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * -12 is 0xF4 as a signed byte, the highest lead byte allowed, and -65 is 0xBF, the highest
     * continuation byte; anything above these gives -1.
     */
    public static int singleByteState(int byte1) {
        return byte1 > -12 ? -1 : byte1;
    }

    public static int twoByteState(int byte1, int byte2) {
        return (byte1 > -12 || byte2 > -65) ? -1 : ((byte2 << 8) ^ byte1);
    }

    public static int threeByteState(int byte1, int byte2, int byte3) {
        // byte1 stays in the low byte, bits 8–15 get byte2 complemented and bits 16–23 get byte3,
        // the layout continueSequenceState unpacks.
        return (byte1 > -12 || byte2 > -65 || byte3 > -65) ? -1 : ((byte1 ^ (byte2 << 8)) ^ (byte3 << 16));
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return isValidUtf8Range(bytes, 0, bytes.length);
    }

    public static boolean isValidUtf8Range(byte[] bytes, int offset, int limit) {
        return validateUtf8Range(bytes, offset, limit) == 0;
    }
}
