/*
 * Four message types for a streaming exchange, encoded in the protobuf wire format with the lite
 * runtime. The request carries a nested Base block of seven identifier strings, a flag, raw audio
 * bytes, five string settings and a string-to-string map. The response carries three strings and a
 * nested Data block with two strings and a flag. Each message keeps its fields in private members
 * and exposes getters through a read-only interface it shares with its Builder; values change only
 * when a Builder calls copyOnWrite and then a private setter on its working instance. Encoding
 * runs through writeTo and the memoized getSerializedSize, both of which skip default values.
 * Decoding goes from the static parseFrom methods into the library, which calls back into
 * dynamicMethod to create an instance and read tags into it.
 */
package dortavik;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public final class Transfer {
    /**
     * Private and empty, so the outer class cannot be instantiated; all of its useful content is
     * in the static nested types and the static registerAllExtensions.
     */
    private Transfer() {
    }

    /**
     * Read-only contract for the three Data fields, implemented by both Data and Data.Builder, so
     * a caller can read content, type and endFlag from either a finished message or one still
     * being built.
     */
    public interface DataOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string content = 1;</code>
         *
         * @return The content.
         */
        String getContent();

        /**
         * <code>string content = 1;</code>
         *
         * @return The bytes for content.
         */
        ByteString
        getContentBytes();

        /**
         * <code>string type = 2;</code>
         *
         * @return The type.
         */
        String getType();

        /**
         * <code>string type = 2;</code>
         *
         * @return The bytes for type.
         */
        ByteString
        getTypeBytes();

        /**
         * <code>bool endFlag = 3;</code>
         *
         * @return The endFlag.
         */
        boolean getEndFlag();
    }

    /**
     * Adds nothing to the registry it is given, because none of the message types below declares
     * extensions; a registry passed here comes back unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * <pre>
     * 流式返回
     * </pre>
     */
    public static final class IstResponseStreaming extends
            GeneratedMessageLite<
                    IstResponseStreaming, IstResponseStreaming.Builder> implements
            IstResponseStreamingOrBuilder {
        /**
         * Starts every string field at the empty string rather than null, which lets writeTo,
         * getSerializedSize and the VISIT branch call isEmpty() on them without a null check;
         * data_ is left null, which is how an absent nested Data is represented.
         */
        private IstResponseStreaming() {
            code_ = "";
            traceId_ = "";
            desc_ = "";
        }

        /**
         * Field number passed to writeString and computeStringSize; on the wire it becomes the
         * single tag byte 10, that is (1 << 3) | 2, wire type 2 meaning a length-delimited value.
         */
        public static final int CODE_FIELD_NUMBER = 1;
        /**
         * Never null: the constructor sets it to the empty string, the setters reject null, and
         * the parser only stores strings it has read, so an empty string stands for an unset code.
         */
        private String code_;

        /**
         * <code>string code = 1;</code>
         *
         * @return The code.
         */
        @Override
        public String getCode() {
            // Returns the stored String itself; because there is no has-method for strings, a
            // caller cannot tell an explicitly set empty code from one that was never set.
            return code_;
        }

        /**
         * <code>string code = 1;</code>
         *
         * @return The bytes for code.
         */
        @Override
        public ByteString
        getCodeBytes() {
            // Encodes the string to UTF-8 on every call instead of caching the bytes, so each call
            // allocates a new ByteString; for code "ok" the result holds two bytes.
            return ByteString.copyFromUtf8(code_);
        }

        /**
         * <code>string code = 1;</code>
         *
         * @param value The code to set.
         */
        private void setCode(
                String value) {
            // Null is refused before assignment, so code_ keeps its never-null invariant and the
            // previous value survives the NullPointerException.
            if (value == null) {
                throw new NullPointerException();
            }

            // Plain reference assignment; no UTF-8 check is needed because a Java String can
            // always be encoded, unlike arbitrary bytes.
            code_ = value;
        }

        /**
         * <code>string code = 1;</code>
         */
        private void clearCode() {

            // Resets to the default instance's value, which its private constructor set to the
            // empty string; after this the next writeTo emits no field 1.
            code_ = getDefaultInstance().getCode();
        }

        /**
         * <code>string code = 1;</code>
         *
         * @param value The bytes for code to set.
         */
        private void setCodeBytes(
                ByteString value) {
            // Same null rule as setCode, checked before any decoding work.
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 raise IllegalArgumentException here, before the field
            // is touched, so a failed call leaves the old code in place.
            checkByteStringIsUtf8(value);
            // Decodes once and stores the String, so later getters and writeTo work from the
            // decoded text rather than the bytes that were passed in.
            code_ = value.toStringUtf8();

        }

        /**
         * Field 2 travels as tag 18, that is (2 << 3) | 2.
         */
        public static final int TRACEID_FIELD_NUMBER = 2;
        /**
         * Follows the same empty-string-for-unset rule as code_.
         */
        private String traceId_;

        /**
         * <code>string traceID = 2;</code>
         *
         * @return The traceID.
         */
        @Override
        public String getTraceId() {
            // Returns the stored value with no copy, which is harmless because String is
            // immutable.
            return traceId_;
        }

        /**
         * <code>string traceID = 2;</code>
         *
         * @return The bytes for traceID.
         */
        @Override
        public ByteString
        getTraceIdBytes() {
            // Re-encodes on each call, just like getCodeBytes.
            return ByteString.copyFromUtf8(traceId_);
        }

        /**
         * <code>string traceID = 2;</code>
         *
         * @param value The traceID to set.
         */
        private void setTraceId(
                String value) {
            // Null check first so traceId_ can never become null and crash the isEmpty checks in
            // writeTo.
            if (value == null) {
                throw new NullPointerException();
            }

            traceId_ = value;
        }

        /**
         * <code>string traceID = 2;</code>
         */
        private void clearTraceId() {

            // Restores the empty string, which removes field 2 from the next encoding and from the
            // merge visitor's view of what is set.
            traceId_ = getDefaultInstance().getTraceId();
        }

        /**
         * <code>string traceID = 2;</code>
         *
         * @param value The bytes for traceID to set.
         */
        private void setTraceIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Same UTF-8 check as setCodeBytes; invalid bytes raise IllegalArgumentException and
            // traceId_ keeps its old value.
            checkByteStringIsUtf8(value);
            traceId_ = value.toStringUtf8();

        }

        /**
         * Field 3 travels as tag 26, that is (3 << 3) | 2.
         */
        public static final int DESC_FIELD_NUMBER = 3;
        /**
         * Empty means unset, as for the other strings of this message.
         */
        private String desc_;

        /**
         * <code>string desc = 3;</code>
         *
         * @return The desc.
         */
        @Override
        public String getDesc() {
            return desc_;
        }

        /**
         * <code>string desc = 3;</code>
         *
         * @return The bytes for desc.
         */
        @Override
        public ByteString
        getDescBytes() {
            // Encodes desc_ afresh each time it is called.
            return ByteString.copyFromUtf8(desc_);
        }

        /**
         * <code>string desc = 3;</code>
         *
         * @param value The desc to set.
         */
        private void setDesc(
                String value) {
            // Keeps desc_ non-null; the exception is thrown before the old value is replaced.
            if (value == null) {
                throw new NullPointerException();
            }

            desc_ = value;
        }

        /**
         * <code>string desc = 3;</code>
         */
        private void clearDesc() {

            // Back to the empty string from the default instance, so field 3 is dropped when the
            // message is written.
            desc_ = getDefaultInstance().getDesc();
        }

        /**
         * <code>string desc = 3;</code>
         *
         * @param value The bytes for desc to set.
         */
        private void setDescBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects malformed UTF-8 with IllegalArgumentException before assigning.
            checkByteStringIsUtf8(value);
            desc_ = value.toStringUtf8();

        }

        /**
         * Field 4 travels as tag 34, that is (4 << 3) | 2, a length-delimited nested message.
         */
        public static final int DATA_FIELD_NUMBER = 4;
        /**
         * Null means absent; this is the only field of the response whose presence is tracked
         * apart from its value, because a nested message has no empty-string equivalent.
         */
        private Data data_;

        /**
         * <code>Data data = 4;</code>
         */
        @Override
        public boolean hasData() {
            // Presence test also used implicitly by writeTo and getSerializedSize; it is true even
            // when data_ is the empty default Data, in which case field 4 is still written, with
            // length zero.
            return data_ != null;
        }

        /**
         * <code>Data data = 4;</code>
         *
         * @return The data.
         */
        @Override
        public Data getData() {
            // Falls back to the shared default Data so callers never receive null; to learn
            // whether data was actually sent, a caller must ask hasData first.
            return data_ == null ? Data.getDefaultInstance() : data_;
        }

        /**
         * <code>Data data = 4;</code>
         */
        private void setData(Data value) {
            // Rejecting null keeps setData from doubling as a way to clear the field; clearData is
            // the call that returns it to absent.
            if (value == null) {
                throw new NullPointerException();
            }
            data_ = value;

        }

        /**
         * <code>Data data = 4;</code>
         */
        private void setData(
                Data.Builder builderForValue) {
            // Calls build() on the given builder and stores the result, so later edits to that
            // builder make it copy its instance and do not reach this message's data_.
            data_ = builderForValue.build();

        }

        /**
         * <code>Data data = 4;</code>
         */
        private void mergeData(Data value) {
            // Field-by-field merge happens only when a real Data is already present; comparing
            // with the default instance by reference keeps the shared frozen default from being
            // used as a merge base.
            if (data_ != null &&
                    data_ != Data.getDefaultInstance()) {
                // Example: data_ holds content "a" and type "x", value holds empty content and
                // type "y"; non-empty strings and a true flag from value win, so the result has
                // content "a" and type "y".
                data_ =
                        Data.newBuilder(data_).mergeFrom(value).buildPartial();
            } else {
                // With nothing to merge into, the given value is stored by reference as the new
                // data_.
                data_ = value;
            }

        }

        /**
         * <code>Data data = 4;</code>
         */
        private void clearData() {
            // Null again, so hasData turns false and field 4 disappears from the encoding.
            data_ = null;

        }

        /**
         * Writes the set fields in ascending field-number order and omits any string that is empty
         * and a data_ that is null; an enclosing writeMessage writes the length from
         * getSerializedSize before calling this, so both methods must count the same fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // An all-default response has every check here fail and encodes to zero bytes.
            if (!code_.isEmpty()) {
                output.writeString(1, getCode());
            }
            if (!traceId_.isEmpty()) {
                output.writeString(2, getTraceId());
            }
            if (!desc_.isEmpty()) {
                output.writeString(3, getDesc());
            }
            if (data_ != null) {
                // Writes the tag, then the nested length taken from Data.getSerializedSize, then
                // the bytes from Data.writeTo.
                output.writeMessage(4, getData());
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize is a cache inherited from the library base class; the value
            // -1 marks it as not yet computed.
            int size = memoizedSerializedSize;
            // Once computed the size is reused, so this relies on the fields not changing after
            // the first call, which is why only a Builder's fresh working copy is ever mutated.
            if (size != -1) return size;

            size = 0;
            if (!code_.isEmpty()) {
                // Example: code "200" costs one tag byte, one length byte and three content bytes,
                // 5 in all.
                size += CodedOutputStream.computeStringSize(1, getCode());
            }
            if (!traceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getTraceId());
            }
            if (!desc_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getDesc());
            }
            if (data_ != null) {
                // Counts the tag, the varint length of Data and Data's own size; an empty default
                // Data still adds 2 bytes.
                size += CodedOutputStream.computeMessageSize(4, getData());
            }
            // Stores the total so later calls, including ones from an enclosing message, skip the
            // recount.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a whole byte string as one response, giving the library DEFAULT_INSTANCE as the
         * prototype it uses to create an instance and run MERGE_FROM_STREAM; truncated input or
         * non-UTF-8 strings raise InvalidProtocolBufferException.
         */
        public static IstResponseStreaming parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * Same as the one above, with the registry forwarded to MERGE_FROM_STREAM, which passes it
         * on when reading the nested Data.
         */
        public static IstResponseStreaming parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Byte-array form of the same parse; the whole array is treated as one message.
         */
        public static IstResponseStreaming parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * Byte-array form that also forwards a registry into the stream-reading branch.
         */
        public static IstResponseStreaming parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream up to its end and treats all of it as one message, so it cannot
         * separate several responses written back to back; parseDelimitedFrom does that.
         */
        public static IstResponseStreaming parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * Stream form that also forwards a registry.
         */
        public static IstResponseStreaming parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message bytes and reads only that many, so several
         * responses can share one stream; if the stream is already at its end it returns null
         * rather than throwing.
         */
        public static IstResponseStreaming parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Length-prefixed read with a registry; at end of stream it returns null as well.
         */
        public static IstResponseStreaming parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream the caller already holds, up to the end of its input or
         * its current limit.
         */
        public static IstResponseStreaming parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * CodedInputStream form that also forwards a registry.
         */
        public static IstResponseStreaming parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * DEFAULT_INSTANCE.toBuilder() reaches the NEW_BUILDER branch of dynamicMethod; the cast
         * is needed because the base class returns its generic builder type.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from defaults and merges prototype in, so the builder ends up with the
         * prototype's non-empty strings and its data if present.
         */
        public static Builder newBuilder(IstResponseStreaming prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 流式返回
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IstResponseStreaming, Builder> implements
                IstResponseStreamingOrBuilder {
            /**
             * Hands the default instance to the base builder, which asks it for a new mutable
             * instance and keeps that as the working copy named instance.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string code = 1;</code>
             *
             * @return The code.
             */
            @Override
            public String getCode() {
                // Reads straight from the working instance; reading never triggers a copy.
                return instance.getCode();
            }

            /**
             * <code>string code = 1;</code>
             *
             * @return The bytes for code.
             */
            @Override
            public ByteString
            getCodeBytes() {
                // Encodes the working instance's code on each call.
                return instance.getCodeBytes();
            }

            /**
             * <code>string code = 1;</code>
             *
             * @param value The code to set.
             * @return This builder for chaining.
             */
            public Builder setCode(
                    String value) {
                // copyOnWrite must come first: if build() has already handed out the working
                // instance, it is replaced by a fresh copy, so the built message is not changed by
                // this call.
                copyOnWrite();
                // Delegates to the private setter, which is where null is rejected; on that
                // exception the copy made above stays in the builder unchanged.
                instance.setCode(value);
                // Returns the same builder so calls can be chained.
                return this;
            }

            /**
             * <code>string code = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCode() {
                // Copies first for the same reason as in setCode, then resets code to the empty
                // string.
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            /**
             * <code>string code = 1;</code>
             *
             * @param value The bytes for code to set.
             * @return This builder for chaining.
             */
            public Builder setCodeBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 validation happens inside the private setter, after copyOnWrite, and
                // raises IllegalArgumentException for bad bytes.
                instance.setCodeBytes(value);
                return this;
            }

            /**
             * <code>string traceID = 2;</code>
             *
             * @return The traceID.
             */
            @Override
            public String getTraceId() {
                // Reads the working instance's traceId without copying.
                return instance.getTraceId();
            }

            /**
             * <code>string traceID = 2;</code>
             *
             * @return The bytes for traceID.
             */
            @Override
            public ByteString
            getTraceIdBytes() {
                return instance.getTraceIdBytes();
            }

            /**
             * <code>string traceID = 2;</code>
             *
             * @param value The traceID to set.
             * @return This builder for chaining.
             */
            public Builder setTraceId(
                    String value) {
                // Copy before mutating so any previously built response keeps its traceId.
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }

            /**
             * <code>string traceID = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearTraceId() {
                copyOnWrite();
                // Resets traceId to empty on the builder's own copy.
                instance.clearTraceId();
                return this;
            }

            /**
             * <code>string traceID = 2;</code>
             *
             * @param value The bytes for traceID to set.
             * @return This builder for chaining.
             */
            public Builder setTraceIdBytes(
                    ByteString value) {
                copyOnWrite();
                // Invalid UTF-8 is rejected in the private setter.
                instance.setTraceIdBytes(value);
                return this;
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @return The desc.
             */
            @Override
            public String getDesc() {
                // Reads desc from the working instance.
                return instance.getDesc();
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @return The bytes for desc.
             */
            @Override
            public ByteString
            getDescBytes() {
                return instance.getDescBytes();
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @param value The desc to set.
             * @return This builder for chaining.
             */
            public Builder setDesc(
                    String value) {
                // Copy-then-set, the same pattern as every mutator of this builder.
                copyOnWrite();
                instance.setDesc(value);
                return this;
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearDesc() {
                copyOnWrite();
                // Clears desc on the builder's own copy only.
                instance.clearDesc();
                return this;
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @param value The bytes for desc to set.
             * @return This builder for chaining.
             */
            public Builder setDescBytes(
                    ByteString value) {
                copyOnWrite();
                // Bytes are checked for UTF-8 and decoded in the private setter.
                instance.setDescBytes(value);
                return this;
            }

            /**
             * <code>Data data = 4;</code>
             */
            @Override
            public boolean hasData() {
                // Reflects whether the working instance's data_ is non-null.
                return instance.hasData();
            }

            /**
             * <code>Data data = 4;</code>
             *
             * @return The data.
             */
            @Override
            public Data getData() {
                // Returns the default Data when none is set, never null.
                return instance.getData();
            }

            /**
             * <code>Data data = 4;</code>
             */
            public Builder setData(Data value) {
                copyOnWrite();
                // Null makes the private setter throw NullPointerException, after copyOnWrite has
                // already run.
                instance.setData(value);
                return this;
            }

            /**
             * <code>Data data = 4;</code>
             */
            public Builder setData(
                    Data.Builder builderForValue) {
                copyOnWrite();
                // The passed builder is built right here; its later edits do not flow into this
                // builder.
                instance.setData(builderForValue);
                return this;
            }

            /**
             * <code>Data data = 4;</code>
             */
            public Builder mergeData(Data value) {
                copyOnWrite();
                // Merges into any data already present instead of replacing it; the private
                // mergeData holds the rule.
                instance.mergeData(value);
                return this;
            }

            /**
             * <code>Data data = 4;</code>
             */
            public Builder clearData() {
                copyOnWrite();
                // Makes data absent again on the builder's copy.
                instance.clearData();
                return this;
            }
        }

        /**
         * Single dispatch point that the library base class calls for creating instances,
         * freezing, creating builders, merging and comparing (VISIT), reading from a stream and
         * looking up the parser; arg0 and arg1 mean different things in each case and are cast to
         * match.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh instance with every field at its default, used both as a builder's
                    // working copy and as the object the parser fills.
                    return new IstResponseStreaming();
                }
                case IS_INITIALIZED: {
                    // The base class reads any non-null result as initialized; this message has no
                    // required fields, so there is nothing to check.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // String fields cannot change and there is no collection to freeze, so nothing
                    // is done.
                    return null;
                }
                case NEW_BUILDER: {
                    // New builder whose working instance starts at the defaults.
                    return new Builder();
                }
                case VISIT: {
                    // arg0 is the visitor, which decides whether this pass merges or compares;
                    // arg1 is the other message of the pair.
                    Visitor visitor = (Visitor) arg0;
                    IstResponseStreaming other = (IstResponseStreaming) arg1;
                    // Each string is passed with a flag saying it is non-empty; a merging visitor
                    // keeps other's value when other's flag is set and this one's otherwise, so an
                    // empty string never overwrites a set one.
                    code_ = visitor.visitString(!code_.isEmpty(), code_,
                            !other.code_.isEmpty(), other.code_);
                    traceId_ = visitor.visitString(!traceId_.isEmpty(), traceId_,
                            !other.traceId_.isEmpty(), other.traceId_);
                    desc_ = visitor.visitString(!desc_.isEmpty(), desc_,
                            !other.desc_.isEmpty(), other.desc_);
                    // The nested data goes to visitMessage, which for a merge combines the two
                    // Data messages rather than picking one.
                    data_ = visitor.visitMessage(data_, other.data_);
                    // Returns this so the caller gets the merged or compared instance.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the input and arg1 the registry; fields are assigned in place on
                    // this mutable instance as their tags arrive, in whatever order the sender
                    // used.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at the end of input, which ends the loop in case
                            // 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2; a repeated occurrence
                                // replaces the earlier one, so the last code in the stream wins.
                                case 10: {
                                    // Non-UTF-8 bytes raise InvalidProtocolBufferException, which
                                    // the catch below wraps.
                                    code_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 18 is field 2; last occurrence wins here as well.
                                case 18: {
                                    traceId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 26 is field 3, read and validated like the other strings.
                                case 26: {
                                    desc_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 34 is field 4; unlike the strings, a second occurrence is
                                // merged into the first rather than replacing it.
                                case 34: {
                                    Data.Builder subBuilder = null;
                                    if (data_ != null) {
                                        // Keeps the earlier data so it can be combined with the
                                        // one about to be read.
                                        subBuilder = data_.toBuilder();
                                    }
                                    // Reads the length-prefixed nested message with Data's own
                                    // parser and the forwarded registry.
                                    data_ = input.readMessage(Data.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        // Example: the first occurrence has content "a" and the
                                        // second has type "t"; after merging data_ holds content
                                        // "a" and type "t".
                                        subBuilder.mergeFrom(data_);
                                        data_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Unknown field numbers are skipped rather than rejected, so a
                                // message carrying extra fields still parses; skipField returns
                                // false on an end-group tag, which also stops the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the parse error is
                        // carried out in a RuntimeException, with this partly filled message
                        // attached as the unfinished message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other IO failures are first turned into InvalidProtocolBufferException
                        // with the same message text, so both paths leave with the same wrapped
                        // type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // Leaves the switch and reaches the final return of DEFAULT_INSTANCE.
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    // Breaks to the final return, whose value is exactly the answer this case
                    // needs.
                    break;
                }
                case GET_PARSER: {
                    // Lazy creation with double-checked locking: reading the volatile field first
                    // avoids taking the lock once the parser exists.
                    Parser<IstResponseStreaming> parser = PARSER;
                    if (parser == null) {
                        synchronized (IstResponseStreaming.class) {
                            // Read again under the lock in case another thread created the parser
                            // between the first check and entering this block.
                            parser = PARSER;
                            if (parser == null) {
                                // The parser creates new instances through DEFAULT_INSTANCE and so
                                // reaches NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM above.
                                parser =
                                        new DefaultInstanceBasedParser<IstResponseStreaming>(
                                                DEFAULT_INSTANCE);
                                // Publishing through the volatile field makes the finished parser
                                // visible to threads that read it without the lock.
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                default:
                    // Any request kind not handled above is refused with
                    // UnsupportedOperationException.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }


        /**
         * Shared frozen prototype: parseFrom, newBuilder, getDefaultInstance, parser and the
         * private clear methods all read from it.
         */
        private static final IstResponseStreaming DEFAULT_INSTANCE;

        static {
            // Created in the static initializer, so it exists before any static method of the
            // class can run.
            DEFAULT_INSTANCE = new IstResponseStreaming();
            // Frozen right away so the shared default can never be changed by the code that reads
            // it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the one shared frozen instance, with empty strings and no data; it is not a new
         * object per call.
         */
        public static IstResponseStreaming getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Filled lazily by the GET_PARSER branch; volatile because that branch reads it without a
         * lock.
         */
        private static volatile Parser<IstResponseStreaming> PARSER;

        public static Parser<IstResponseStreaming> parser() {
            // getParserForType routes to the GET_PARSER branch, so this returns the same parser
            // stored in PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by IstResponseStreaming and its Builder, covering the three strings,
     * their byte forms and the nested data with its presence test.
     */
    public interface IstResponseStreamingOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string code = 1;</code>
         *
         * @return The code.
         */
        String getCode();

        /**
         * <code>string code = 1;</code>
         *
         * @return The bytes for code.
         */
        ByteString
        getCodeBytes();

        /**
         * <code>string traceID = 2;</code>
         *
         * @return The traceID.
         */
        String getTraceId();

        /**
         * <code>string traceID = 2;</code>
         *
         * @return The bytes for traceID.
         */
        ByteString
        getTraceIdBytes();

        /**
         * <code>string desc = 3;</code>
         *
         * @return The desc.
         */
        String getDesc();

        /**
         * <code>string desc = 3;</code>
         *
         * @return The bytes for desc.
         */
        ByteString
        getDescBytes();

        /**
         * <code>Data data = 4;</code>
         */
        boolean hasData();

        /**
         * <code>Data data = 4;</code>
         *
         * @return The data.
         */
        Data getData();
    }

    /**
     * <pre>
     * 数据1
     * </pre>
     */
    public static final class Data extends
            GeneratedMessageLite<
                    Data, Data.Builder> implements
            DataOrBuilder {
        /**
         * Strings start empty and endFlag_ keeps the Java default false, so a new Data encodes to
         * zero bytes.
         */
        private Data() {
            content_ = "";
            type_ = "";
        }

        /**
         * Field 1 travels as tag 10.
         */
        public static final int CONTENT_FIELD_NUMBER = 1;
        /**
         * Never null; empty means unset.
         */
        private String content_;

        /**
         * <code>string content = 1;</code>
         *
         * @return The content.
         */
        @Override
        public String getContent() {
            // Returns the stored String without copying.
            return content_;
        }

        /**
         * <code>string content = 1;</code>
         *
         * @return The bytes for content.
         */
        @Override
        public ByteString
        getContentBytes() {
            // Encodes to UTF-8 on each call, allocating a new ByteString every time.
            return ByteString.copyFromUtf8(content_);
        }

        /**
         * <code>string content = 1;</code>
         *
         * @param value The content to set.
         */
        private void setContent(
                String value) {
            // Refuses null before assignment so content_ stays non-null for writeTo.
            if (value == null) {
                throw new NullPointerException();
            }

            content_ = value;
        }

        /**
         * <code>string content = 1;</code>
         */
        private void clearContent() {

            // Resets to the default instance's empty string, dropping field 1 from the encoding.
            content_ = getDefaultInstance().getContent();
        }

        /**
         * <code>string content = 1;</code>
         *
         * @param value The bytes for content to set.
         */
        private void setContentBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Malformed UTF-8 raises IllegalArgumentException and leaves content_ unchanged.
            checkByteStringIsUtf8(value);
            // Stores the decoded text, not the bytes that were passed in.
            content_ = value.toStringUtf8();

        }

        /**
         * Field 2 travels as tag 18.
         */
        public static final int TYPE_FIELD_NUMBER = 2;
        /**
         * Empty string means unset, as with content_.
         */
        private String type_;

        /**
         * <code>string type = 2;</code>
         *
         * @return The type.
         */
        @Override
        public String getType() {
            return type_;
        }

        /**
         * <code>string type = 2;</code>
         *
         * @return The bytes for type.
         */
        @Override
        public ByteString
        getTypeBytes() {
            // Fresh UTF-8 encoding of type_ on each call.
            return ByteString.copyFromUtf8(type_);
        }

        /**
         * <code>string type = 2;</code>
         *
         * @param value The type to set.
         */
        private void setType(
                String value) {
            // Keeps type_ non-null.
            if (value == null) {
                throw new NullPointerException();
            }

            type_ = value;
        }

        /**
         * <code>string type = 2;</code>
         */
        private void clearType() {

            // Back to the empty string, so field 2 is no longer written.
            type_ = getDefaultInstance().getType();
        }

        /**
         * <code>string type = 2;</code>
         *
         * @param value The bytes for type to set.
         */
        private void setTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Same UTF-8 validation as setContentBytes.
            checkByteStringIsUtf8(value);
            type_ = value.toStringUtf8();

        }

        /**
         * Field 3 is a varint and travels as tag 24, that is (3 << 3) | 0.
         */
        public static final int ENDFLAG_FIELD_NUMBER = 3;
        /**
         * False means unset, so an explicit false and an absent flag encode identically, as zero
         * bytes.
         */
        private boolean endFlag_;

        /**
         * <code>bool endFlag = 3;</code>
         *
         * @return The endFlag.
         */
        @Override
        public boolean getEndFlag() {
            return endFlag_;
        }

        /**
         * <code>bool endFlag = 3;</code>
         *
         * @param value The endFlag to set.
         */
        private void setEndFlag(boolean value) {

            // A primitive needs no null check, so the value is stored directly.
            endFlag_ = value;
        }

        /**
         * <code>bool endFlag = 3;</code>
         */
        private void clearEndFlag() {

            // Resets to false, which removes field 3 from the encoding.
            endFlag_ = false;
        }

        /**
         * Writes set fields in field-number order; the byte count has to match getSerializedSize,
         * because an enclosing response writes that size as the length prefix before calling this.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Empty content is skipped, as are empty type and a false flag below.
            if (!content_.isEmpty()) {
                output.writeString(1, getContent());
            }
            if (!type_.isEmpty()) {
                output.writeString(2, getType());
            }
            // Only a true flag is written, taking 2 bytes: the tag 24 and the value 1.
            if (endFlag_ != false) {
                output.writeBool(3, endFlag_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size when one has been computed; -1 means not yet.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!content_.isEmpty()) {
                // Example: content "hi" adds 1 tag byte, 1 length byte and 2 content bytes, 4 in
                // all.
                size += CodedOutputStream.computeStringSize(1, getContent());
            }
            if (!type_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getType());
            }
            if (endFlag_ != false) {
                // A true flag adds exactly 2 bytes.
                size += CodedOutputStream.computeBoolSize(3, endFlag_);
            }
            // Caches the total, which relies on the fields not changing afterwards.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a whole byte string into one Data with DEFAULT_INSTANCE as the prototype;
         * malformed input raises InvalidProtocolBufferException.
         */
        public static Data parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * Accepts a registry, though Data has no nested messages for it to be passed to.
         */
        public static Data parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Byte-array form; the whole array is one Data.
         */
        public static Data parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Data parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the stream to its end as a single message.
         */
        public static Data parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Data parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one varint length prefix and that many bytes; returns null when the stream is
         * already at its end.
         */
        public static Data parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Data parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from a caller-held CodedInputStream up to its end or its limit.
         */
        public static Data parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Data parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder via DEFAULT_INSTANCE.toBuilder(), which reaches NEW_BUILDER below.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Defaults merged with prototype: non-empty strings and a true flag from prototype are
         * taken.
         */
        public static Builder newBuilder(Data prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 数据1
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Data, Builder> implements
                DataOrBuilder {
            /**
             * The base builder asks the default instance for a fresh mutable copy to use as the
             * working instance.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string content = 1;</code>
             *
             * @return The content.
             */
            @Override
            public String getContent() {
                // Reads content from the working instance; no copy is made.
                return instance.getContent();
            }

            /**
             * <code>string content = 1;</code>
             *
             * @return The bytes for content.
             */
            @Override
            public ByteString
            getContentBytes() {
                return instance.getContentBytes();
            }

            /**
             * <code>string content = 1;</code>
             *
             * @param value The content to set.
             * @return This builder for chaining.
             */
            public Builder setContent(
                    String value) {
                // copyOnWrite first, so a Data already returned by build() keeps its content.
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            /**
             * <code>string content = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearContent() {
                // Copy, then reset content to empty.
                copyOnWrite();
                instance.clearContent();
                return this;
            }

            /**
             * <code>string content = 1;</code>
             *
             * @param value The bytes for content to set.
             * @return This builder for chaining.
             */
            public Builder setContentBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 validation happens in the private setter, after the copy.
                instance.setContentBytes(value);
                return this;
            }

            /**
             * <code>string type = 2;</code>
             *
             * @return The type.
             */
            @Override
            public String getType() {
                // Reads type from the working instance.
                return instance.getType();
            }

            /**
             * <code>string type = 2;</code>
             *
             * @return The bytes for type.
             */
            @Override
            public ByteString
            getTypeBytes() {
                return instance.getTypeBytes();
            }

            /**
             * <code>string type = 2;</code>
             *
             * @param value The type to set.
             * @return This builder for chaining.
             */
            public Builder setType(
                    String value) {
                // Copy-then-set, as with every mutator here.
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            /**
             * <code>string type = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearType() {
                // Clears type on the builder's copy only.
                copyOnWrite();
                instance.clearType();
                return this;
            }

            /**
             * <code>string type = 2;</code>
             *
             * @param value The bytes for type to set.
             * @return This builder for chaining.
             */
            public Builder setTypeBytes(
                    ByteString value) {
                copyOnWrite();
                // Rejects non-UTF-8 bytes with IllegalArgumentException via the private setter.
                instance.setTypeBytes(value);
                return this;
            }

            /**
             * <code>bool endFlag = 3;</code>
             *
             * @return The endFlag.
             */
            @Override
            public boolean getEndFlag() {
                // Reads the working instance's flag.
                return instance.getEndFlag();
            }

            /**
             * <code>bool endFlag = 3;</code>
             *
             * @param value The endFlag to set.
             * @return This builder for chaining.
             */
            public Builder setEndFlag(boolean value) {
                // Copy before setting so earlier built messages keep their flag.
                copyOnWrite();
                instance.setEndFlag(value);
                return this;
            }

            /**
             * <code>bool endFlag = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearEndFlag() {
                copyOnWrite();
                // Sets the flag back to false on the builder's copy.
                instance.clearEndFlag();
                return this;
            }
        }

        /**
         * Same dispatch as in the response, with simpler cases because Data has no nested messages
         * and no collections.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // New Data with empty strings and a false flag.
                    return new Data();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; Data has no required fields.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing here can change once built, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    // The other message whose values are merged in or compared.
                    Data other = (Data) arg1;
                    // A merging visitor keeps other's content only when it is non-empty.
                    content_ = visitor.visitString(!content_.isEmpty(), content_,
                            !other.content_.isEmpty(), other.content_);
                    type_ = visitor.visitString(!type_.isEmpty(), type_,
                            !other.type_.isEmpty(), other.type_);
                    // The flag itself serves as its presence marker, so in a merge a true flag on
                    // other wins and a false one leaves this value.
                    endFlag_ = visitor.visitBoolean(endFlag_, endFlag_,
                            other.endFlag_, other.endFlag_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Only arg0 is read; Data has no nested message that would need the registry.
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 0 means end of input and stops the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10, field 1; the last occurrence wins.
                                case 10: {
                                    content_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 18, field 2; non-UTF-8 data raises
                                // InvalidProtocolBufferException.
                                case 18: {
                                    type_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 24 is field 3 with wire type 0; readBool reads a varint and
                                // treats any non-zero value as true.
                                case 24: {
                                    endFlag_ = input.readBool();
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped; false from skipField marks an
                                    // end-group tag and stops reading.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod cannot throw checked exceptions; the
                        // partial Data rides along.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other IO errors are converted to InvalidProtocolBufferException before
                        // wrapping.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    // Falls through to the final return of DEFAULT_INSTANCE.
                    break;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation of the shared parser.
                    Parser<Data> parser = PARSER;
                    if (parser == null) {
                        synchronized (Data.class) {
                            // Second read under the lock so only one parser ends up stored.
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Data>(
                                                DEFAULT_INSTANCE);
                                // Volatile write publishes the parser to other threads.
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                default:
                    // Unhandled request kinds are refused.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }


        /**
         * Frozen prototype shared by parsing, building and clearing.
         */
        private static final Data DEFAULT_INSTANCE;

        static {
            // Built during class initialization.
            DEFAULT_INSTANCE = new Data();
            // Frozen at once so no caller can alter the shared default.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Data getDefaultInstance() {
            // Same object on every call, with empty strings and a false flag.
            return DEFAULT_INSTANCE;
        }

        /**
         * Lazily set by GET_PARSER; volatile for the lock-free first read.
         */
        private static volatile Parser<Data> PARSER;

        public static Parser<Data> parser() {
            // Goes through GET_PARSER and so returns the object held in PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * <pre>
     * 请求流式传入
     * </pre>
     */
    public static final class IstRequestStreaming extends
            GeneratedMessageLite<
                    IstRequestStreaming, IstRequestStreaming.Builder> implements
            IstRequestStreamingOrBuilder {
        /**
         * audioContent_ starts as the shared ByteString.EMPTY and extParams_ as the library's
         * shared empty map, which is immutable and is copied before the first entry goes in.
         */
        private IstRequestStreaming() {
            language_ = "";
            audioContent_ = ByteString.EMPTY;
            sampleRate_ = "";
            format_ = "";
            hotWordId_ = "";
            transLanguage_ = "";
            extParams_ = MapFieldLite.emptyMapField();
        }

        /**
         * Merged by OR in the VISIT branch when the visitor merges; it is read nowhere else in
         * this class.
         */
        private int bitField0_;
        /**
         * Field 1 travels as tag 10, so the nested Base is the first thing written.
         */
        public static final int BASE_FIELD_NUMBER = 1;
        /**
         * Null means no Base was set or received.
         */
        private Base base_;

        /**
         * <code>Base base = 1;</code>
         */
        @Override
        public boolean hasBase() {
            // True for any non-null Base, including an empty default one.
            return base_ != null;
        }

        /**
         * <code>Base base = 1;</code>
         *
         * @return The base.
         */
        @Override
        public Base getBase() {
            // Returns the shared default Base instead of null; check hasBase to know whether one
            // was sent.
            return base_ == null ? Base.getDefaultInstance() : base_;
        }

        /**
         * <code>Base base = 1;</code>
         */
        private void setBase(Base value) {
            // Null is refused; clearBase is the way back to absent.
            if (value == null) {
                throw new NullPointerException();
            }
            base_ = value;

        }

        /**
         * <code>Base base = 1;</code>
         */
        private void setBase(
                Base.Builder builderForValue) {
            // Builds the given builder now, so its later changes stay out of this request.
            base_ = builderForValue.build();

        }

        /**
         * <code>Base base = 1;</code>
         */
        private void mergeBase(Base value) {
            // Merges field by field only into a real Base; the reference test keeps the shared
            // frozen default out of the merge.
            if (base_ != null &&
                    base_ != Base.getDefaultInstance()) {
                // Example: base_ has appId "a1", value has only uid "u"; the result keeps appId
                // "a1" and gains uid "u", because empty strings in value never overwrite.
                base_ =
                        Base.newBuilder(base_).mergeFrom(value).buildPartial();
            } else {
                // With nothing to merge into, value is stored by reference.
                base_ = value;
            }

        }

        /**
         * <code>Base base = 1;</code>
         */
        private void clearBase() {
            // Null again, so field 1 is dropped from the encoding and hasBase turns false.
            base_ = null;

        }

        /**
         * Field 2 is a varint and travels as tag 16, that is (2 << 3) | 0.
         */
        public static final int ENDFLAG_FIELD_NUMBER = 2;
        /**
         * False means unset; only true is written.
         */
        private boolean endFlag_;

        /**
         * <code>bool endFlag = 2;</code>
         *
         * @return The endFlag.
         */
        @Override
        public boolean getEndFlag() {
            return endFlag_;
        }

        /**
         * <code>bool endFlag = 2;</code>
         *
         * @param value The endFlag to set.
         */
        private void setEndFlag(boolean value) {

            // Stored directly; a primitive cannot be null.
            endFlag_ = value;
        }

        /**
         * <code>bool endFlag = 2;</code>
         */
        private void clearEndFlag() {

            // Back to false, so field 2 disappears from the encoding.
            endFlag_ = false;
        }

        /**
         * Field 3 travels as tag 26.
         */
        public static final int LANGUAGE_FIELD_NUMBER = 3;
        /**
         * Never null; empty means unset.
         */
        private String language_;

        /**
         * <code>string language = 3;</code>
         *
         * @return The language.
         */
        @Override
        public String getLanguage() {
            return language_;
        }

        /**
         * <code>string language = 3;</code>
         *
         * @return The bytes for language.
         */
        @Override
        public ByteString
        getLanguageBytes() {
            // UTF-8 encoding of language_, made anew per call.
            return ByteString.copyFromUtf8(language_);
        }

        /**
         * <code>string language = 3;</code>
         *
         * @param value The language to set.
         */
        private void setLanguage(
                String value) {
            // Keeps language_ non-null for the isEmpty checks in writeTo and VISIT.
            if (value == null) {
                throw new NullPointerException();
            }

            language_ = value;
        }

        /**
         * <code>string language = 3;</code>
         */
        private void clearLanguage() {

            // Resets to the default instance's empty string.
            language_ = getDefaultInstance().getLanguage();
        }

        /**
         * <code>string language = 3;</code>
         *
         * @param value The bytes for language to set.
         */
        private void setLanguageBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Non-UTF-8 bytes raise IllegalArgumentException before assignment.
            checkByteStringIsUtf8(value);
            language_ = value.toStringUtf8();

        }

        /**
         * Field 4 travels as tag 34: length-delimited raw bytes with no UTF-8 requirement.
         */
        public static final int AUDIOCONTENT_FIELD_NUMBER = 4;
        /**
         * Never null; empty bytes mean absent, and there is no separate bytes setter because the
         * value is already a ByteString.
         */
        private ByteString audioContent_;

        /**
         * <pre>
         * 语音字节流
         * </pre>
         *
         * <code>bytes audioContent = 4;</code>
         *
         * @return The audioContent.
         */
        @Override
        public ByteString getAudioContent() {
            // ByteString is immutable, so the caller gets the stored value itself rather than a
            // copy.
            return audioContent_;
        }

        /**
         * <pre>
         * 语音字节流
         * </pre>
         *
         * <code>bytes audioContent = 4;</code>
         *
         * @param value The audioContent to set.
         */
        private void setAudioContent(ByteString value) {
            // Null is refused, so writeTo can call isEmpty on the field without a check.
            if (value == null) {
                throw new NullPointerException();
            }

            // Stores the given ByteString by reference; the audio bytes are not copied here.
            audioContent_ = value;
        }

        /**
         * <pre>
         * 语音字节流
         * </pre>
         *
         * <code>bytes audioContent = 4;</code>
         */
        private void clearAudioContent() {

            // Resets to the default instance's empty bytes, so field 4 is left out of the next
            // encoding.
            audioContent_ = getDefaultInstance().getAudioContent();
        }

        /**
         * Field 5 travels as tag 42, that is (5 << 3) | 2.
         */
        public static final int SAMPLERATE_FIELD_NUMBER = 5;
        /**
         * Text field; empty means unset.
         */
        private String sampleRate_;

        /**
         * <code>string sampleRate = 5;</code>
         *
         * @return The sampleRate.
         */
        @Override
        public String getSampleRate() {
            return sampleRate_;
        }

        /**
         * <code>string sampleRate = 5;</code>
         *
         * @return The bytes for sampleRate.
         */
        @Override
        public ByteString
        getSampleRateBytes() {
            // Encodes sampleRate_ to UTF-8 on each call.
            return ByteString.copyFromUtf8(sampleRate_);
        }

        /**
         * <code>string sampleRate = 5;</code>
         *
         * @param value The sampleRate to set.
         */
        private void setSampleRate(
                String value) {
            // Null check keeps sampleRate_ non-null.
            if (value == null) {
                throw new NullPointerException();
            }

            sampleRate_ = value;
        }

        /**
         * <code>string sampleRate = 5;</code>
         */
        private void clearSampleRate() {

            // Clears to the empty default.
            sampleRate_ = getDefaultInstance().getSampleRate();
        }

        /**
         * <code>string sampleRate = 5;</code>
         *
         * @param value The bytes for sampleRate to set.
         */
        private void setSampleRateBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 before decoding, throwing IllegalArgumentException for bad bytes.
            checkByteStringIsUtf8(value);
            sampleRate_ = value.toStringUtf8();

        }

        /**
         * Field 6 travels as tag 50.
         */
        public static final int FORMAT_FIELD_NUMBER = 6;
        /**
         * Empty string stands for unset.
         */
        private String format_;

        /**
         * <code>string format = 6;</code>
         *
         * @return The format.
         */
        @Override
        public String getFormat() {
            return format_;
        }

        /**
         * <code>string format = 6;</code>
         *
         * @return The bytes for format.
         */
        @Override
        public ByteString
        getFormatBytes() {
            // Fresh UTF-8 bytes of format_ on every call.
            return ByteString.copyFromUtf8(format_);
        }

        /**
         * <code>string format = 6;</code>
         *
         * @param value The format to set.
         */
        private void setFormat(
                String value) {
            // Refuses null before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            format_ = value;
        }

        /**
         * <code>string format = 6;</code>
         */
        private void clearFormat() {

            // Empty again after this, so field 6 is not written.
            format_ = getDefaultInstance().getFormat();
        }

        /**
         * <code>string format = 6;</code>
         *
         * @param value The bytes for format to set.
         */
        private void setFormatBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Same UTF-8 rule as the other byte setters.
            checkByteStringIsUtf8(value);
            format_ = value.toStringUtf8();

        }

        /**
         * Field 7 travels as tag 58.
         */
        public static final int HOTWORDID_FIELD_NUMBER = 7;
        /**
         * Empty means unset.
         */
        private String hotWordId_;

        /**
         * <code>string hotWordId = 7;</code>
         *
         * @return The hotWordId.
         */
        @Override
        public String getHotWordId() {
            return hotWordId_;
        }

        /**
         * <code>string hotWordId = 7;</code>
         *
         * @return The bytes for hotWordId.
         */
        @Override
        public ByteString
        getHotWordIdBytes() {
            // Encodes hotWordId_ on each call.
            return ByteString.copyFromUtf8(hotWordId_);
        }

        /**
         * <code>string hotWordId = 7;</code>
         *
         * @param value The hotWordId to set.
         */
        private void setHotWordId(
                String value) {
            // Keeps hotWordId_ non-null.
            if (value == null) {
                throw new NullPointerException();
            }

            hotWordId_ = value;
        }

        /**
         * <code>string hotWordId = 7;</code>
         */
        private void clearHotWordId() {

            // Resets to the empty default string.
            hotWordId_ = getDefaultInstance().getHotWordId();
        }

        /**
         * <code>string hotWordId = 7;</code>
         *
         * @param value The bytes for hotWordId to set.
         */
        private void setHotWordIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Malformed UTF-8 is rejected before the field changes.
            checkByteStringIsUtf8(value);
            hotWordId_ = value.toStringUtf8();

        }

        /**
         * Field 8 travels as tag 66, that is (8 << 3) | 2.
         */
        public static final int TRANSLANGUAGE_FIELD_NUMBER = 8;
        /**
         * Empty means unset, as with every string here.
         */
        private String transLanguage_;

        /**
         * <code>string transLanguage = 8;</code>
         *
         * @return The transLanguage.
         */
        @Override
        public String getTransLanguage() {
            return transLanguage_;
        }

        /**
         * <code>string transLanguage = 8;</code>
         *
         * @return The bytes for transLanguage.
         */
        @Override
        public ByteString
        getTransLanguageBytes() {
            // UTF-8 bytes of transLanguage_, allocated per call.
            return ByteString.copyFromUtf8(transLanguage_);
        }

        /**
         * <code>string transLanguage = 8;</code>
         *
         * @param value The transLanguage to set.
         */
        private void setTransLanguage(
                String value) {
            // Null check before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            transLanguage_ = value;
        }

        /**
         * <code>string transLanguage = 8;</code>
         */
        private void clearTransLanguage() {

            // Clears to the empty default.
            transLanguage_ = getDefaultInstance().getTransLanguage();
        }

        /**
         * <code>string transLanguage = 8;</code>
         *
         * @param value The bytes for transLanguage to set.
         */
        private void setTransLanguageBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 with IllegalArgumentException on failure.
            checkByteStringIsUtf8(value);
            transLanguage_ = value.toStringUtf8();

        }

        /**
         * Field 9 is a map; on the wire each entry is its own tag-74 record, (9 << 3) | 2, holding
         * a small message with the key as field 1 and the value as field 2.
         */
        public static final int EXTPARAMS_FIELD_NUMBER = 9;
        /**
         * Holder class, so the entry descriptor is created the first time it is used, not when the
         * request class loads; the JVM runs its static initializer once, which makes the lazy
         * creation free of races.
         */
        private static final class ExtParamsDefaultEntryHolder {
            /**
             * Describes key and value as strings with empty defaults; writeTo, getSerializedSize
             * and the parser all encode and decode pairs through this one entry.
             */
            static final MapEntryLite<
                    String, String> defaultEntry =
                    MapEntryLite
                            .<String, String>newDefaultInstance(
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }

        /**
         * Starts as the shared immutable empty map; reads go through internalGetExtParams and
         * writes through internalGetMutableExtParams.
         */
        private MapFieldLite<
                String, String> extParams_;

        private MapFieldLite<String, String>
        internalGetExtParams() {
            // Returns the map as held, frozen or not, for read-only use.
            return extParams_;
        }

        private MapFieldLite<String, String>
        internalGetMutableExtParams() {
            // A frozen or shared map is replaced by a mutable copy before being handed out, so
            // neither the shared empty default nor the map of a built request is ever written.
            if (!extParams_.isMutable()) {
                extParams_ = extParams_.mutableCopy();
            }
            return extParams_;
        }

        @Override
        public int getExtParamsCount() {
            // Size of the map currently held; 0 for a new request.
            return internalGetExtParams().size();
        }

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        @Override
        public boolean containsExtParams(
                String key) {
            // A null key raises NullPointerException instead of returning false.
            if (key == null) {
                throw new NullPointerException();
            }

            return internalGetExtParams().containsKey(key);
        }

        /**
         * Use {@link #getExtParamsMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getExtParams() {
            // Returns the same unmodifiable view as getExtParamsMap; the annotation marks it as
            // the form to avoid.
            return getExtParamsMap();
        }

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        @Override
        public Map<String, String> getExtParamsMap() {
            // Unmodifiable view: put or remove on the result throws UnsupportedOperationException,
            // so changes must go through the Builder.
            return Collections.unmodifiableMap(
                    internalGetExtParams());
        }

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        @Override
        public String getExtParamsOrDefault(
                String key,
                String defaultValue) {
            // Null keys are refused here as in containsExtParams.
            if (key == null) {
                throw new NullPointerException();
            }

            MapFieldLite<String, String> map =
                    internalGetExtParams();
            // Example: with the map holding a to b, asking for a returns b and asking for c with
            // default x returns x.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        @Override
        public String getExtParamsOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }

            MapFieldLite<String, String> map =
                    internalGetExtParams();
            if (!map.containsKey(key)) {
                // An absent key raises IllegalArgumentException rather than returning null.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Called only by the Builder's map methods, after copyOnWrite, to obtain a map that may be
         * changed.
         */
        private Map<String, String> getMutableExtParamsMap() {
            return internalGetMutableExtParams();
        }


        /**
         * Writes fields in ascending number order, map entries last; its byte count must equal
         * getSerializedSize, which an enclosing writer uses as the length prefix.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Base is written whenever it is non-null, even as an empty default, costing 2 bytes
            // in that case.
            if (base_ != null) {
                output.writeMessage(1, getBase());
            }
            // Only a true flag is written, as tag 16 followed by 1.
            if (endFlag_ != false) {
                output.writeBool(2, endFlag_);
            }
            // Empty strings here and below are skipped.
            if (!language_.isEmpty()) {
                output.writeString(3, getLanguage());
            }
            // Empty audio is left out, so a request without audio carries no field 4 at all.
            if (!audioContent_.isEmpty()) {
                output.writeBytes(4, audioContent_);
            }
            if (!sampleRate_.isEmpty()) {
                output.writeString(5, getSampleRate());
            }
            if (!format_.isEmpty()) {
                output.writeString(6, getFormat());
            }
            if (!hotWordId_.isEmpty()) {
                output.writeString(7, getHotWordId());
            }
            if (!transLanguage_.isEmpty()) {
                output.writeString(8, getTransLanguage());
            }
            // Each entry is written as its own field-9 record in the map's iteration order; an
            // empty map writes nothing.
            for (Map.Entry<String, String> entry
                    : internalGetExtParams().entrySet()) {
                // Example: the pair k to v becomes an inner message of 6 bytes, tag, length and
                // one byte each for key and value, wrapped in tag 74 and length 6, 8 bytes in all.
                ExtParamsDefaultEntryHolder.defaultEntry.serializeTo(
                        output, 9, entry.getKey(), entry.getValue());
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached size, -1 until first computed.
            int size = memoizedSerializedSize;
            // Reuse relies on the fields not changing after the first call.
            if (size != -1) return size;

            size = 0;
            if (base_ != null) {
                // Adds tag, varint length and Base's own size; an empty Base adds 2.
                size += CodedOutputStream
                        .computeMessageSize(1, getBase());
            }
            if (endFlag_ != false) {
                // A true flag adds 2 bytes.
                size += CodedOutputStream
                        .computeBoolSize(2, endFlag_);
            }
            if (!language_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getLanguage());
            }
            if (!audioContent_.isEmpty()) {
                // Example: 320 bytes of audio add 1 tag byte, 2 length bytes for the varint 320
                // and 320 content bytes, 323 in all.
                size += CodedOutputStream
                        .computeBytesSize(4, audioContent_);
            }
            if (!sampleRate_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getSampleRate());
            }
            if (!format_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getFormat());
            }
            if (!hotWordId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getHotWordId());
            }
            if (!transLanguage_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getTransLanguage());
            }
            // Counts the same per-entry records that writeTo emits, entry by entry.
            for (Map.Entry<String, String> entry
                    : internalGetExtParams().entrySet()) {
                // Each entry's size includes its own tag 74 and length, 8 bytes for the pair k to
                // v.
                size += ExtParamsDefaultEntryHolder.defaultEntry
                        .computeMessageSize(9, entry.getKey(), entry.getValue());
            }
            // Stores the total for later calls.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one whole request from a byte string; non-UTF-8 strings or truncated data raise
         * InvalidProtocolBufferException.
         */
        public static IstRequestStreaming parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * Forwards the registry, which MERGE_FROM_STREAM passes on when reading Base and the map
         * entries.
         */
        public static IstRequestStreaming parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Byte-array form; the whole array is one request.
         */
        public static IstRequestStreaming parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * Byte-array form with a registry.
         */
        public static IstRequestStreaming parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one request, so it cannot split several requests sent on
         * one stream.
         */
        public static IstRequestStreaming parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * Stream form with a registry.
         */
        public static IstRequestStreaming parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one varint length prefix and then that many bytes, which lets several requests
         * share a stream; returns null at end of stream.
         */
        public static IstRequestStreaming parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Length-prefixed read with a registry.
         */
        public static IstRequestStreaming parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from a caller-held CodedInputStream up to its end or limit.
         */
        public static IstRequestStreaming parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        /**
         * CodedInputStream form with a registry.
         */
        public static IstRequestStreaming parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Reaches NEW_BUILDER through toBuilder(); the cast narrows the base builder type.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(IstRequestStreaming prototype) {
            // Starts from defaults and merges prototype in, including its map entries and base.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 请求流式传入
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IstRequestStreaming, Builder> implements
                IstRequestStreamingOrBuilder {
            private Builder() {
                // The base builder creates the working instance from this default through
                // NEW_MUTABLE_INSTANCE.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>Base base = 1;</code>
             */
            @Override
            public boolean hasBase() {
                // Reflects whether the working instance holds a Base.
                return instance.hasBase();
            }

            /**
             * <code>Base base = 1;</code>
             *
             * @return The base.
             */
            @Override
            public Base getBase() {
                // Default Base when none is set.
                return instance.getBase();
            }

            /**
             * <code>Base base = 1;</code>
             */
            public Builder setBase(Base value) {
                // Copy first so a previously built request keeps its base.
                copyOnWrite();
                // Null throws inside the private setter after the copy.
                instance.setBase(value);
                return this;
            }

            /**
             * <code>Base base = 1;</code>
             */
            public Builder setBase(
                    Base.Builder builderForValue) {
                copyOnWrite();
                // The given builder is built here; later edits to it stay out.
                instance.setBase(builderForValue);
                return this;
            }

            /**
             * <code>Base base = 1;</code>
             */
            public Builder mergeBase(Base value) {
                copyOnWrite();
                // Merges into an existing Base rather than replacing it.
                instance.mergeBase(value);
                return this;
            }

            /**
             * <code>Base base = 1;</code>
             */
            public Builder clearBase() {
                copyOnWrite();
                // Makes base absent on the builder's copy.
                instance.clearBase();
                return this;
            }

            /**
             * <code>bool endFlag = 2;</code>
             *
             * @return The endFlag.
             */
            @Override
            public boolean getEndFlag() {
                // Reads the working instance's flag.
                return instance.getEndFlag();
            }

            /**
             * <code>bool endFlag = 2;</code>
             *
             * @param value The endFlag to set.
             * @return This builder for chaining.
             */
            public Builder setEndFlag(boolean value) {
                // Copy-then-set, as with every mutator of this builder.
                copyOnWrite();
                instance.setEndFlag(value);
                return this;
            }

            /**
             * <code>bool endFlag = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearEndFlag() {
                copyOnWrite();
                // Flag back to false on the builder's copy.
                instance.clearEndFlag();
                return this;
            }

            /**
             * <code>string language = 3;</code>
             *
             * @return The language.
             */
            @Override
            public String getLanguage() {
                // Reads language from the working instance.
                return instance.getLanguage();
            }

            /**
             * <code>string language = 3;</code>
             *
             * @return The bytes for language.
             */
            @Override
            public ByteString
            getLanguageBytes() {
                return instance.getLanguageBytes();
            }

            /**
             * <code>string language = 3;</code>
             *
             * @param value The language to set.
             * @return This builder for chaining.
             */
            public Builder setLanguage(
                    String value) {
                copyOnWrite();
                // Null is refused in the private setter.
                instance.setLanguage(value);
                return this;
            }

            /**
             * <code>string language = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearLanguage() {
                copyOnWrite();
                // Clears language to empty.
                instance.clearLanguage();
                return this;
            }

            /**
             * <code>string language = 3;</code>
             *
             * @param value The bytes for language to set.
             * @return This builder for chaining.
             */
            public Builder setLanguageBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 check happens in the private setter.
                instance.setLanguageBytes(value);
                return this;
            }

            /**
             * <pre>
             * 语音字节流
             * </pre>
             *
             * <code>bytes audioContent = 4;</code>
             *
             * @return The audioContent.
             */
            @Override
            public ByteString getAudioContent() {
                // Returns the working instance's audio bytes without copying.
                return instance.getAudioContent();
            }

            /**
             * <pre>
             * 语音字节流
             * </pre>
             *
             * <code>bytes audioContent = 4;</code>
             *
             * @param value The audioContent to set.
             * @return This builder for chaining.
             */
            public Builder setAudioContent(ByteString value) {
                // Copies the instance, not the audio; the ByteString is then stored by reference.
                copyOnWrite();
                instance.setAudioContent(value);
                return this;
            }

            /**
             * <pre>
             * 语音字节流
             * </pre>
             *
             * <code>bytes audioContent = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearAudioContent() {
                copyOnWrite();
                // Resets audio to empty, so field 4 will not be written.
                instance.clearAudioContent();
                return this;
            }

            /**
             * <code>string sampleRate = 5;</code>
             *
             * @return The sampleRate.
             */
            @Override
            public String getSampleRate() {
                // Reads sampleRate from the working instance.
                return instance.getSampleRate();
            }

            /**
             * <code>string sampleRate = 5;</code>
             *
             * @return The bytes for sampleRate.
             */
            @Override
            public ByteString
            getSampleRateBytes() {
                return instance.getSampleRateBytes();
            }

            /**
             * <code>string sampleRate = 5;</code>
             *
             * @param value The sampleRate to set.
             * @return This builder for chaining.
             */
            public Builder setSampleRate(
                    String value) {
                copyOnWrite();
                // Null is rejected in the private setter after the copy.
                instance.setSampleRate(value);
                return this;
            }

            /**
             * <code>string sampleRate = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSampleRate() {
                copyOnWrite();
                // Clears sampleRate on the builder's own copy.
                instance.clearSampleRate();
                return this;
            }

            /**
             * <code>string sampleRate = 5;</code>
             *
             * @param value The bytes for sampleRate to set.
             * @return This builder for chaining.
             */
            public Builder setSampleRateBytes(
                    ByteString value) {
                copyOnWrite();
                // Bytes are validated as UTF-8 before being stored.
                instance.setSampleRateBytes(value);
                return this;
            }

            /**
             * <code>string format = 6;</code>
             *
             * @return The format.
             */
            @Override
            public String getFormat() {
                // Reads format without copying.
                return instance.getFormat();
            }

            /**
             * <code>string format = 6;</code>
             *
             * @return The bytes for format.
             */
            @Override
            public ByteString
            getFormatBytes() {
                return instance.getFormatBytes();
            }

            /**
             * <code>string format = 6;</code>
             *
             * @param value The format to set.
             * @return This builder for chaining.
             */
            public Builder setFormat(
                    String value) {
                copyOnWrite();
                // Copy, then set format.
                instance.setFormat(value);
                return this;
            }

            /**
             * <code>string format = 6;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearFormat() {
                copyOnWrite();
                // Resets format to empty.
                instance.clearFormat();
                return this;
            }

            /**
             * <code>string format = 6;</code>
             *
             * @param value The bytes for format to set.
             * @return This builder for chaining.
             */
            public Builder setFormatBytes(
                    ByteString value) {
                copyOnWrite();
                // Invalid UTF-8 raises IllegalArgumentException inside the private setter.
                instance.setFormatBytes(value);
                return this;
            }

            /**
             * <code>string hotWordId = 7;</code>
             *
             * @return The hotWordId.
             */
            @Override
            public String getHotWordId() {
                // Reads hotWordId from the working instance.
                return instance.getHotWordId();
            }

            /**
             * <code>string hotWordId = 7;</code>
             *
             * @return The bytes for hotWordId.
             */
            @Override
            public ByteString
            getHotWordIdBytes() {
                return instance.getHotWordIdBytes();
            }

            /**
             * <code>string hotWordId = 7;</code>
             *
             * @param value The hotWordId to set.
             * @return This builder for chaining.
             */
            public Builder setHotWordId(
                    String value) {
                copyOnWrite();
                // Copy, then set hotWordId.
                instance.setHotWordId(value);
                return this;
            }

            /**
             * <code>string hotWordId = 7;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearHotWordId() {
                copyOnWrite();
                // Clears hotWordId.
                instance.clearHotWordId();
                return this;
            }

            /**
             * <code>string hotWordId = 7;</code>
             *
             * @param value The bytes for hotWordId to set.
             * @return This builder for chaining.
             */
            public Builder setHotWordIdBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 validated in the private setter.
                instance.setHotWordIdBytes(value);
                return this;
            }

            /**
             * <code>string transLanguage = 8;</code>
             *
             * @return The transLanguage.
             */
            @Override
            public String getTransLanguage() {
                // Reads transLanguage from the working instance.
                return instance.getTransLanguage();
            }

            /**
             * <code>string transLanguage = 8;</code>
             *
             * @return The bytes for transLanguage.
             */
            @Override
            public ByteString
            getTransLanguageBytes() {
                return instance.getTransLanguageBytes();
            }

            /**
             * <code>string transLanguage = 8;</code>
             *
             * @param value The transLanguage to set.
             * @return This builder for chaining.
             */
            public Builder setTransLanguage(
                    String value) {
                copyOnWrite();
                // Copy, then set transLanguage.
                instance.setTransLanguage(value);
                return this;
            }

            /**
             * <code>string transLanguage = 8;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearTransLanguage() {
                copyOnWrite();
                // Clears transLanguage on the builder's copy.
                instance.clearTransLanguage();
                return this;
            }

            /**
             * <code>string transLanguage = 8;</code>
             *
             * @param value The bytes for transLanguage to set.
             * @return This builder for chaining.
             */
            public Builder setTransLanguageBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 validated before assignment.
                instance.setTransLanguageBytes(value);
                return this;
            }


            @Override
            public int getExtParamsCount() {
                // Counts through the working instance's unmodifiable view; reading makes no copy.
                return instance.getExtParamsMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; extParams = 9;</code>
             */
            @Override
            public boolean containsExtParams(
                    String key) {
                // Null keys are refused before the lookup.
                if (key == null) {
                    throw new NullPointerException();
                }
                return instance.getExtParamsMap().containsKey(key);
            }

            public Builder clearExtParams() {
                // Copy first so the map of an already built request stays intact, then empty the
                // builder's own map.
                copyOnWrite();
                instance.getMutableExtParamsMap().clear();
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; extParams = 9;</code>
             */
            public Builder removeExtParams(
                    String key) {
                // The null check precedes copyOnWrite, so a rejected call does not copy the
                // instance.
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                // Removing a key that is not present changes nothing.
                instance.getMutableExtParamsMap().remove(key);
                return this;
            }

            /**
             * Use {@link #getExtParamsMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getExtParams() {
                // Same view as getExtParamsMap.
                return getExtParamsMap();
            }

            /**
             * <code>map&lt;string, string&gt; extParams = 9;</code>
             */
            @Override
            public Map<String, String> getExtParamsMap() {
                // Wraps the already unmodifiable view from the instance once more; writes through
                // it still throw.
                return Collections.unmodifiableMap(
                        instance.getExtParamsMap());
            }

            /**
             * <code>map&lt;string, string&gt; extParams = 9;</code>
             */
            @Override
            public String getExtParamsOrDefault(
                    String key,
                    String defaultValue) {
                // Null keys are refused.
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        instance.getExtParamsMap();
                // Falls back to defaultValue only when the key is absent.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; extParams = 9;</code>
             */
            @Override
            public String getExtParamsOrThrow(
                    String key) {
                if (key == null) {
                    // Null keys are refused.
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        instance.getExtParamsMap();
                if (!map.containsKey(key)) {
                    // An absent key raises IllegalArgumentException.
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder putExtParams(
                    String key,
                    String value) {
                // Both key and value are checked before copyOnWrite, so a rejected put leaves the
                // builder untouched.
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                // A key already present gets its value replaced; the map keeps one value per key.
                instance.getMutableExtParamsMap().put(key, value);
                return this;
            }

            public Builder putAllExtParams(
                    Map<String, String> values) {
                copyOnWrite();
                // Copies every pair of values into the builder's map, replacing the values of keys
                // already present.
                instance.getMutableExtParamsMap().putAll(values);
                return this;
            }
        }

        /**
         * Same dispatch as the other messages, plus map handling in MAKE_IMMUTABLE, VISIT and
         * stream parsing.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // New request with empty strings and bytes, no base and the shared empty map.
                    return new IstRequestStreaming();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; nothing in this message is required.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // This message holds a mutable collection, so freezing the map is what makes a
                    // built request read-only; later writers must go through
                    // internalGetMutableExtParams, which copies.
                    extParams_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    // New builder over a default working instance.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    // The message merged in or compared against.
                    IstRequestStreaming other = (IstRequestStreaming) arg1;
                    // visitMessage combines two Base messages during a merge rather than picking
                    // one.
                    base_ = visitor.visitMessage(base_, other.base_);
                    // The flag is its own presence marker, so a true flag on other wins in a
                    // merge.
                    endFlag_ = visitor.visitBoolean(endFlag_, endFlag_,
                            other.endFlag_, other.endFlag_);
                    language_ = visitor.visitString(!language_.isEmpty(), language_,
                            !other.language_.isEmpty(), other.language_);
                    // Presence of audio is tested by reference against the ByteString.EMPTY
                    // constant; a merge takes other's bytes when other's are not that constant.
                    audioContent_ = visitor.visitByteString(audioContent_ != ByteString.EMPTY, audioContent_,
                            other.audioContent_ != ByteString.EMPTY, other.audioContent_);
                    sampleRate_ = visitor.visitString(!sampleRate_.isEmpty(), sampleRate_,
                            !other.sampleRate_.isEmpty(), other.sampleRate_);
                    format_ = visitor.visitString(!format_.isEmpty(), format_,
                            !other.format_.isEmpty(), other.format_);
                    hotWordId_ = visitor.visitString(!hotWordId_.isEmpty(), hotWordId_,
                            !other.hotWordId_.isEmpty(), other.hotWordId_);
                    transLanguage_ = visitor.visitString(!transLanguage_.isEmpty(), transLanguage_,
                            !other.transLanguage_.isEmpty(), other.transLanguage_);
                    // For a merge, visitMap puts every entry of other into this map, replacing
                    // values of shared keys.
                    extParams_ = visitor.visitMap(extParams_, other.internalGetExtParams());
                    // Only the merging visitor combines bitField0_; a comparison leaves it alone.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // arg0 is the input and arg1 the registry passed on for Base and the map
                    // entries.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tag 0 means end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10, field 1: a second Base in the stream is merged with the
                                // first, just as Data is in the response.
                                case 10: {
                                    Base.Builder subBuilder = null;
                                    if (base_ != null) {
                                        // Keeps the earlier Base for the merge.
                                        subBuilder = base_.toBuilder();
                                    }
                                    // Reads the length-prefixed Base with its own parser.
                                    base_ = input.readMessage(Base.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(base_);
                                        // buildPartial returns the merged Base to store.
                                        base_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Tag 16, field 2 as a varint; any non-zero value reads as true.
                                case 16: {
                                    endFlag_ = input.readBool();
                                    break;
                                }
                                // Tag 26, field 3; last occurrence wins.
                                case 26: {
                                    language_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 34, field 4: readBytes returns the raw audio with no UTF-8
                                // check, unlike the string fields.
                                case 34: {
                                    audioContent_ = input.readBytes();
                                    break;
                                }
                                // Tag 42, field 5.
                                case 42: {
                                    sampleRate_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 50, field 6.
                                case 50: {
                                    format_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 58, field 7.
                                case 58: {
                                    hotWordId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 66, field 8.
                                case 66: {
                                    transLanguage_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 74, field 9: each occurrence adds one map entry.
                                case 74: {
                                    // The map starts as the shared immutable empty map, so it is
                                    // copied before the first entry goes in.
                                    if (!extParams_.isMutable()) {
                                        extParams_ = extParams_.mutableCopy();
                                    }
                                    // Parses one key and value pair and puts it in the map; a key
                                    // that appears twice ends up with the later value.
                                    ExtParamsDefaultEntryHolder.defaultEntry.parseInto(
                                            extParams_, input, extensionRegistry);
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped; false from skipField marks an
                                    // end-group tag and stops reading.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod cannot throw checked exceptions; the
                        // partial request is attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other IO errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    // Falls to the final return of DEFAULT_INSTANCE.
                    break;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation of the shared parser.
                    Parser<IstRequestStreaming> parser = PARSER;
                    if (parser == null) {
                        synchronized (IstRequestStreaming.class) {
                            // Re-read under the lock so only one parser is stored.
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<IstRequestStreaming>(
                                                DEFAULT_INSTANCE);
                                // Volatile write publishes the finished parser.
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                default:
                    // Unhandled kinds are refused.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }


        /**
         * Frozen prototype shared by parsing, building and clearing.
         */
        private static final IstRequestStreaming DEFAULT_INSTANCE;

        static {
            // Created during class initialization.
            DEFAULT_INSTANCE = new IstRequestStreaming();
            // Frozen at once, which also freezes its empty map.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static IstRequestStreaming getDefaultInstance() {
            // Shared object, not a new one per call.
            return DEFAULT_INSTANCE;
        }

        /**
         * Lazily set by GET_PARSER; volatile for the lock-free read.
         */
        private static volatile Parser<IstRequestStreaming> PARSER;

        public static Parser<IstRequestStreaming> parser() {
            // Reaches GET_PARSER through getParserForType.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by IstRequestStreaming and its Builder, covering base, the flag, the
     * strings and their bytes, the audio and lookups into the map.
     */
    public interface IstRequestStreamingOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>Base base = 1;</code>
         */
        boolean hasBase();

        /**
         * <code>Base base = 1;</code>
         *
         * @return The base.
         */
        Base getBase();

        /**
         * <code>bool endFlag = 2;</code>
         *
         * @return The endFlag.
         */
        boolean getEndFlag();

        /**
         * <code>string language = 3;</code>
         *
         * @return The language.
         */
        String getLanguage();

        /**
         * <code>string language = 3;</code>
         *
         * @return The bytes for language.
         */
        ByteString
        getLanguageBytes();

        /**
         * <pre>
         * 语音字节流
         * </pre>
         *
         * <code>bytes audioContent = 4;</code>
         *
         * @return The audioContent.
         */
        ByteString getAudioContent();

        /**
         * <code>string sampleRate = 5;</code>
         *
         * @return The sampleRate.
         */
        String getSampleRate();

        /**
         * <code>string sampleRate = 5;</code>
         *
         * @return The bytes for sampleRate.
         */
        ByteString
        getSampleRateBytes();

        /**
         * <code>string format = 6;</code>
         *
         * @return The format.
         */
        String getFormat();

        /**
         * <code>string format = 6;</code>
         *
         * @return The bytes for format.
         */
        ByteString
        getFormatBytes();

        /**
         * <code>string hotWordId = 7;</code>
         *
         * @return The hotWordId.
         */
        String getHotWordId();

        /**
         * <code>string hotWordId = 7;</code>
         *
         * @return The bytes for hotWordId.
         */
        ByteString
        getHotWordIdBytes();

        /**
         * <code>string transLanguage = 8;</code>
         *
         * @return The transLanguage.
         */
        String getTransLanguage();

        /**
         * <code>string transLanguage = 8;</code>
         *
         * @return The bytes for transLanguage.
         */
        ByteString
        getTransLanguageBytes();

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        int getExtParamsCount();

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        boolean containsExtParams(
                String key);

        /**
         * Use {@link #getExtParamsMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getExtParams();

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        Map<String, String>
        getExtParamsMap();

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        String getExtParamsOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; extParams = 9;</code>
         */
        String getExtParamsOrThrow(
                String key);
    }

    /**
     * <pre>
     * 公共参数
     * </pre>
     */
    public static final class Base extends
            GeneratedMessageLite<
                    Base, Base.Builder> implements
            BaseOrBuilder {
        /**
         * All seven identifiers start as empty strings, so an untouched Base encodes to zero
         * bytes, yet it still counts as present once set into a request.
         */
        private Base() {
            appId_ = "";
            uid_ = "";
            deviceId_ = "";
            version_ = "";
            df_ = "";
            requestId_ = "";
            accessToken_ = "";
        }

        /**
         * Field 1 travels as tag 10.
         */
        public static final int APPID_FIELD_NUMBER = 1;
        /**
         * Empty means unset.
         */
        private String appId_;

        /**
         * <code>string appId = 1;</code>
         *
         * @return The appId.
         */
        @Override
        public String getAppId() {
            return appId_;
        }

        /**
         * <code>string appId = 1;</code>
         *
         * @return The bytes for appId.
         */
        @Override
        public ByteString
        getAppIdBytes() {
            // UTF-8 bytes of appId_, encoded on each call.
            return ByteString.copyFromUtf8(appId_);
        }

        /**
         * <code>string appId = 1;</code>
         *
         * @param value The appId to set.
         */
        private void setAppId(
                String value) {
            // Keeps appId_ non-null for writeTo.
            if (value == null) {
                throw new NullPointerException();
            }

            appId_ = value;
        }

        /**
         * <code>string appId = 1;</code>
         */
        private void clearAppId() {

            // Resets to the empty default.
            appId_ = getDefaultInstance().getAppId();
        }

        /**
         * <code>string appId = 1;</code>
         *
         * @param value The bytes for appId to set.
         */
        private void setAppIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 raises IllegalArgumentException before assignment.
            checkByteStringIsUtf8(value);
            appId_ = value.toStringUtf8();

        }

        /**
         * Field 2 travels as tag 18.
         */
        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Empty means unset.
         */
        private String uid_;

        /**
         * <pre>
         * User_id
         * </pre>
         *
         * <code>string uid = 2;</code>
         *
         * @return The uid.
         */
        @Override
        public String getUid() {
            return uid_;
        }

        /**
         * <pre>
         * User_id
         * </pre>
         *
         * <code>string uid = 2;</code>
         *
         * @return The bytes for uid.
         */
        @Override
        public ByteString
        getUidBytes() {
            // Encodes uid_ on each call.
            return ByteString.copyFromUtf8(uid_);
        }

        /**
         * <pre>
         * User_id
         * </pre>
         *
         * <code>string uid = 2;</code>
         *
         * @param value The uid to set.
         */
        private void setUid(
                String value) {
            // Null is refused.
            if (value == null) {
                throw new NullPointerException();
            }

            uid_ = value;
        }

        /**
         * <pre>
         * User_id
         * </pre>
         *
         * <code>string uid = 2;</code>
         */
        private void clearUid() {

            // Clears to the empty default.
            uid_ = getDefaultInstance().getUid();
        }

        /**
         * <pre>
         * User_id
         * </pre>
         *
         * <code>string uid = 2;</code>
         *
         * @param value The bytes for uid to set.
         */
        private void setUidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 before decoding.
            checkByteStringIsUtf8(value);
            uid_ = value.toStringUtf8();

        }

        /**
         * Field 3 travels as tag 26.
         */
        public static final int DEVICEID_FIELD_NUMBER = 3;
        /**
         * Empty means unset.
         */
        private String deviceId_;

        /**
         * <code>string deviceId = 3;</code>
         *
         * @return The deviceId.
         */
        @Override
        public String getDeviceId() {
            return deviceId_;
        }

        /**
         * <code>string deviceId = 3;</code>
         *
         * @return The bytes for deviceId.
         */
        @Override
        public ByteString
        getDeviceIdBytes() {
            // Encodes deviceId_ on each call.
            return ByteString.copyFromUtf8(deviceId_);
        }

        /**
         * <code>string deviceId = 3;</code>
         *
         * @param value The deviceId to set.
         */
        private void setDeviceId(
                String value) {
            // Null is refused.
            if (value == null) {
                throw new NullPointerException();
            }

            deviceId_ = value;
        }

        /**
         * <code>string deviceId = 3;</code>
         */
        private void clearDeviceId() {

            // Clears to empty.
            deviceId_ = getDefaultInstance().getDeviceId();
        }

        /**
         * <code>string deviceId = 3;</code>
         *
         * @param value The bytes for deviceId to set.
         */
        private void setDeviceIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 first.
            checkByteStringIsUtf8(value);
            deviceId_ = value.toStringUtf8();

        }

        /**
         * Field 4 travels as tag 34.
         */
        public static final int VERSION_FIELD_NUMBER = 4;
        /**
         * Empty means unset, which is also how it is written: not at all.
         */
        private String version_;

        /**
         * <pre>
         * 版本号 default为空
         * </pre>
         *
         * <code>string version = 4;</code>
         *
         * @return The version.
         */
        @Override
        public String getVersion() {
            return version_;
        }

        /**
         * <pre>
         * 版本号 default为空
         * </pre>
         *
         * <code>string version = 4;</code>
         *
         * @return The bytes for version.
         */
        @Override
        public ByteString
        getVersionBytes() {
            // Encodes version_ on each call.
            return ByteString.copyFromUtf8(version_);
        }

        /**
         * <pre>
         * 版本号 default为空
         * </pre>
         *
         * <code>string version = 4;</code>
         *
         * @param value The version to set.
         */
        private void setVersion(
                String value) {
            // Null is refused.
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }

        /**
         * <pre>
         * 版本号 default为空
         * </pre>
         *
         * <code>string version = 4;</code>
         */
        private void clearVersion() {

            // Back to the empty default.
            version_ = getDefaultInstance().getVersion();
        }

        /**
         * <pre>
         * 版本号 default为空
         * </pre>
         *
         * <code>string version = 4;</code>
         *
         * @param value The bytes for version to set.
         */
        private void setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 first.
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();

        }

        /**
         * Field 5 travels as tag 42.
         */
        public static final int DF_FIELD_NUMBER = 5;
        /**
         * Empty means unset.
         */
        private String df_;

        /**
         * <pre>
         * 设备类型
         * </pre>
         *
         * <code>string df = 5;</code>
         *
         * @return The df.
         */
        @Override
        public String getDf() {
            return df_;
        }

        /**
         * <pre>
         * 设备类型
         * </pre>
         *
         * <code>string df = 5;</code>
         *
         * @return The bytes for df.
         */
        @Override
        public ByteString
        getDfBytes() {
            // Encodes df_ on each call.
            return ByteString.copyFromUtf8(df_);
        }

        /**
         * <pre>
         * 设备类型
         * </pre>
         *
         * <code>string df = 5;</code>
         *
         * @param value The df to set.
         */
        private void setDf(
                String value) {
            // Null is refused.
            if (value == null) {
                throw new NullPointerException();
            }

            df_ = value;
        }

        /**
         * <pre>
         * 设备类型
         * </pre>
         *
         * <code>string df = 5;</code>
         */
        private void clearDf() {

            // Clears to the empty default.
            df_ = getDefaultInstance().getDf();
        }

        /**
         * <pre>
         * 设备类型
         * </pre>
         *
         * <code>string df = 5;</code>
         *
         * @param value The bytes for df to set.
         */
        private void setDfBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 first.
            checkByteStringIsUtf8(value);
            df_ = value.toStringUtf8();

        }

        /**
         * Field 6 travels as tag 50.
         */
        public static final int REQUESTID_FIELD_NUMBER = 6;
        /**
         * Empty means unset; nothing in this class checks the value for uniqueness.
         */
        private String requestId_;

        /**
         * <pre>
         * 请求ID,请求唯一标识
         * </pre>
         *
         * <code>string requestId = 6;</code>
         *
         * @return The requestId.
         */
        @Override
        public String getRequestId() {
            return requestId_;
        }

        /**
         * <pre>
         * 请求ID,请求唯一标识
         * </pre>
         *
         * <code>string requestId = 6;</code>
         *
         * @return The bytes for requestId.
         */
        @Override
        public ByteString
        getRequestIdBytes() {
            // Encodes requestId_ on each call.
            return ByteString.copyFromUtf8(requestId_);
        }

        /**
         * <pre>
         * 请求ID,请求唯一标识
         * </pre>
         *
         * <code>string requestId = 6;</code>
         *
         * @param value The requestId to set.
         */
        private void setRequestId(
                String value) {
            // Null is refused.
            if (value == null) {
                throw new NullPointerException();
            }

            requestId_ = value;
        }

        /**
         * <pre>
         * 请求ID,请求唯一标识
         * </pre>
         *
         * <code>string requestId = 6;</code>
         */
        private void clearRequestId() {

            // Clears to empty.
            requestId_ = getDefaultInstance().getRequestId();
        }

        /**
         * <pre>
         * 请求ID,请求唯一标识
         * </pre>
         *
         * <code>string requestId = 6;</code>
         *
         * @param value The bytes for requestId to set.
         */
        private void setRequestIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 first.
            checkByteStringIsUtf8(value);
            requestId_ = value.toStringUtf8();

        }

        /**
         * Field 7 travels as tag 58.
         */
        public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
        /**
         * Held as a plain string and written to the wire whenever non-empty, like the other
         * fields.
         */
        private String accessToken_;

        /**
         * <code>string accessToken = 7;</code>
         *
         * @return The accessToken.
         */
        @Override
        public String getAccessToken() {
            return accessToken_;
        }

        /**
         * <code>string accessToken = 7;</code>
         *
         * @return The bytes for accessToken.
         */
        @Override
        public ByteString
        getAccessTokenBytes() {
            // Encodes accessToken_ on each call.
            return ByteString.copyFromUtf8(accessToken_);
        }

        /**
         * <code>string accessToken = 7;</code>
         *
         * @param value The accessToken to set.
         */
        private void setAccessToken(
                String value) {
            // Null is refused.
            if (value == null) {
                throw new NullPointerException();
            }

            accessToken_ = value;
        }

        /**
         * <code>string accessToken = 7;</code>
         */
        private void clearAccessToken() {

            // Clears to empty, so the field is no longer written.
            accessToken_ = getDefaultInstance().getAccessToken();
        }

        /**
         * <code>string accessToken = 7;</code>
         *
         * @param value The bytes for accessToken to set.
         */
        private void setAccessTokenBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 first.
            checkByteStringIsUtf8(value);
            accessToken_ = value.toStringUtf8();

        }

        /**
         * Writes the non-empty strings in field order 1 to 7; its byte count must match
         * getSerializedSize, which an enclosing request uses as the length prefix.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each empty string is skipped, so an all-empty Base writes nothing.
            if (!appId_.isEmpty()) {
                output.writeString(1, getAppId());
            }
            if (!uid_.isEmpty()) {
                output.writeString(2, getUid());
            }
            if (!deviceId_.isEmpty()) {
                output.writeString(3, getDeviceId());
            }
            if (!version_.isEmpty()) {
                output.writeString(4, getVersion());
            }
            if (!df_.isEmpty()) {
                output.writeString(5, getDf());
            }
            if (!requestId_.isEmpty()) {
                output.writeString(6, getRequestId());
            }
            if (!accessToken_.isEmpty()) {
                output.writeString(7, getAccessToken());
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached size, -1 until computed.
            int size = memoizedSerializedSize;
            // Reuse relies on the fields not changing afterwards.
            if (size != -1) return size;

            size = 0;
            if (!appId_.isEmpty()) {
                // Example: appId "a1" adds 1 tag byte, 1 length byte and 2 content bytes, 4 in
                // all.
                size += CodedOutputStream.computeStringSize(1, getAppId());
            }
            if (!uid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getUid());
            }
            if (!deviceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getDeviceId());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getVersion());
            }
            if (!df_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getDf());
            }
            if (!requestId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getRequestId());
            }
            if (!accessToken_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getAccessToken());
            }
            // Stores the total for later calls.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one Base from a byte string; bad input raises InvalidProtocolBufferException.
         */
        public static Base parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * Registry is accepted but Base has no nested messages for it to reach.
         */
        public static Base parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Byte-array form; the whole array is one Base.
         */
        public static Base parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Base parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one Base.
         */
        public static Base parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Base parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static Base parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Base parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from a caller-held CodedInputStream.
         */
        public static Base parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static Base parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Reaches NEW_BUILDER through toBuilder().
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Base prototype) {
            // Defaults merged with the prototype's non-empty strings.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 公共参数
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Base, Builder> implements
                BaseOrBuilder {
            private Builder() {
                // Working instance comes from the default through NEW_MUTABLE_INSTANCE.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string appId = 1;</code>
             *
             * @return The appId.
             */
            @Override
            public String getAppId() {
                // Reads appId from the working instance.
                return instance.getAppId();
            }

            /**
             * <code>string appId = 1;</code>
             *
             * @return The bytes for appId.
             */
            @Override
            public ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }

            /**
             * <code>string appId = 1;</code>
             *
             * @param value The appId to set.
             * @return This builder for chaining.
             */
            public Builder setAppId(
                    String value) {
                // copyOnWrite first, so any Base already built keeps its appId.
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }

            /**
             * <code>string appId = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearAppId() {
                copyOnWrite();
                // Clears appId on the builder's copy.
                instance.clearAppId();
                return this;
            }

            /**
             * <code>string appId = 1;</code>
             *
             * @param value The bytes for appId to set.
             * @return This builder for chaining.
             */
            public Builder setAppIdBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 checked in the private setter.
                instance.setAppIdBytes(value);
                return this;
            }

            /**
             * <pre>
             * User_id
             * </pre>
             *
             * <code>string uid = 2;</code>
             *
             * @return The uid.
             */
            @Override
            public String getUid() {
                // Reads uid from the working instance.
                return instance.getUid();
            }

            /**
             * <pre>
             * User_id
             * </pre>
             *
             * <code>string uid = 2;</code>
             *
             * @return The bytes for uid.
             */
            @Override
            public ByteString
            getUidBytes() {
                return instance.getUidBytes();
            }

            /**
             * <pre>
             * User_id
             * </pre>
             *
             * <code>string uid = 2;</code>
             *
             * @param value The uid to set.
             * @return This builder for chaining.
             */
            public Builder setUid(
                    String value) {
                copyOnWrite();
                // Null is rejected in the private setter after the copy.
                instance.setUid(value);
                return this;
            }

            /**
             * <pre>
             * User_id
             * </pre>
             *
             * <code>string uid = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearUid() {
                copyOnWrite();
                // Clears uid.
                instance.clearUid();
                return this;
            }

            /**
             * <pre>
             * User_id
             * </pre>
             *
             * <code>string uid = 2;</code>
             *
             * @param value The bytes for uid to set.
             * @return This builder for chaining.
             */
            public Builder setUidBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 checked in the private setter.
                instance.setUidBytes(value);
                return this;
            }

            /**
             * <code>string deviceId = 3;</code>
             *
             * @return The deviceId.
             */
            @Override
            public String getDeviceId() {
                // Reads deviceId without copying.
                return instance.getDeviceId();
            }

            /**
             * <code>string deviceId = 3;</code>
             *
             * @return The bytes for deviceId.
             */
            @Override
            public ByteString
            getDeviceIdBytes() {
                return instance.getDeviceIdBytes();
            }

            /**
             * <code>string deviceId = 3;</code>
             *
             * @param value The deviceId to set.
             * @return This builder for chaining.
             */
            public Builder setDeviceId(
                    String value) {
                copyOnWrite();
                // Copy, then set deviceId.
                instance.setDeviceId(value);
                return this;
            }

            /**
             * <code>string deviceId = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearDeviceId() {
                copyOnWrite();
                // Clears deviceId.
                instance.clearDeviceId();
                return this;
            }

            /**
             * <code>string deviceId = 3;</code>
             *
             * @param value The bytes for deviceId to set.
             * @return This builder for chaining.
             */
            public Builder setDeviceIdBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 checked before storing.
                instance.setDeviceIdBytes(value);
                return this;
            }

            /**
             * <pre>
             * 版本号 default为空
             * </pre>
             *
             * <code>string version = 4;</code>
             *
             * @return The version.
             */
            @Override
            public String getVersion() {
                // Reads version from the working instance.
                return instance.getVersion();
            }

            /**
             * <pre>
             * 版本号 default为空
             * </pre>
             *
             * <code>string version = 4;</code>
             *
             * @return The bytes for version.
             */
            @Override
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * <pre>
             * 版本号 default为空
             * </pre>
             *
             * <code>string version = 4;</code>
             *
             * @param value The version to set.
             * @return This builder for chaining.
             */
            public Builder setVersion(
                    String value) {
                copyOnWrite();
                // Copy, then set version.
                instance.setVersion(value);
                return this;
            }

            /**
             * <pre>
             * 版本号 default为空
             * </pre>
             *
             * <code>string version = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearVersion() {
                copyOnWrite();
                // Clears version to empty.
                instance.clearVersion();
                return this;
            }

            /**
             * <pre>
             * 版本号 default为空
             * </pre>
             *
             * <code>string version = 4;</code>
             *
             * @param value The bytes for version to set.
             * @return This builder for chaining.
             */
            public Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 checked before storing.
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <pre>
             * 设备类型
             * </pre>
             *
             * <code>string df = 5;</code>
             *
             * @return The df.
             */
            @Override
            public String getDf() {
                // Reads df from the working instance.
                return instance.getDf();
            }

            /**
             * <pre>
             * 设备类型
             * </pre>
             *
             * <code>string df = 5;</code>
             *
             * @return The bytes for df.
             */
            @Override
            public ByteString
            getDfBytes() {
                return instance.getDfBytes();
            }

            /**
             * <pre>
             * 设备类型
             * </pre>
             *
             * <code>string df = 5;</code>
             *
             * @param value The df to set.
             * @return This builder for chaining.
             */
            public Builder setDf(
                    String value) {
                copyOnWrite();
                // Copy, then set df.
                instance.setDf(value);
                return this;
            }

            /**
             * <pre>
             * 设备类型
             * </pre>
             *
             * <code>string df = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearDf() {
                copyOnWrite();
                // Clears df.
                instance.clearDf();
                return this;
            }

            /**
             * <pre>
             * 设备类型
             * </pre>
             *
             * <code>string df = 5;</code>
             *
             * @param value The bytes for df to set.
             * @return This builder for chaining.
             */
            public Builder setDfBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 checked before storing.
                instance.setDfBytes(value);
                return this;
            }

            /**
             * <pre>
             * 请求ID,请求唯一标识
             * </pre>
             *
             * <code>string requestId = 6;</code>
             *
             * @return The requestId.
             */
            @Override
            public String getRequestId() {
                // Reads requestId without copying.
                return instance.getRequestId();
            }

            /**
             * <pre>
             * 请求ID,请求唯一标识
             * </pre>
             *
             * <code>string requestId = 6;</code>
             *
             * @return The bytes for requestId.
             */
            @Override
            public ByteString
            getRequestIdBytes() {
                return instance.getRequestIdBytes();
            }

            /**
             * <pre>
             * 请求ID,请求唯一标识
             * </pre>
             *
             * <code>string requestId = 6;</code>
             *
             * @param value The requestId to set.
             * @return This builder for chaining.
             */
            public Builder setRequestId(
                    String value) {
                copyOnWrite();
                // Copy, then set requestId.
                instance.setRequestId(value);
                return this;
            }

            /**
             * <pre>
             * 请求ID,请求唯一标识
             * </pre>
             *
             * <code>string requestId = 6;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearRequestId() {
                copyOnWrite();
                // Clears requestId.
                instance.clearRequestId();
                return this;
            }

            /**
             * <pre>
             * 请求ID,请求唯一标识
             * </pre>
             *
             * <code>string requestId = 6;</code>
             *
             * @param value The bytes for requestId to set.
             * @return This builder for chaining.
             */
            public Builder setRequestIdBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 checked before storing.
                instance.setRequestIdBytes(value);
                return this;
            }

            /**
             * <code>string accessToken = 7;</code>
             *
             * @return The accessToken.
             */
            @Override
            public String getAccessToken() {
                // Reads accessToken from the working instance.
                return instance.getAccessToken();
            }

            /**
             * <code>string accessToken = 7;</code>
             *
             * @return The bytes for accessToken.
             */
            @Override
            public ByteString
            getAccessTokenBytes() {
                return instance.getAccessTokenBytes();
            }

            /**
             * <code>string accessToken = 7;</code>
             *
             * @param value The accessToken to set.
             * @return This builder for chaining.
             */
            public Builder setAccessToken(
                    String value) {
                copyOnWrite();
                // Copy, then set accessToken; null is refused in the private setter.
                instance.setAccessToken(value);
                return this;
            }

            /**
             * <code>string accessToken = 7;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearAccessToken() {
                copyOnWrite();
                // Clears accessToken on the builder's copy only.
                instance.clearAccessToken();
                return this;
            }

            /**
             * <code>string accessToken = 7;</code>
             *
             * @param value The bytes for accessToken to set.
             * @return This builder for chaining.
             */
            public Builder setAccessTokenBytes(
                    ByteString value) {
                copyOnWrite();
                // UTF-8 checked before storing.
                instance.setAccessTokenBytes(value);
                return this;
            }
        }

        /**
         * Same dispatch as the other messages; Base has only strings, so every case stays simple.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // New Base with seven empty strings.
                    return new Base();
                }
                case IS_INITIALIZED: {
                    // Non-null means initialized; Base has no required fields.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only immutable strings, so nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    // The message merged in or compared against.
                    Base other = (Base) arg1;
                    // In a merge each non-empty string from other replaces this one's value; empty
                    // ones leave it.
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
                            !other.appId_.isEmpty(), other.appId_);
                    uid_ = visitor.visitString(!uid_.isEmpty(), uid_,
                            !other.uid_.isEmpty(), other.uid_);
                    deviceId_ = visitor.visitString(!deviceId_.isEmpty(), deviceId_,
                            !other.deviceId_.isEmpty(), other.deviceId_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    df_ = visitor.visitString(!df_.isEmpty(), df_,
                            !other.df_.isEmpty(), other.df_);
                    requestId_ = visitor.visitString(!requestId_.isEmpty(), requestId_,
                            !other.requestId_.isEmpty(), other.requestId_);
                    accessToken_ = visitor.visitString(!accessToken_.isEmpty(), accessToken_,
                            !other.accessToken_.isEmpty(), other.accessToken_);
                    // Returns this, merged or compared.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Only arg0 is used, because Base has no nested messages that would need the
                    // registry.
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tag 0 means end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10, field 1; last occurrence wins, and non-UTF-8 raises
                                // InvalidProtocolBufferException.
                                case 10: {
                                    appId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 18, field 2.
                                case 18: {
                                    uid_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 26, field 3.
                                case 26: {
                                    deviceId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 34, field 4.
                                case 34: {
                                    version_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 42, field 5.
                                case 42: {
                                    df_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 50, field 6.
                                case 50: {
                                    requestId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Tag 58, field 7.
                                case 58: {
                                    accessToken_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped; false from skipField marks an
                                    // end-group tag and stops reading.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod cannot throw checked exceptions; the
                        // partial Base is attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other IO errors become InvalidProtocolBufferException first.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    // Falls to the final return of DEFAULT_INSTANCE.
                    break;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation of the shared parser.
                    Parser<Base> parser = PARSER;
                    if (parser == null) {
                        synchronized (Base.class) {
                            // Re-read under the lock so only one parser is stored.
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Base>(
                                                DEFAULT_INSTANCE);
                                // Volatile write publishes the parser.
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                default:
                    // Unhandled kinds are refused.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }


        /**
         * Frozen prototype shared by parsing, building and clearing.
         */
        private static final Base DEFAULT_INSTANCE;

        static {
            // Created during class initialization.
            DEFAULT_INSTANCE = new Base();
            // Frozen at once so no caller can change the shared default.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Base getDefaultInstance() {
            // Shared object with seven empty strings.
            return DEFAULT_INSTANCE;
        }

        /**
         * Lazily set by GET_PARSER; volatile for the lock-free read.
         */
        private static volatile Parser<Base> PARSER;

        public static Parser<Base> parser() {
            // Reaches GET_PARSER through getParserForType.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by Base and its Builder, covering the seven strings and their byte
     * forms.
     */
    public interface BaseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string appId = 1;</code>
         *
         * @return The appId.
         */
        String getAppId();

        /**
         * <code>string appId = 1;</code>
         *
         * @return The bytes for appId.
         */
        ByteString
        getAppIdBytes();

        /**
         * <pre>
         * User_id
         * </pre>
         *
         * <code>string uid = 2;</code>
         *
         * @return The uid.
         */
        String getUid();

        /**
         * <pre>
         * User_id
         * </pre>
         *
         * <code>string uid = 2;</code>
         *
         * @return The bytes for uid.
         */
        ByteString
        getUidBytes();

        /**
         * <code>string deviceId = 3;</code>
         *
         * @return The deviceId.
         */
        String getDeviceId();

        /**
         * <code>string deviceId = 3;</code>
         *
         * @return The bytes for deviceId.
         */
        ByteString
        getDeviceIdBytes();

        /**
         * <pre>
         * 版本号 default为空
         * </pre>
         *
         * <code>string version = 4;</code>
         *
         * @return The version.
         */
        String getVersion();

        /**
         * <pre>
         * 版本号 default为空
         * </pre>
         *
         * <code>string version = 4;</code>
         *
         * @return The bytes for version.
         */
        ByteString
        getVersionBytes();

        /**
         * <pre>
         * 设备类型
         * </pre>
         *
         * <code>string df = 5;</code>
         *
         * @return The df.
         */
        String getDf();

        /**
         * <pre>
         * 设备类型
         * </pre>
         *
         * <code>string df = 5;</code>
         *
         * @return The bytes for df.
         */
        ByteString
        getDfBytes();

        /**
         * <pre>
         * 请求ID,请求唯一标识
         * </pre>
         *
         * <code>string requestId = 6;</code>
         *
         * @return The requestId.
         */
        String getRequestId();

        /**
         * <pre>
         * 请求ID,请求唯一标识
         * </pre>
         *
         * <code>string requestId = 6;</code>
         *
         * @return The bytes for requestId.
         */
        ByteString
        getRequestIdBytes();

        /**
         * <code>string accessToken = 7;</code>
         *
         * @return The accessToken.
         */
        String getAccessToken();

        /**
         * <code>string accessToken = 7;</code>
         *
         * @return The bytes for accessToken.
         */
        ByteString
        getAccessTokenBytes();
    }
}
