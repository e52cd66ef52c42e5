/*
 * Declares the calls that a reader of tag-delimited fields offers. These are a tag read; typed
 * reads for each scalar encoding, for bytes and for strings; nested messages and groups parsed
 * through a ParsingSchema with an ExtensionLookup; and repeated forms that fill a list the caller
 * supplies. Every read declares IOException, except getLastTag.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface FieldReader {
    int readTag() throws IOException;

    /**
     * Declares no IOException, so implementations cannot report checked I/O errors from this call.
     */
    int getLastTag();

    double readDouble() throws IOException;

    float readFloat() throws IOException;

    long readUInt64() throws IOException;

    long readInt64() throws IOException;

    int readInt32() throws IOException;

    long readFixed64() throws IOException;

    int readFixed32() throws IOException;

    boolean readBool() throws IOException;

    String readString() throws IOException;

    String readStringRequireUtf8() throws IOException;

    /**
     * Deprecated, as is readGroupList; readMessage and readMessageList take the same schema and
     * extension-registry arguments.
     */
    @Deprecated
    <T> T readGroup(ParsingSchema<T> schema, ExtensionLookup extensionRegistry) throws IOException;

    ByteSequence readBytes() throws IOException;

    int readUInt32() throws IOException;

    int readEnum() throws IOException;

    int readSFixed32() throws IOException;

    long readSFixed64() throws IOException;

    int readSInt32() throws IOException;

    long readSInt64() throws IOException;

    boolean isAtEnd() throws IOException;

    /**
     * Each list read returns nothing and puts its values into target, which the caller creates and
     * owns.
     */
    void readDoubleList(List<Double> target) throws IOException;

    void readFloatList(List<Float> target) throws IOException;

    void readUInt64List(List<Long> target) throws IOException;

    void readInt64List(List<Long> target) throws IOException;

    void readInt32List(List<Integer> target) throws IOException;

    void readFixed64List(List<Long> target) throws IOException;

    void readFixed32List(List<Integer> target) throws IOException;

    void readBoolList(List<Boolean> target) throws IOException;

    <T> void readMessageList(List<T> target, ParsingSchema<T> schema, ExtensionLookup extensionRegistry) throws IOException;

    @Deprecated
    <T> void readGroupList(List<T> target, ParsingSchema<T> schema, ExtensionLookup extensionRegistry) throws IOException;

    void readBytesList(List<ByteSequence> target) throws IOException;

    void readUInt32List(List<Integer> target) throws IOException;

    void readEnumList(List<Integer> target) throws IOException;

    void readSFixed32List(List<Integer> target) throws IOException;

    void readSFixed64List(List<Long> target) throws IOException;

    void readSInt32List(List<Integer> target) throws IOException;

    void readSInt64List(List<Long> target) throws IOException;

    <T> T readMessage(ParsingSchema<T> schema, ExtensionLookup extensionRegistry) throws IOException;
}
