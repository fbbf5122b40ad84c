/*
 * Defines four protobuf-lite message types and one enum, nested in a holder class.
 * IseRequestStreaming carries a nested Base message, language, paper and audio bytes, format
 * settings, flags, a TopicType and a string-to-string engine parameter map. IseResponseStreaming
 * carries code, desc and trace id strings plus a nested Data message with mode, xml, a TopicType
 * and an end flag. Built messages are treated as fixed: changes go through each type's Builder,
 * which copies its instance before writing. Encoding runs through writeTo and getSerializedSize,
 * which must skip the same default fields. Decoding runs from the static parseFrom overloads into
 * dynamicMethod's MERGE_FROM_STREAM case, using a per-class DEFAULT_INSTANCE and a lazily created
 * PARSER.
 */
package fenlalor;

import java.util.Map;

/**
 * Serves only as a namespace for the nested message, builder and enum types; the private
 * constructor below means it is never instantiated.
 */
public final class ChineseEvaluation {
  private ChineseEvaluation() {}
  /**
   * The body is empty, so the registry passed in gains no entries; none of the types below declare
   * extensions, and the parseFrom overloads that take a registry still accept one.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only contract shared by Data and Data.Builder, so code that only reads mode, xml, topic
   * type or end flag can accept either a built message or a builder that is still being filled.
   */
  public interface DataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    String getMode();
    
    com.google.protobuf.ByteString
        getModeBytes();
    
    String getXml();
    
    com.google.protobuf.ByteString
        getXmlBytes();
    
    /**
     * Two views of one stored int: this returns the raw number as stored or parsed, while
     * getTopicType maps it to an enum constant and yields UNRECOGNIZED for numbers it does not
     * know.
     */
    int getTopicTypeValue();
    
    TopicType getTopicType();
    
