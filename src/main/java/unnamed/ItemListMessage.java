/*
 * Protocol-buffer-style message holding a repeated ListItem field numbered 1 plus unrecognized
 * bytes. PARSER feeds the stream constructor, which reads tags until the end, collects items and
 * freezes the list as unmodifiable. The Builder gathers items from messages or streams, copying
 * the list only before it must change it, and buildPartial hands the list to a new message. The
 * serialized size is computed once and then cached.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ItemListMessage extends LiteMessage implements MessageOrBuilder {
    public static Parser<ItemListMessage> PARSER = new AbstractParser<ItemListMessage>() {
        @Override
        public ItemListMessage parsePartialFrom(CodedInput codedInputStream, ExtensionRegistry extensionRegistryLite) throws InvalidProtocolBufferException {
            return new ItemListMessage(codedInputStream, extensionRegistryLite);
        }
    };
    /**
     * Shared empty instance; Builder.mergeFrom compares against it by identity and returns without
     * merging anything, unknown fields included.
     */
    public static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage(true);

    public byte memoizedIsInitialized = -1;
    /**
     * -1 means the size has not been computed; any other value is returned as is by
     * getSerializedSize.
     */
    public int memoizedSerializedSize = -1;
    public List<ListItem> items;
    public final ByteString unknownFields;

    static {
        // Must run after DEFAULT_INSTANCE is built, because the boolean constructor ignores its
        // flag and leaves items null; without this call getItemsList on the default instance would
        // return null.
        DEFAULT_INSTANCE.initFields();
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields: unless the cache holds 0, the call caches 1 and returns
        // true, and nothing in this class stores 0.
        byte b2 = this.memoizedIsInitialized;
        if (b2 != 1) {
            if (b2 == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        } else {
            return true;
        }
    }

    @Override
    public int getSerializedSize() {
        int i2 = this.memoizedSerializedSize;
        if (i2 != -1) {
            return i2;
        } else {
            // Each item adds CodedOutputStream.s for field 1, then unknownFields.size is added.
            // Example: item values 7 and 9 with 3 unknown bytes cache 19, even if items is
            // replaced later.
            int i3 = 0;
            int i = 0;
            while (i3 < this.items.size()) {
                i += CodedOutputStream.s(1, this.items.get(i3));
                ++i3;
            }

            this.memoizedSerializedSize = i + this.unknownFields.size();
            return this.memoizedSerializedSize;
        }
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // The result is discarded; the call only fills the size cache before any item reaches the
        // stream.
        getSerializedSize();

        // Items go to the stream in list order with field number 1, followed by the unknown-field
        // bytes.
        for (int i = 0; i < this.items.size(); i++) {
            codedOutputStream.d0(1, this.items.get(i));
        }

        codedOutputStream.i0(this.unknownFields);
    }

    public ItemListMessage(LiteMessage.Builder builder) {
        super(builder);
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    public ItemListMessage(boolean z) {
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Tag 10 is field 1 with the length-delimited wire type and adds one ListItem. Tag 0 ends the
     * input. Any other tag goes to parseUnknownField, and a false result there also ends the loop.
     */
    public ItemListMessage(CodedInput input, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedSerializedSize = -1;
        initFields();
        boolean done = false;
        // Bit 1 records that items now points to a new ArrayList, so the shared empty list from
        // initFields is never added to.
        int mutableBits = 0;
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsStream = CodedOutputStream.J(unknownFieldsOutput, 1);
        while (true) {
            if (done) {
                break;
            }
            try {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag != 10) {
                            if (!parseUnknownField(input, unknownFieldsStream, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            if ((mutableBits & 1) != 1) {
                                this.items = new ArrayList<>();
                                mutableBits |= 1;
                            }
                            this.items.add(input.readMessage(ListItem.PARSER, extensionRegistry));
                        }
                    } else {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e2) {
                    throw e2.i(this);
                } catch (IOException e3) {
                    // Other IOExceptions are rewrapped as InvalidProtocolBufferException with the
                    // same message, so stream failures surface as one exception type.
                    throw new InvalidProtocolBufferException(e3.getMessage()).i(this);
                }
            } catch (Throwable e) {
                // On failure, freeze what was read so far before rethrowing
                if ((mutableBits & 1) == 1) {
                    this.items = Collections.unmodifiableList(this.items);
                }
                try {
                    unknownFieldsStream.I();
                } catch (IOException e4) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                makeExtensionsImmutable();
                throw e;
            }
        }

        if ((mutableBits & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
        }

        try {
            unknownFieldsStream.I();
        } catch (IOException e5) {
        } finally {
            this.unknownFields = unknownFieldsOutput.toByteString();
        }

        makeExtensionsImmutable();
    }

    public static ItemListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getItemsCount() {
        return this.items.size();
    }

    public List<ListItem> getItemsList() {
        return this.items;
    }

    public final void initFields() {
        this.items = Collections.emptyList();
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Parser<ItemListMessage> getParserForType() {
        return PARSER;
    }

    public static Builder newBuilder(ItemListMessage itemList) {
        return newBuilder().mergeFrom(itemList);
    }

    public static final class Builder extends LiteMessage.Builder<ItemListMessage, ItemListMessage.Builder> implements MessageOrBuilder {
        /**
         * Bit 1 set means items is this builder's own ArrayList and may be changed in place; clear
         * means it may be shared with a message or be the empty list.
         */
        public int bitField0;
        public List<ListItem> items = Collections.emptyList();

        public Builder() {
            maybeForceBuilderInitialization();
        }

        @Override
        public Builder mergeFrom(ItemListMessage itemList) {
            if (itemList == ItemListMessage.getDefaultInstance()) {
                return this;
            } else {
                // When this builder is empty, it adopts the other list without copying and clears
                // bit 1, leaving any copy to ensureItemsIsMutable; otherwise it appends to a
                // private copy. Example: [a] merged with [b, c] gives [a, b, c].
                if (!ItemListMessage.itemsOf(itemList).isEmpty()) {
                    if (this.items.isEmpty()) {
                        this.items = ItemListMessage.itemsOf(itemList);
                        this.bitField0 = this.bitField0 & -2;
                    } else {
                        ensureItemsIsMutable();
                        this.items.addAll(ItemListMessage.itemsOf(itemList));
                    }
                }

                setUnknownFields(getUnknownFields().concat(ItemListMessage.unknownFieldsOf(itemList)));
                return this;
            }
        }

        @Override
        public ItemListMessage build() {
            ItemListMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        public ItemListMessage buildPartial() {
            ItemListMessage itemList = new ItemListMessage(this);
            int i = this.bitField0;
            // Freezes the list and clears bit 1 before handing it over, so the message and this
            // builder share one unmodifiable list and the next change through the builder copies
            // it first.
            if ((i & 1) == 1) {
                this.items = Collections.unmodifiableList(this.items);
                this.bitField0 = this.bitField0 & -2;
            }

            ItemListMessage.setItems(itemList, this.items);
            return itemList;
        }

        public final void ensureItemsIsMutable() {
            // Copies at most once until mergeFrom or buildPartial clears bit 1 again.
            if ((this.bitField0 & 1) != 1) {
                this.items = new ArrayList<>(this.items);
                this.bitField0 = this.bitField0 | 1;
            }
        }

        public final void maybeForceBuilderInitialization() {
        }

        @Override
        public Builder mergeFrom(CodedInput codedInputStream, ExtensionRegistry extensionRegistryLite) throws IOException {
            ItemListMessage unfinished = null;
            // If parsing throws InvalidProtocolBufferException, the ItemListMessage taken from the
            // exception is merged in finally when non-null, before the exception propagates; other
            // exceptions propagate with nothing merged.
            try {
                ItemListMessage parsed = ItemListMessage.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (parsed != null) {
                    this.mergeFrom(parsed);
                }
            } catch (InvalidProtocolBufferException e2) {
                unfinished = (ItemListMessage) e2.a();
                throw e2;
            } finally {
                if (unfinished != null) {
                    this.mergeFrom(unfinished);
                }
            }

            return this;
        }

        public static Builder create() {
            return createBuilder();
        }

        public static Builder createBuilder() {
            return new ItemListMessage.Builder();
        }

        @Override
        public Builder clone() {
            // buildPartial freezes this builder's list, so the clone adopts that same list and
            // either side copies it before changing it.
            return createBuilder().mergeFrom(buildPartial());
        }
    }

    public static List<ListItem> itemsOf(ItemListMessage itemList) {
        return itemList.items;
    }

    public static List<ListItem> setItems(ItemListMessage itemList, List<ListItem> items) {
        itemList.items = items;
        return items;
    }

    public static ByteString unknownFieldsOf(ItemListMessage itemList) {
        return itemList.unknownFields;
    }
}