    boolean getEndFlag();
  }
  /**
   * <pre>
   * data
   * </pre>
   */
  public  static final class Data extends
      com.google.protobuf.GeneratedMessageLite<
          Data, Data.Builder> implements
      DataOrBuilder {
    /**
     * Data holds one response payload; the constructor is private, so instances come only from
     * parsing, builders or DEFAULT_INSTANCE. Both strings start as "" rather than null, so every
     * getter returns non-null and writeTo can call isEmpty() without a null check; topicType_ and
     * endFlag_ keep Java's defaults, 0 and false.
     */
    private Data() {
      mode_ = "";
      xml_ = "";
    }
    /**
     * Field numbers used in the wire tags, where a tag is the field number shifted left three bits
     * ORed with the wire type. Mode is field 1 with length-delimited type 2, so 1<<3|2 gives the
     * tag 10 matched in MERGE_FROM_STREAM; xml gives 18, topicType (varint, type 0) gives 24, and
     * endFlag gives 32.
     */
    public static final int MODE_FIELD_NUMBER = 1;
    private String mode_;
    
    public String getMode() {
      return mode_;
    }
    
    /**
     * Encodes mode_ to UTF-8 afresh on every call instead of caching bytes, so repeated calls each
     * pay the encoding and return a new ByteString.
     */
    public com.google.protobuf.ByteString
        getModeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(mode_);
    }
    
    /**
     * Private, so it is reached only through Builder.setMode after copyOnWrite. Null is refused
     * because the field has no null state; an unset string is represented by "".
     */
    private void setMode(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      mode_ = value;
    }
    
    /**
     * Resets to the default instance's value, which the constructor set to "", so writeTo and
     * getSerializedSize both skip the field afterwards.
     */
    private void clearMode() {
      
      mode_ = getDefaultInstance().getMode();
    }
    
    /**
     * checkByteStringIsUtf8 rejects malformed UTF-8 before decoding, so the field never holds text
     * whose bytes a reader using readStringRequireUtf8 would refuse.
     */
    private void setModeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      mode_ = value.toStringUtf8();
    }
    
    /**
     * Second string field; it follows the same rules as mode: never null, "" means unset, and the
     * bytes getter re-encodes on each call.
     */
    public static final int XML_FIELD_NUMBER = 2;
    private String xml_;
    
    public String getXml() {
      return xml_;
    }
    
    public com.google.protobuf.ByteString
        getXmlBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(xml_);
    }
    
    private void setXml(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      xml_ = value;
    }
    
    private void clearXml() {
      
      xml_ = getDefaultInstance().getXml();
    }
    
    private void setXmlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Same UTF-8 gate as setModeBytes; toStringUtf8 runs only after the check passes, so a failing
  // call leaves xml_ unchanged.
  checkByteStringIsUtf8(value);
      
      xml_ = value.toStringUtf8();
    }
    
    public static final int TOPICTYPE_FIELD_NUMBER = 3;
    /**
     * Stored as a raw int rather than as the enum, so numbers outside 0 to 2 that arrive on the
     * wire are kept and written back out unchanged.
     */
    private int topicType_;
    
    public int getTopicTypeValue() {
      return topicType_;
    }
    
    /**
     * Example: if topicType_ holds 7, forNumber returns null and this returns UNRECOGNIZED, while
     * getTopicTypeValue still returns 7; for 1 it returns READ_WORD.
     */
    public TopicType getTopicType() {
      TopicType result = TopicType.forNumber(topicType_);
      return result == null ? TopicType.UNRECOGNIZED : result;
    }
    
    /**
     * No range check: any int is stored as given and, if non-zero, written by writeTo as an enum
     * varint.
     */
    private void setTopicTypeValue(int value) {
      topicType_ = value;
    }
    
    /**
     * Stores the constant's number; UNRECOGNIZED carries -1 in this enum, so passing it stores -1,
     * a non-zero value that writeTo then emits.
     */
    private void setTopicType(TopicType value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      topicType_ = value.getNumber();
    }
    
    /**
     * Zero is READ_SYLLABLE's number, so clearing and setting READ_SYLLABLE leave the same state
     * and neither is written to the wire.
     */
    private void clearTopicType() {
      
      topicType_ = 0;
    }
    
    public static final int ENDFLAG_FIELD_NUMBER = 4;
    /**
     * A plain boolean with no presence tracking: false is both the default and the "not sent"
     * state.
     */
    private boolean endFlag_;
    
    public boolean getEndFlag() {
      return endFlag_;
    }
    
    private void setEndFlag(boolean value) {
      
      endFlag_ = value;
    }
    
    /**
     * Resets to false, which makes writeTo omit field 4.
     */
    private void clearEndFlag() {
      
      endFlag_ = false;
    }
    
    /**
     * Writes fields in ascending field-number order and skips every field holding its default (""
     * strings, topic number 0, false), so a freshly created Data writes zero bytes. Any field
     * added or changed here must be mirrored in getSerializedSize, since callers size buffers from
     * that method before calling this one.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (!mode_.isEmpty()) {
        output.writeString(1, getMode());
      }
      if (!xml_.isEmpty()) {
        output.writeString(2, getXml());
      }
      // Comparing with READ_SYLLABLE's number, 0, means a topic of READ_SYLLABLE is not written; a
      // reader finds field 3 missing, keeps 0 and maps it back to READ_SYLLABLE, so the value
      // round-trips without bytes.
      if (topicType_ != TopicType.READ_SYLLABLE.getNumber()) {
        output.writeEnum(3, topicType_);
      }
      // Only true is written; a reader that sees no field 4 leaves endFlag_ at false.
      if (endFlag_ != false) {
        output.writeBool(4, endFlag_);
      }
    }
    
    /**
     * Counts the same fields under the same conditions as writeTo. Example: mode "ab" and endFlag
     * true give 1 tag byte + 1 length byte + 2 text bytes for mode, plus 1 tag byte + 1 value byte
     * for the flag, so 6 bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // memoizedSerializedSize holds -1 until the first computation; after that the stored result
      // is returned without walking the fields again.
      if (size != -1) return size;
    
      size = 0;
      if (!mode_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getMode());
      }
      if (!xml_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getXml());
      }
      if (topicType_ != TopicType.READ_SYLLABLE.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, topicType_);
      }
      if (endFlag_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(4, endFlag_);
      }
      // Caches the total so later calls, including those the library makes while writing, return
      // it directly.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to GeneratedMessageLite.parseFrom, which
     * creates a new mutable Data and fills it through dynamicMethod's MERGE_FROM_STREAM case;
     * malformed input surfaces as InvalidProtocolBufferException.
     */
    public static Data parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several Data
     * messages can follow one another on one stream; it returns null if the stream is already at
     * its end before the prefix.
     */
    public static Data parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    /**
     * toBuilder on DEFAULT_INSTANCE gives a builder whose edits go to its own copy, so the shared
     * default is never modified.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts from the defaults and merges the prototype in; because merging copies each
     * non-default field, the builder begins with exactly the prototype's values.
     */
    public static Builder newBuilder(Data prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    
    /**
     * <pre>
     * data
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Data, Builder> implements
        DataOrBuilder {
      // Construct using Data.newBuilder()
      private Builder() {
        // Every setter and clear method below calls copyOnWrite and then the matching private
        // method on instance, while getters read instance directly; this keeps the mutation rules
        // in one place on Data itself.
        super(DEFAULT_INSTANCE);
      }
      
      
      public String getMode() {
        return instance.getMode();
      }
      
      public com.google.protobuf.ByteString
          getModeBytes() {
        return instance.getModeBytes();
      }
      
      public Builder setMode(
          String value) {
        // copyOnWrite gives the builder its own instance before any change, so a message already
        // returned by build() keeps the values it had.
        copyOnWrite();
        instance.setMode(value);
        return this;
      }
      
      public Builder clearMode() {
        copyOnWrite();
        instance.clearMode();
        return this;
      }
      
      public Builder setModeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setModeBytes(value);
        return this;
      }
      
      public String getXml() {
        return instance.getXml();
      }
      
      public com.google.protobuf.ByteString
          getXmlBytes() {
        return instance.getXmlBytes();
      }
      
      public Builder setXml(
          String value) {
        copyOnWrite();
        instance.setXml(value);
        return this;
      }
      
      public Builder clearXml() {
        copyOnWrite();
        instance.clearXml();
        return this;
      }
      
      public Builder setXmlBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setXmlBytes(value);
        return this;
      }
      
      public int getTopicTypeValue() {
        return instance.getTopicTypeValue();
      }
      
      /**
       * Passes the raw number straight through, so values with no TopicType constant can be set;
       * getTopicType on the result then reports UNRECOGNIZED.
       */
      public Builder setTopicTypeValue(int value) {
        copyOnWrite();
        instance.setTopicTypeValue(value);
        return this;
      }
      
      public TopicType getTopicType() {
        return instance.getTopicType();
      }
      
      public Builder setTopicType(TopicType value) {
        copyOnWrite();
        instance.setTopicType(value);
        return this;
      }
      
      public Builder clearTopicType() {
        copyOnWrite();
        instance.clearTopicType();
        return this;
      }
      
      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }
    }
    /**
     * Single entry point through which the lite base class asks for new instances, builders,
     * merging, parsing, the default instance and the parser; any request not matched by a case
     * reaches the UnsupportedOperationException at the end.
     */
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Supplies an empty mutable instance, which parsing fills and builders use as their
        // private copy.
        case NEW_MUTABLE_INSTANCE: {
          return new Data();
        }
        // No field is checked; the default instance is returned regardless of this message's field
        // values.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Data has no map or list fields to freeze, so making it immutable requires no work here.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Each field is passed with a flag telling whether it holds a non-default value, and the
        // base class supplies the visitor. With the merge visitor a field takes the other
        // message's value only when the other's flag is set: this mode "a" with other mode ""
        // stays "a", while other mode "b" makes it "b".
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Data other = (Data) arg1;
          mode_ = visitor.visitString(!mode_.isEmpty(), mode_,
              !other.mode_.isEmpty(), other.mode_);
          xml_ = visitor.visitString(!xml_.isEmpty(), xml_,
              !other.xml_.isEmpty(), other.xml_);
          // Presence here is "number is not 0", so merging in a message whose topic is
          // READ_SYLLABLE never overwrites a different topic already set.
          topicType_ = visitor.visitInt(topicType_ != 0, topicType_,
              other.topicType_ != 0, other.topicType_);
          // The flag is the value itself, so a merge can turn endFlag_ from false to true but
          // never from true back to false.
          endFlag_ = visitor.visitBoolean(endFlag_, endFlag_,
              other.endFlag_, other.endFlag_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            
          }
          return this;
        }
        // Reads tag after tag until the input is exhausted or skipField reports an end-group tag.
        // A field that appears twice ends with its last value, since each case simply assigns.
        // After the loop this case has no return, so control continues into GET_DEFAULT_INSTANCE.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 when no bytes remain, which ends the message.
                case 0:
                  done = true;
                  break;
                // Unknown field numbers are skipped and discarded rather than kept, so
                // re-serializing a parsed Data loses them.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed
                  // UTF-8, which the catch below turns into a parse failure.
                  String s = input.readStringRequireUtf8();
                  
                  mode_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();
                  
                  xml_ = s;
                  break;
                }
                case 24: {
                  // The raw number is stored without forNumber, so unknown enum values survive
                  // parsing and are written out again unchanged.
                  int rawValue = input.readEnum();
                  
                  topicType_ = rawValue;
                  break;
                }
                case 32: {
                  
                  endFlag_ = input.readBool();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other IO failures are first converted to InvalidProtocolBufferException with the
            // same message, so callers see one exception type for every parse failure.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked locking on the volatile PARSER: the first caller creates it while holding
        // Data.class's lock, later callers return it without locking, and only one parser is ever
        // stored.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Data.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    
    
    /**
     * Shared, immutable instance with every field at its default; getDefaultInstance, clear
     * methods, builders and parsers all start from it.
     */
    private static final Data DEFAULT_INSTANCE;
    static {
      Data defaultInstance = new Data();
      DEFAULT_INSTANCE = defaultInstance;
      // Freezing happens once, during class initialization, before any other code can reach the
      // instance.
      DEFAULT_INSTANCE.makeImmutable();
    }
    
    public static Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    private static volatile com.google.protobuf.Parser<Data> PARSER;
    
    /**
     * Goes through getParserForType, which reaches the GET_PARSER case, so this and the base class
     * hand out the same cached parser.
     */
    public static com.google.protobuf.Parser<Data> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  
  /**
   * Read contract for IseResponseStreaming and its builder; hasData is the only way to tell an
   * unset data field from one set to an empty Data, because getData never returns null.
   */
  public interface IseResponseStreamingOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    String getCode();
    
    com.google.protobuf.ByteString
        getCodeBytes();
    
    String getDesc();
    
    com.google.protobuf.ByteString
        getDescBytes();
    
    String getTraceId();
    
    com.google.protobuf.ByteString
        getTraceIdBytes();
    
    boolean hasData();
    Data getData();
  }
  /**
   * <pre>
   * 流式评测应答
   * </pre>
   */
  public  static final class IseResponseStreaming extends
      com.google.protobuf.GeneratedMessageLite<
          IseResponseStreaming, IseResponseStreaming.Builder> implements
      IseResponseStreamingOrBuilder {
    /**
     * IseResponseStreaming holds one reply: three strings initialized to "" and an optional nested
     * Data. Tags follow the field numbers: code 10, desc 18, traceId 26, and data 34 (4<<3|2,
     * length-delimited).
     */
    private IseResponseStreaming() {
      code_ = "";
      desc_ = "";
      traceId_ = "";
    }
    public static final int CODE_FIELD_NUMBER = 1;
    private String code_;
    
    public String getCode() {
      return code_;
    }
    
    public com.google.protobuf.ByteString
        getCodeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(code_);
    }
    
    private void setCode(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      code_ = value;
    }
    
    private void clearCode() {
      
      code_ = getDefaultInstance().getCode();
    }
    
    private void setCodeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      // Decodes only after the UTF-8 check, so a rejected ByteString leaves the previous code_ in
      // place.
      code_ = value.toStringUtf8();
    }
    
    public static final int DESC_FIELD_NUMBER = 2;
    private String desc_;
    
    public String getDesc() {
      return desc_;
    }
    
    public com.google.protobuf.ByteString
        getDescBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(desc_);
    }
    
    private void setDesc(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      desc_ = value;
    }
    
    private void clearDesc() {
      
      desc_ = getDefaultInstance().getDesc();
    }
    
    private void setDescBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      // Same UTF-8 gate as the other bytes setters; desc_ changes only when the check passes.
      desc_ = value.toStringUtf8();
    }
    
    public static final int TRACEID_FIELD_NUMBER = 3;
    private String traceId_;
    
    public String getTraceId() {
      return traceId_;
    }
    
    public com.google.protobuf.ByteString
        getTraceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
    }
    
    private void setTraceId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      traceId_ = value;
    }
    
    private void clearTraceId() {
      
      traceId_ = getDefaultInstance().getTraceId();
    }
    
    private void setTraceIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      // Same UTF-8 gate; traceId_ is replaced only after the bytes validate.
      traceId_ = value.toStringUtf8();
    }
    
    public static final int DATA_FIELD_NUMBER = 4;
    /**
     * null marks "not set". Unlike the strings, this field has presence: Data.getDefaultInstance()
     * set here makes hasData true and is written as tag 34 with length 0, two bytes.
     */
    private Data data_;
    
    public boolean hasData() {
      return data_ != null;
    }
    
    public Data getData() {
      // Falls back to the shared default, so callers can read nested fields without null checks
      // but cannot tell absence apart without hasData.
      return data_ == null ? Data.getDefaultInstance() : data_;
    }
    
    private void setData(Data value) {
      if (value == null) {
    throw new NullPointerException();
  }
  data_ = value;
      
    }
    private void setData(
        Data.Builder builderForValue) {
      // build() runs now, so later changes to the builder passed in do not reach this message.
      data_ = builderForValue.build();
      
    }
    /**
     * Merges rather than replaces when a non-default Data is already present. Example: current
     * mode "a", incoming xml "x" gives mode "a" and xml "x"; when data_ is null or the default
     * instance, value is stored as it is.
     */
    private void mergeData(Data value) {
      if (data_ != null &&
          data_ != Data.getDefaultInstance()) {
        data_ =
          Data.newBuilder(data_).mergeFrom(value).buildPartial();
      } else {
        data_ = value;
      }
      
    }
    /**
     * Setting null makes hasData false and drops field 4 from the output.
     */
    private void clearData() {  data_ = null;
      
    }
    
    /**
     * Writes the three strings only when non-empty, then data whenever it is non-null, even if
     * every field inside it is at its default.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (!code_.isEmpty()) {
        output.writeString(1, getCode());
      }
      if (!desc_.isEmpty()) {
        output.writeString(2, getDesc());
      }
      if (!traceId_.isEmpty()) {
        output.writeString(3, getTraceId());
      }
      if (data_ != null) {
        output.writeMessage(4, getData());
      }
    }
    
    /**
     * Nested sizes include their own length prefix. Example: data holding only mode "ab" is 4
     * bytes inside, so field 4 adds 1 tag + 1 length + 4 = 6 bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (!code_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getCode());
      }
      if (!desc_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getDesc());
      }
      if (!traceId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getTraceId());
      }
      if (data_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getData());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    public static IseResponseStreaming parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IseResponseStreaming parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IseResponseStreaming parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IseResponseStreaming parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IseResponseStreaming parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IseResponseStreaming parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed variant for reading several replies in turn from one stream; returns null if
     * the stream is already at its end.
     */
    public static IseResponseStreaming parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IseResponseStreaming parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IseResponseStreaming parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IseResponseStreaming parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(IseResponseStreaming prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    
    /**
     * <pre>
     * 流式评测应答
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          IseResponseStreaming, Builder> implements
        IseResponseStreamingOrBuilder {
      // Construct using IseResponseStreaming.newBuilder()
      private Builder() {
        // Builder for replies: each mutator copies the instance first, so replies already built
        // stay unchanged.
        super(DEFAULT_INSTANCE);
      }
      
      
      public String getCode() {
        return instance.getCode();
      }
      
      public com.google.protobuf.ByteString
          getCodeBytes() {
        return instance.getCodeBytes();
      }
      
      public Builder setCode(
          String value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }
      
      public Builder setCodeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCodeBytes(value);
        return this;
      }
      
      public String getDesc() {
        return instance.getDesc();
      }
      
      public com.google.protobuf.ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      
      public Builder setDesc(
          String value) {
        copyOnWrite();
        instance.setDesc(value);
        return this;
      }
      
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      
      public Builder setDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDescBytes(value);
        return this;
      }
      
      public String getTraceId() {
        return instance.getTraceId();
      }
      
      public com.google.protobuf.ByteString
          getTraceIdBytes() {
        return instance.getTraceIdBytes();
      }
      
      public Builder setTraceId(
          String value) {
        copyOnWrite();
        instance.setTraceId(value);
        return this;
      }
      
      public Builder clearTraceId() {
        copyOnWrite();
        instance.clearTraceId();
        return this;
      }
      
      public Builder setTraceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTraceIdBytes(value);
        return this;
      }
      
      public boolean hasData() {
        return instance.hasData();
      }
      
      public Data getData() {
        return instance.getData();
      }
      
      public Builder setData(Data value) {
        copyOnWrite();
        instance.setData(value);
        return this;
        }
      /**
       * Builds the given builder immediately; the stored Data is a snapshot and does not follow
       * later edits to builderForValue.
       */
      public Builder setData(
          Data.Builder builderForValue) {
        copyOnWrite();
        instance.setData(builderForValue);
        return this;
      }
      /**
       * Delegates to the message's mergeData, so an existing non-default Data is combined field by
       * field instead of replaced.
       */
      public Builder mergeData(Data value) {
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      public Builder clearData() {  copyOnWrite();
        instance.clearData();
        return this;
      }
    }
    /**
     * Same request handling as Data's dispatcher, extended with a nested message field.
     */
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IseResponseStreaming();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          IseResponseStreaming other = (IseResponseStreaming) arg1;
          code_ = visitor.visitString(!code_.isEmpty(), code_,
              !other.code_.isEmpty(), other.code_);
          desc_ = visitor.visitString(!desc_.isEmpty(), desc_,
              !other.desc_.isEmpty(), other.desc_);
          traceId_ = visitor.visitString(!traceId_.isEmpty(), traceId_,
              !other.traceId_.isEmpty(), other.traceId_);
          // With the merge visitor, two present Data values are merged field by field; if only one
          // side is non-null, that side is kept.
          data_ = (Data) visitor.visitMessage(data_, other.data_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            
          }
          return this;
        }
        // Reads tags until end of input; unknown fields are skipped and dropped.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  String s = input.readStringRequireUtf8();
                  
                  code_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();
                  
                  desc_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();
                  
                  traceId_ = s;
                  break;
                }
                // A second field-4 record merges into the Data already read instead of replacing
                // it. Example: a first record with mode "a" and a second with xml "x" leave data_
                // with both values.
                case 34: {
                  Data.Builder subBuilder = null;
                  if (data_ != null) {
                    subBuilder = data_.toBuilder();
                  }
                  data_ = input.readMessage(Data.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(data_);
                    data_ = subBuilder.buildPartial();
                  }
                  
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazily creates one parser under IseResponseStreaming.class's lock; PARSER is volatile so
        // other threads see it fully built.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (IseResponseStreaming.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    
    
    /**
     * Immutable all-default reply, returned by getDefaultInstance and used as the template for
     * builders and parsing.
     */
    private static final IseResponseStreaming DEFAULT_INSTANCE;
    static {
      IseResponseStreaming defaultInstance = new IseResponseStreaming();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }
    
    public static IseResponseStreaming getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    private static volatile com.google.protobuf.Parser<IseResponseStreaming> PARSER;
    
    public static com.google.protobuf.Parser<IseResponseStreaming> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  
  /**
   * Read contract for IseRequestStreaming and its builder; the engine parameter accessors expose
   * the map read-only, and getEngineParam is a deprecated alias for getEngineParamMap.
   */
  public interface IseRequestStreamingOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    boolean hasBase();
    Base getBase();
    
    String getLanguage();
    
    com.google.protobuf.ByteString
        getLanguageBytes();
    
    com.google.protobuf.ByteString getPaper();
    
    boolean getEncrypt();
    
    com.google.protobuf.ByteString getAudioData();
    
    int getSampleRate();
    
    String getFormat();
    
    com.google.protobuf.ByteString
        getFormatBytes();
    
    boolean getEndFlag();
    
    boolean getIsPsc();
    
    int getTopicTypeValue();
    
    TopicType getTopicType();
    
    int getEngineParamCount();
    
    boolean containsEngineParam(
        String key);
    
    @Deprecated
    Map<String, String> getEngineParam();
    
    Map<String, String> getEngineParamMap();
    
    String getEngineParamOrDefault(
        String key,
        String defaultValue);
    
    String getEngineParamOrThrow(
        String key);
  }
  /**
   * <pre>
   * 流式评测请求
   * </pre>
   */
  public  static final class IseRequestStreaming extends
      com.google.protobuf.GeneratedMessageLite<
          IseRequestStreaming, IseRequestStreaming.Builder> implements
      IseRequestStreamingOrBuilder {
    private int bitField0_;
    /**
     * IseRequestStreaming carries one request chunk. Strings start as "" and byte fields as
     * ByteString.EMPTY so getters never return null; base_ stays null until set, and engineParam_
     * starts as the library's shared empty map, declared below.
     */
    private IseRequestStreaming() {
      language_ = "";
      paper_ = com.google.protobuf.ByteString.EMPTY;
      audioData_ = com.google.protobuf.ByteString.EMPTY;
      format_ = "";
    }
    public static final int BASE_FIELD_NUMBER = 1;
    /**
     * Nested header message; null means absent, and getBase then returns Base's default instance.
     */
    private Base base_;
    
    public boolean hasBase() {
      return base_ != null;
    }
    
    public Base getBase() {
      return base_ == null ? Base.getDefaultInstance() : base_;
    }
    
    private void setBase(Base value) {
      if (value == null) {
    throw new NullPointerException();
  }
  base_ = value;
      
    }
    private void setBase(
        Base.Builder builderForValue) {
      // Builds the builder immediately, so later changes to it are not seen by this request.
      base_ = builderForValue.build();
      
    }
    /**
     * Merges into an existing non-default Base, keeping its non-empty strings unless the incoming
     * Base sets them; otherwise value is stored as it is.
     */
    private void mergeBase(Base value) {
      if (base_ != null &&
          base_ != Base.getDefaultInstance()) {
        base_ =
          Base.newBuilder(base_).mergeFrom(value).buildPartial();
      } else {
        base_ = value;
      }
      
    }
    /**
     * null makes hasBase false and omits field 1.
     */
    private void clearBase() {  base_ = null;
      
    }
    
    public static final int LANGUAGE_FIELD_NUMBER = 2;
    private String language_;
    
    public String getLanguage() {
      return language_;
    }
    
    public com.google.protobuf.ByteString
        getLanguageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(language_);
    }
    
    private void setLanguage(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      language_ = value;
    }
    
    private void clearLanguage() {
      
      language_ = getDefaultInstance().getLanguage();
    }
    
    private void setLanguageBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates UTF-8 before decoding, matching readStringRequireUtf8 on the reading side.
  checkByteStringIsUtf8(value);
      
      language_ = value.toStringUtf8();
    }
    
    public static final int PAPER_FIELD_NUMBER = 3;
    /**
     * Raw bytes, not UTF-8 checked, unlike language and format; tag 26 is field 3,
     * length-delimited.
     */
    private com.google.protobuf.ByteString paper_;
    
    public com.google.protobuf.ByteString getPaper() {
      // ByteString is immutable, so returning the field directly lets callers read but not alter
      // the stored bytes.
      return paper_;
    }
    
    private void setPaper(com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      paper_ = value;
    }
    
    private void clearPaper() {
      
      // Resets to the default instance's bytes, ByteString.EMPTY, so field 3 is no longer written.
      paper_ = getDefaultInstance().getPaper();
    }
    
    public static final int ENCRYPT_FIELD_NUMBER = 4;
    private boolean encrypt_;
    
    public boolean getEncrypt() {
      return encrypt_;
    }
    
    private void setEncrypt(boolean value) {
      
      encrypt_ = value;
    }
    
    private void clearEncrypt() {
      
      encrypt_ = false;
    }
    
    public static final int AUDIODATA_FIELD_NUMBER = 5;
    /**
     * Audio payload bytes (field 5, tag 42); only non-empty values are written, so an empty chunk
     * adds nothing to the output.
     */
    private com.google.protobuf.ByteString audioData_;
    
    public com.google.protobuf.ByteString getAudioData() {
      return audioData_;
    }
    
    private void setAudioData(com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      audioData_ = value;
    }
    
    private void clearAudioData() {
      
      audioData_ = getDefaultInstance().getAudioData();
    }
    
    public static final int SAMPLERATE_FIELD_NUMBER = 6;
    /**
     * Stored as a Java int but written as uint32. Example: 16000 is below 16384, so it takes a
     * 2-byte varint plus the 1-byte tag 48, 3 bytes in all; negative ints take 5 bytes and read
     * back as the same bits.
     */
    private int sampleRate_;
    
    public int getSampleRate() {
      return sampleRate_;
    }
    
    private void setSampleRate(int value) {
      
      sampleRate_ = value;
    }
    
    private void clearSampleRate() {
      
      sampleRate_ = 0;
    }
    
    public static final int FORMAT_FIELD_NUMBER = 7;
    /**
     * Field 7, tag 58; same string rules as language: never null, and "" means unset.
     */
    private String format_;
    
    public String getFormat() {
      return format_;
    }
    
    public com.google.protobuf.ByteString
        getFormatBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(format_);
    }
    
    private void setFormat(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      format_ = value;
    }
    
    private void clearFormat() {
      
      format_ = getDefaultInstance().getFormat();
    }
    
    private void setFormatBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      format_ = value.toStringUtf8();
    }
    
    public static final int ENDFLAG_FIELD_NUMBER = 8;
    /**
     * Field 8 here, not 4 as in Data; only true is written, as tag 64.
     */
    private boolean endFlag_;
    
    public boolean getEndFlag() {
      return endFlag_;
    }
    
    private void setEndFlag(boolean value) {
      
      endFlag_ = value;
    }
    
    private void clearEndFlag() {
      
      endFlag_ = false;
    }
    
    public static final int ISPSC_FIELD_NUMBER = 9;
    /**
     * Field 9, tag 72; written only when true, and merging can set it but never clear it.
     */
    private boolean isPsc_;
    
    public boolean getIsPsc() {
      return isPsc_;
    }
    
    private void setIsPsc(boolean value) {
      
      isPsc_ = value;
    }
    
    private void clearIsPsc() {
      
      isPsc_ = false;
    }
    
    public static final int TOPICTYPE_FIELD_NUMBER = 10;
    /**
     * Field 10, tag 80; the raw int is kept, so unknown numbers pass through parse and write
     * unchanged.
     */
    private int topicType_;
    
    public int getTopicTypeValue() {
      return topicType_;
    }
    
    public TopicType getTopicType() {
      TopicType result = TopicType.forNumber(topicType_);
      return result == null ? TopicType.UNRECOGNIZED : result;
    }
    
    private void setTopicTypeValue(int value) {
      topicType_ = value;
    }
    
    private void setTopicType(TopicType value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      topicType_ = value.getNumber();
    }
    
    private void clearTopicType() {
      
      topicType_ = 0;
    }
    
    public static final int ENGINEPARAM_FIELD_NUMBER = 11;
    /**
     * Nested class so the entry descriptor is created on first use of the map rather than when
     * IseRequestStreaming loads. It describes each map entry as a small message with a string key
     * in field 1 and a string value in field 2, both defaulting to "", and is used for writing,
     * sizing and parsing.
     */
    private static final class EngineParamDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    /**
     * Starts as the shared immutable empty map; the first write replaces it with a mutable copy,
     * so the shared map itself is never changed.
     */
    private com.google.protobuf.MapFieldLite<
        String, String> engineParam_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetEngineParam() {
      return engineParam_;
    }
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableEngineParam() {
      if (!engineParam_.isMutable()) {
        engineParam_ = engineParam_.mutableCopy();
      }
      return engineParam_;
    }
    
    public int getEngineParamCount() {
      return internalGetEngineParam().size();
    }
    
    public boolean containsEngineParam(
        String key) {
      // Null keys are rejected before the lookup, so the map is never asked about a null key.
      if (key == null) { throw new NullPointerException(); }
      return internalGetEngineParam().containsKey(key);
    }
    
    @Deprecated
    public Map<String, String> getEngineParam() {
      return getEngineParamMap();
    }
    
    /**
     * Wraps the stored map in an unmodifiable view instead of copying it; writes through the view
     * throw UnsupportedOperationException.
     */
    public Map<String, String> getEngineParamMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetEngineParam());
    }
    
    public String getEngineParamOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map = internalGetEngineParam();
      // Example: with {"a"="1"}, key "a" returns "1" and key "b" returns defaultValue; containsKey
      // decides, so a present key always yields its stored value.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    
    public String getEngineParamOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, String> map = internalGetEngineParam();
      // An absent key raises IllegalArgumentException with no message instead of returning null.
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    
    /**
     * Private, so only the Builder's map methods reach it, each after calling copyOnWrite.
     */
    private Map<String, String> getMutableEngineParamMap() {
     return internalGetMutableEngineParam();
    }
    
    /**
     * Writes fields 1 to 10 under the same default-skipping rules as the other messages, then one
     * field-11 record per map entry in the map's iteration order; getSerializedSize must match
     * these conditions exactly.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (base_ != null) {
        output.writeMessage(1, getBase());
      }
      if (!language_.isEmpty()) {
        output.writeString(2, getLanguage());
      }
      // Emptiness is tested with isEmpty() here, so any zero-length ByteString is skipped.
      if (!paper_.isEmpty()) {
        output.writeBytes(3, paper_);
      }
      if (encrypt_ != false) {
        output.writeBool(4, encrypt_);
      }
      if (!audioData_.isEmpty()) {
        output.writeBytes(5, audioData_);
      }
      if (sampleRate_ != 0) {
        output.writeUInt32(6, sampleRate_);
      }
      if (!format_.isEmpty()) {
        output.writeString(7, getFormat());
      }
      if (endFlag_ != false) {
        output.writeBool(8, endFlag_);
      }
      if (isPsc_ != false) {
        output.writeBool(9, isPsc_);
      }
      // Topic number 0 is not written, so READ_SYLLABLE and "never set" look the same on the wire.
      if (topicType_ != TopicType.READ_SYLLABLE.getNumber()) {
        output.writeEnum(10, topicType_);
      }
      // Each entry becomes its own length-delimited record with tag 90, so an empty map writes
      // nothing and the order of records follows the map's iteration.
      for (java.util.Map.Entry<String, String> entry
           : internalGetEngineParam().entrySet()) {
        EngineParamDefaultEntryHolder.defaultEntry.serializeTo(
            output, 11, entry.getKey(), entry.getValue());
      }
    }
    
    @Override
    public int getSerializedSize() {
      // The cached total is reused while it is not -1; the first call walks every field and map
      // entry.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (base_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getBase());
      }
      if (!language_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getLanguage());
      }
      if (!paper_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, paper_);
      }
      if (encrypt_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(4, encrypt_);
      }
      if (!audioData_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, audioData_);
      }
      if (sampleRate_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, sampleRate_);
      }
      if (!format_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getFormat());
      }
      if (endFlag_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(8, endFlag_);
      }
      if (isPsc_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(9, isPsc_);
      }
      if (topicType_ != TopicType.READ_SYLLABLE.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(10, topicType_);
      }
      for (java.util.Map.Entry<String, String> entry
           : internalGetEngineParam().entrySet()) {
        // Each entry counts as a nested message. Example: key "a" and value "b" give 3 bytes for
        // the key field and 3 for the value field, so 6 inside, plus 1 tag byte and 1 length byte,
        // 8 bytes in all.
        size += EngineParamDefaultEntryHolder.defaultEntry.computeMessageSize(
            11, entry.getKey(), entry.getValue());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    public static IseRequestStreaming parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IseRequestStreaming parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IseRequestStreaming parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IseRequestStreaming parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IseRequestStreaming parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IseRequestStreaming parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read, for consuming several requests from one stream in turn; returns null
     * if the stream is already at its end.
     */
    public static IseRequestStreaming parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IseRequestStreaming parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IseRequestStreaming parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IseRequestStreaming parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(IseRequestStreaming prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    
    /**
     * <pre>
     * 流式评测请求
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          IseRequestStreaming, Builder> implements
        IseRequestStreamingOrBuilder {
      // Construct using IseRequestStreaming.newBuilder()
      private Builder() {
        // Request builder: every mutator, including the engine-parameter methods, copies the
        // instance first, so earlier built requests and their maps are left untouched.
        super(DEFAULT_INSTANCE);
      }
      
      
      public boolean hasBase() {
        return instance.hasBase();
      }
      
      public Base getBase() {
        return instance.getBase();
      }
      
      public Builder setBase(Base value) {
        copyOnWrite();
        instance.setBase(value);
        return this;
        }
      public Builder setBase(
          Base.Builder builderForValue) {
        // Builds builderForValue at once; later edits to it do not reach this builder's request.
        copyOnWrite();
        instance.setBase(builderForValue);
        return this;
      }
      public Builder mergeBase(Base value) {
        copyOnWrite();
        instance.mergeBase(value);
        return this;
      }
      public Builder clearBase() {  copyOnWrite();
        instance.clearBase();
        return this;
      }
      
      public String getLanguage() {
        return instance.getLanguage();
      }
      
      public com.google.protobuf.ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      
      public Builder setLanguage(
          String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }
      
      public Builder clearLanguage() {
        copyOnWrite();
        instance.clearLanguage();
        return this;
      }
      
      public Builder setLanguageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLanguageBytes(value);
        return this;
      }
      
      public com.google.protobuf.ByteString getPaper() {
        return instance.getPaper();
      }
      
      public Builder setPaper(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPaper(value);
        return this;
      }
      
      public Builder clearPaper() {
        copyOnWrite();
        instance.clearPaper();
        return this;
      }
      
      public boolean getEncrypt() {
        return instance.getEncrypt();
      }
      
      public Builder setEncrypt(boolean value) {
        copyOnWrite();
        instance.setEncrypt(value);
        return this;
      }
      
      public Builder clearEncrypt() {
        copyOnWrite();
        instance.clearEncrypt();
        return this;
      }
      
      public com.google.protobuf.ByteString getAudioData() {
        return instance.getAudioData();
      }
      
      public Builder setAudioData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAudioData(value);
        return this;
      }
      
      public Builder clearAudioData() {
        copyOnWrite();
        instance.clearAudioData();
        return this;
      }
      
      public int getSampleRate() {
        return instance.getSampleRate();
      }
      
      public Builder setSampleRate(int value) {
        copyOnWrite();
        instance.setSampleRate(value);
        return this;
      }
      
      public Builder clearSampleRate() {
        copyOnWrite();
        instance.clearSampleRate();
        return this;
      }
      
      public String getFormat() {
        return instance.getFormat();
      }
      
      public com.google.protobuf.ByteString
          getFormatBytes() {
        return instance.getFormatBytes();
      }
      
      public Builder setFormat(
          String value) {
        copyOnWrite();
        instance.setFormat(value);
        return this;
      }
      
      public Builder clearFormat() {
        copyOnWrite();
        instance.clearFormat();
        return this;
      }
      
      public Builder setFormatBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFormatBytes(value);
        return this;
      }
      
      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }
      
      public boolean getIsPsc() {
        return instance.getIsPsc();
      }
      
      public Builder setIsPsc(boolean value) {
        copyOnWrite();
        instance.setIsPsc(value);
        return this;
      }
      
      public Builder clearIsPsc() {
        copyOnWrite();
        instance.clearIsPsc();
        return this;
      }
      
      public int getTopicTypeValue() {
        return instance.getTopicTypeValue();
      }
      
      public Builder setTopicTypeValue(int value) {
        copyOnWrite();
        instance.setTopicTypeValue(value);
        return this;
      }
      
      public TopicType getTopicType() {
        return instance.getTopicType();
      }
      
      public Builder setTopicType(TopicType value) {
        copyOnWrite();
        instance.setTopicType(value);
        return this;
      }
      
      public Builder clearTopicType() {
        copyOnWrite();
        instance.clearTopicType();
        return this;
      }
      
      public int getEngineParamCount() {
        // Counts through the message's read-only view, so no mutable copy of the map is made just
        // to read its size.
        return instance.getEngineParamMap().size();
      }
      
      public boolean containsEngineParam(
          String key) {
        if (key == null) { throw new NullPointerException(); }
        // Null keys are refused before the lookup, as in the message's own containsEngineParam.
        return instance.getEngineParamMap().containsKey(key);
      }
      
      public Builder clearEngineParam() {
        // Clearing goes through getMutableEngineParamMap, so a frozen map is replaced by an empty
        // mutable copy rather than modified.
        copyOnWrite();
        instance.getMutableEngineParamMap().clear();
        return this;
      }
      
      public Builder removeEngineParam(
          String key) {
        // The null check comes before copyOnWrite, so a rejected call leaves the builder
        // unchanged; removing a key that is not present changes nothing.
        if (key == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableEngineParamMap().remove(key);
        return this;
      }
      
      @Deprecated
      public Map<String, String> getEngineParam() {
        return getEngineParamMap();
      }
      
      public Map<String, String> getEngineParamMap() {
        // Wraps a view that is already unmodifiable, so writes through the result are refused.
        return java.util.Collections.unmodifiableMap(
            instance.getEngineParamMap());
      }
      
      public String getEngineParamOrDefault(
          String key,
          String defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        Map<String, String> map = instance.getEngineParamMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      
      public String getEngineParamOrThrow(
          String key) {
        if (key == null) { throw new NullPointerException(); }
        Map<String, String> map = instance.getEngineParamMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }
      
      public Builder putEngineParam(
          String key,
          String value) {
        // Both checks come before copyOnWrite, so a rejected key or value leaves the builder
        // unchanged; putting an existing key replaces its value.
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableEngineParamMap().put(key, value);
        return this;
      }
      
      public Builder putAllEngineParam(
          Map<String, String> values) {
        // Every entry of values is added to the mutable map; keys already present take the new
        // values.
        copyOnWrite();
        instance.getMutableEngineParamMap().putAll(values);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IseRequestStreaming();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the map so a built request rejects writes to it; later builder edits first take
        // a mutable copy.
        case MAKE_IMMUTABLE: {
          engineParam_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Same visitor walk as the other messages, extended to nested, bytes and map fields; with
        // the merge visitor each field takes the other's value only when the other's is
        // non-default.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          IseRequestStreaming other = (IseRequestStreaming) arg1;
          base_ = (Base) visitor.visitMessage(base_, other.base_);
          language_ = visitor.visitString(!language_.isEmpty(), language_,
              !other.language_.isEmpty(), other.language_);
          // Presence for byte fields is judged by identity with ByteString.EMPTY, not by isEmpty()
          // as in writeTo.
          paper_ = visitor.visitByteString(paper_ != com.google.protobuf.ByteString.EMPTY, paper_,
              other.paper_ != com.google.protobuf.ByteString.EMPTY, other.paper_);
          encrypt_ = visitor.visitBoolean(encrypt_, encrypt_,
              other.encrypt_, other.encrypt_);
          audioData_ = visitor.visitByteString(audioData_ != com.google.protobuf.ByteString.EMPTY, audioData_,
              other.audioData_ != com.google.protobuf.ByteString.EMPTY, other.audioData_);
          sampleRate_ = visitor.visitInt(sampleRate_ != 0, sampleRate_,
              other.sampleRate_ != 0, other.sampleRate_);
          format_ = visitor.visitString(!format_.isEmpty(), format_,
              !other.format_.isEmpty(), other.format_);
          endFlag_ = visitor.visitBoolean(endFlag_, endFlag_,
              other.endFlag_, other.endFlag_);
          isPsc_ = visitor.visitBoolean(isPsc_, isPsc_,
              other.isPsc_, other.isPsc_);
          topicType_ = visitor.visitInt(topicType_ != 0, topicType_,
              other.topicType_ != 0, other.topicType_);
          // With the merge visitor the other map's entries are added to this one. Example: this
          // {"a"="1","b"="2"} merged with {"b"="9"} gives {"a"="1","b"="9"}.
          engineParam_ = visitor.visitMap(
              engineParam_, other.internalGetEngineParam());
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until end of input; unknown fields are skipped and not kept.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // A repeated field-1 record merges into the Base already read, so fields sent in
                  // separate records accumulate.
                  Base.Builder subBuilder = null;
                  if (base_ != null) {
                    subBuilder = base_.toBuilder();
                  }
                  base_ = input.readMessage(Base.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(base_);
                    base_ = subBuilder.buildPartial();
                  }
                  
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();
                  
                  language_ = s;
                  break;
                }
                case 26: {
                  
                  // readBytes returns the length-prefixed bytes unchecked, so any byte content is
                  // accepted.
                  paper_ = input.readBytes();
                  break;
                }
                case 32: {
                  
                  encrypt_ = input.readBool();
                  break;
                }
                case 42: {
                  
                  audioData_ = input.readBytes();
                  break;
                }
                case 48: {
                  
                  sampleRate_ = input.readUInt32();
                  break;
                }
                case 58: {
                  String s = input.readStringRequireUtf8();
                  
                  format_ = s;
                  break;
                }
                case 64: {
                  
                  endFlag_ = input.readBool();
                  break;
                }
                case 72: {
                  
                  isPsc_ = input.readBool();
                  break;
                }
                case 80: {
                  int rawValue = input.readEnum();
                  
                  topicType_ = rawValue;
                  break;
                }
                // Ensures the map is mutable, then parseInto reads one entry record and adds it.
                // Example: two records with key "k" and values "1" then "2" leave "k" mapped to
                // "2".
                case 90: {
                  if (!engineParam_.isMutable()) {
                    engineParam_ =
                        engineParam_.mutableCopy();
                  }
                  EngineParamDefaultEntryHolder.defaultEntry.parseInto(
                      engineParam_, input, extensionRegistry);
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates a single parser under IseRequestStreaming.class's lock; the volatile
          // PARSER publishes it to other threads.
          if (PARSER == null) {    synchronized (IseRequestStreaming.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    
    
    /**
     * Immutable, all-default request whose map was frozen during class initialization; builders
     * and parsers start from copies of it.
     */
    private static final IseRequestStreaming DEFAULT_INSTANCE;
    static {
      IseRequestStreaming defaultInstance = new IseRequestStreaming();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }
    
    public static IseRequestStreaming getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    private static volatile com.google.protobuf.Parser<IseRequestStreaming> PARSER;
    
    public static com.google.protobuf.Parser<IseRequestStreaming> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  
  /**
   * Read contract for Base and its builder: seven string fields, each with a UTF-8 bytes view.
   */
  public interface BaseOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    
    String getAppId();
    
    com.google.protobuf.ByteString
        getAppIdBytes();
    
    String getUid();
    
    com.google.protobuf.ByteString
        getUidBytes();
    
    String getDeviceId();
    
    com.google.protobuf.ByteString
        getDeviceIdBytes();
    
    String getVersion();
    
    com.google.protobuf.ByteString
        getVersionBytes();
    
    String getDf();
    
    com.google.protobuf.ByteString
        getDfBytes();
    
    String getRequestId();
    
    com.google.protobuf.ByteString
        getRequestIdBytes();
    
    String getAccessToken();
    
    com.google.protobuf.ByteString
        getAccessTokenBytes();
  }
  /**
   * <pre>
   * base
   * </pre>
   */
  public  static final class Base extends
      com.google.protobuf.GeneratedMessageLite<
          Base, Base.Builder> implements
      BaseOrBuilder {
    /**
     * Base holds seven string fields, all starting as "" so getters never return null and writeTo
     * can test isEmpty() directly; it is nested in requests as field 1.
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
     * Base's tags run 10, 18, 26, 34, 42, 50, 58: each field number shifted left three bits with
     * wire type 2.
     */
    public static final int APPID_FIELD_NUMBER = 1;
    private String appId_;
    
    public String getAppId() {
      return appId_;
    }
    
    public com.google.protobuf.ByteString
        getAppIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appId_);
    }
    
    private void setAppId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      appId_ = value;
    }
    
    private void clearAppId() {
      
      appId_ = getDefaultInstance().getAppId();
    }
    
    private void setAppIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Validates before decoding, so a malformed ByteString is rejected and appId_ keeps its previous
  // value.
  checkByteStringIsUtf8(value);
      
      appId_ = value.toStringUtf8();
    }
    
    public static final int UID_FIELD_NUMBER = 2;
    private String uid_;
    
    public String getUid() {
      return uid_;
    }
    
    public com.google.protobuf.ByteString
        getUidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    
    private void setUid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      uid_ = value;
    }
    
    private void clearUid() {
      
      uid_ = getDefaultInstance().getUid();
    }
    
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      uid_ = value.toStringUtf8();
    }
    
    public static final int DEVICEID_FIELD_NUMBER = 3;
    private String deviceId_;
    
    public String getDeviceId() {
      return deviceId_;
    }
    
    public com.google.protobuf.ByteString
        getDeviceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
    }
    
    private void setDeviceId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      deviceId_ = value;
    }
    
    private void clearDeviceId() {
      
      deviceId_ = getDefaultInstance().getDeviceId();
    }
    
    private void setDeviceIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      deviceId_ = value.toStringUtf8();
    }
    
    public static final int VERSION_FIELD_NUMBER = 4;
    private String version_;
    
    public String getVersion() {
      return version_;
    }
    
    public com.google.protobuf.ByteString
        getVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(version_);
    }
    
    private void setVersion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      version_ = value;
    }
    
    private void clearVersion() {
      
      version_ = getDefaultInstance().getVersion();
    }
    
    private void setVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      version_ = value.toStringUtf8();
    }
    
    public static final int DF_FIELD_NUMBER = 5;
    private String df_;
    
    public String getDf() {
      return df_;
    }
    
    public com.google.protobuf.ByteString
        getDfBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(df_);
    }
    
    private void setDf(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      df_ = value;
    }
    
    private void clearDf() {
      
      df_ = getDefaultInstance().getDf();
    }
    
    private void setDfBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      df_ = value.toStringUtf8();
    }
    
    public static final int REQUESTID_FIELD_NUMBER = 6;
    private String requestId_;
    
    public String getRequestId() {
      return requestId_;
    }
    
    public com.google.protobuf.ByteString
        getRequestIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(requestId_);
    }
    
    private void setRequestId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      requestId_ = value;
    }
    
    private void clearRequestId() {
      
      requestId_ = getDefaultInstance().getRequestId();
    }
    
    private void setRequestIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      requestId_ = value.toStringUtf8();
    }
    
    public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
    private String accessToken_;
    
    public String getAccessToken() {
      return accessToken_;
    }
    
    public com.google.protobuf.ByteString
        getAccessTokenBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(accessToken_);
    }
    
    private void setAccessToken(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      accessToken_ = value;
    }
    
    private void clearAccessToken() {
      
      accessToken_ = getDefaultInstance().getAccessToken();
    }
    
    private void setAccessTokenBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Same UTF-8 gate as the other bytes setters; the stored string changes only after the check
  // passes.
  checkByteStringIsUtf8(value);
      
      accessToken_ = value.toStringUtf8();
    }
    
    /**
     * Writes each non-empty string in field order 1 to 7; a Base with every field "" writes zero
     * bytes, though the enclosing request still writes its tag and a zero length.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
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
    
    /**
     * Example: appId "ab" alone gives 1 tag + 1 length + 2 bytes, so 4; the total is cached in
     * memoizedSerializedSize after the first call.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (!appId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getAppId());
      }
      if (!uid_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getUid());
      }
      if (!deviceId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getDeviceId());
      }
      if (!version_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getVersion());
      }
      if (!df_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getDf());
      }
      if (!requestId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getRequestId());
      }
      if (!accessToken_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getAccessToken());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    public static Base parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Base parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Base parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Base prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    
    /**
     * <pre>
     * base
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Base, Builder> implements
        BaseOrBuilder {
      // Construct using Base.newBuilder()
      private Builder() {
        // Base builder: each mutator copies the instance first, so Base values already nested in
        // requests keep their fields.
        super(DEFAULT_INSTANCE);
      }
      
      
      public String getAppId() {
        return instance.getAppId();
      }
      
      public com.google.protobuf.ByteString
          getAppIdBytes() {
        return instance.getAppIdBytes();
      }
      
      public Builder setAppId(
          String value) {
        copyOnWrite();
        instance.setAppId(value);
        return this;
      }
      
      public Builder clearAppId() {
        copyOnWrite();
        instance.clearAppId();
        return this;
      }
      
      public Builder setAppIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppIdBytes(value);
        return this;
      }
      
      public String getUid() {
        return instance.getUid();
      }
      
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      
      public Builder setUid(
          String value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      
      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
      
      public Builder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUidBytes(value);
        return this;
      }
      
      public String getDeviceId() {
        return instance.getDeviceId();
      }
      
      public com.google.protobuf.ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      
      public Builder setDeviceId(
          String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      
      public Builder setDeviceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }
      
      public String getVersion() {
        return instance.getVersion();
      }
      
      public com.google.protobuf.ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      
      public Builder setVersion(
          String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }
      
      public Builder setVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setVersionBytes(value);
        return this;
      }
      
      public String getDf() {
        return instance.getDf();
      }
      
      public com.google.protobuf.ByteString
          getDfBytes() {
        return instance.getDfBytes();
      }
      
      public Builder setDf(
          String value) {
        copyOnWrite();
        instance.setDf(value);
        return this;
      }
      
      public Builder clearDf() {
        copyOnWrite();
        instance.clearDf();
        return this;
      }
      
      public Builder setDfBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDfBytes(value);
        return this;
      }
      
      public String getRequestId() {
        return instance.getRequestId();
      }
      
      public com.google.protobuf.ByteString
          getRequestIdBytes() {
        return instance.getRequestIdBytes();
      }
      
      public Builder setRequestId(
          String value) {
        copyOnWrite();
        instance.setRequestId(value);
        return this;
      }
      
      public Builder clearRequestId() {
        copyOnWrite();
        instance.clearRequestId();
        return this;
      }
      
      public Builder setRequestIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRequestIdBytes(value);
        return this;
      }
      
      public String getAccessToken() {
        return instance.getAccessToken();
      }
      
      public com.google.protobuf.ByteString
          getAccessTokenBytes() {
        return instance.getAccessTokenBytes();
      }
      
      public Builder setAccessToken(
          String value) {
        copyOnWrite();
        instance.setAccessToken(value);
        return this;
      }
      
      public Builder clearAccessToken() {
        copyOnWrite();
        instance.clearAccessToken();
        return this;
      }
      
      public Builder setAccessTokenBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAccessTokenBytes(value);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same request handling as the other messages; Base has only string fields, so there is
      // nothing extra to freeze or merge.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Base();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // With the merge visitor a string is replaced only when the other's is non-empty, so
        // merging a Base that sets only uid keeps this one's other six values.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Base other = (Base) arg1;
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
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            
          }
          return this;
        }
        // Each recognized tag assigns its string, so a field that appears twice keeps its last
        // value; unknown fields are skipped and dropped.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  String s = input.readStringRequireUtf8();
                  
                  appId_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();
                  
                  uid_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();
                  
                  deviceId_ = s;
                  break;
                }
                case 34: {
                  String s = input.readStringRequireUtf8();
                  
                  version_ = s;
                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();
                  
                  df_ = s;
                  break;
                }
                case 50: {
                  String s = input.readStringRequireUtf8();
                  
                  requestId_ = s;
                  break;
                }
                case 58: {
                  String s = input.readStringRequireUtf8();
                  
                  accessToken_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one parser under Base.class's lock; later calls return it without
          // locking.
          if (PARSER == null) {    synchronized (Base.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
    
    
    /**
     * Immutable, all-empty Base returned by getDefaultInstance, and by IseRequestStreaming.getBase
     * when no Base is set.
     */
    private static final Base DEFAULT_INSTANCE;
    static {
      Base defaultInstance = new Base();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }
    
    public static Base getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    private static volatile com.google.protobuf.Parser<Base> PARSER;
    
    public static com.google.protobuf.Parser<Base> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  
  /**
   * Wire numbers 0 to 2 map to named constants; UNRECOGNIZED is what getTopicType returns for any
   * stored number without a constant.
   */
  public enum TopicType
      implements com.google.protobuf.Internal.EnumLite {
    READ_SYLLABLE(0),
    READ_WORD(1),
    READ_CHAPTER(2),
    UNRECOGNIZED(-1),
    ;
    
    /**
     * Plain int copies of the numbers, usable as case labels when switching on getTopicTypeValue.
     */
    public static final int READ_SYLLABLE_VALUE = 0;
    public static final int READ_WORD_VALUE = 1;
    public static final int READ_CHAPTER_VALUE = 2;
    
    
    /**
     * Returns the stored number as is, -1 for UNRECOGNIZED; setTopicType relies on this when
     * converting a constant to its int.
     */
    public final int getNumber() {
      return value;
    }
    
    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static TopicType valueOf(int value) {
      // Deprecated alias that delegates to forNumber and returns the same results, null included.
      return forNumber(value);
    }
    
    public static TopicType forNumber(int value) {
      // Any number other than 0, 1 or 2, including -1, returns null; so
      // forNumber(UNRECOGNIZED.getNumber()) is null, and callers map that null to UNRECOGNIZED
      // themselves.
      switch (value) {
        case 0: return READ_SYLLABLE;
        case 1: return READ_WORD;
        case 2: return READ_CHAPTER;
        default: return null;
      }
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap<TopicType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Number-to-constant lookup exposed through internalGetValueMap for library code that resolves
     * enum numbers; it delegates to forNumber and therefore also returns null for unknown numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        TopicType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<TopicType>() {
            public TopicType findValueByNumber(int number) {
              return TopicType.forNumber(number);
            }
          };
    
    /**
     * The wire number for each constant, fixed at construction and returned by getNumber.
     */
    private final int value;
    
    private TopicType(int value) {
      this.value = value;
    }
  }
  
}
