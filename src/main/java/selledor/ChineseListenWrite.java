/*
 * Defines four protocol-buffer message types for a streaming listen-and-write exchange, each
 * paired with a read-only interface. Base holds seven strings; Data holds a text string and an end
 * flag. IatRequestStreaming nests a Base and adds an end flag, language, raw audio bytes, sample
 * rate, format, hot-word id, a boolean and a string-to-string map. IatResponseStreaming carries
 * three strings and a nested Data. Each message is changed only through its Builder, written by
 * writeTo with a size memoized by getSerializedSize, and read by parseFrom, which ends in the
 * MERGE_FROM_STREAM branch of dynamicMethod. Each class shares one immutable DEFAULT_INSTANCE and
 * a lazily built PARSER.
 */
package selledor;

import java.io.IOException;
import java.io.InputStream;

/**
 * 中文听写服务
 */
public final class ChineseListenWrite {
  /**
   * The private constructor keeps the outer class a pure namespace, so it is never instantiated.
   */
  private ChineseListenWrite() {}
  /**
   * The body is empty because none of the messages here declare extensions, so a caller can pass
   * any registry and it stays unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Each field is a string that counts as absent when empty. Instances are immutable once built,
   * and every setter below is private, so changes go through Base.Builder, which copies before
   * writing.
   */
  public static final class Base extends
      com.google.protobuf.GeneratedMessageLite<
          Base, Base.Builder> implements
      BaseOrBuilder {
    /**
     * Every string starts as "" and none is ever set to null, because each setter rejects null.
     * writeTo and getSerializedSize call isEmpty() on these fields without a null check, and
     * clear* restores this same "" by reading the default instance.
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
     * On the wire this field's tag is (1 << 3) | 2 = 10: the field number shifted left three bits,
     * combined with wire type 2 (length-delimited). That 10 is the case label the stream parser
     * matches below.
     */
    public static final int APPID_FIELD_NUMBER = 1;
    private String appId_;
    /**
     * <code>string appId = 1;</code>
     */
    public String getAppId() {
      return appId_;
    }
    /**
     * <code>string appId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getAppIdBytes() {
      // Encodes the string to UTF-8 afresh on every call and caches nothing, so calling it in a
      // loop costs a new byte copy each time.
      return com.google.protobuf.ByteString.copyFromUtf8(appId_);
    }
    /**
     * <code>string appId = 1;</code>
     */
    private void setAppId(
        String value) {
      // Null is refused up front so the field keeps its non-null invariant. The method is private
      // and runs only on a builder's own copy, after copyOnWrite.
      if (value == null) {
    throw new NullPointerException();
  }

      appId_ = value;
    }
    /**
     * <code>string appId = 1;</code>
     */
    private void clearAppId() {

      // Resets to the default instance's value, which is "", so writeTo then omits the field
      // entirely.
      appId_ = getDefaultInstance().getAppId();
    }
    /**
     * <code>string appId = 1;</code>
     */
    private void setAppIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // An invalid UTF-8 byte sequence throws here, before the assignment, so the field keeps its
  // previous value when validation fails.
  checkByteStringIsUtf8(value);

      appId_ = value.toStringUtf8();
    }

    /**
     * Tag for this field is (2 << 3) | 2 = 18, which the parser matches in its case 18.
     */
    public static final int UID_FIELD_NUMBER = 2;
    private String uid_;
    /**
     * <code>string uid = 2;</code>
     */
    public String getUid() {
      return uid_;
    }
    /**
     * <code>string uid = 2;</code>
     */
    public com.google.protobuf.ByteString
        getUidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    /**
     * <code>string uid = 2;</code>
     */
    private void setUid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      uid_ = value;
    }
    /**
     * <code>string uid = 2;</code>
     */
    private void clearUid() {

      uid_ = getDefaultInstance().getUid();
    }
    /**
     * <code>string uid = 2;</code>
     */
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
    /**
     * <code>string deviceId = 3;</code>
     */
    public String getDeviceId() {
      return deviceId_;
    }
    /**
     * <code>string deviceId = 3;</code>
     */
    public com.google.protobuf.ByteString
        getDeviceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
    }
    /**
     * <code>string deviceId = 3;</code>
     */
    private void setDeviceId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      deviceId_ = value;
    }
    /**
     * <code>string deviceId = 3;</code>
     */
    private void clearDeviceId() {

      deviceId_ = getDefaultInstance().getDeviceId();
    }
    /**
     * <code>string deviceId = 3;</code>
     */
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
    /**
     * <code>string version = 4;</code>
     */
    public String getVersion() {
      return version_;
    }
    /**
     * <code>string version = 4;</code>
     */
    public com.google.protobuf.ByteString
        getVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(version_);
    }
    /**
     * <code>string version = 4;</code>
     */
    private void setVersion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      version_ = value;
    }
    /**
     * <code>string version = 4;</code>
     */
    private void clearVersion() {

      version_ = getDefaultInstance().getVersion();
    }
    /**
     * <code>string version = 4;</code>
     */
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
    /**
     * <code>string df = 5;</code>
     */
    public String getDf() {
      return df_;
    }
    /**
     * <code>string df = 5;</code>
     */
    public com.google.protobuf.ByteString
        getDfBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(df_);
    }
    /**
     * <code>string df = 5;</code>
     */
    private void setDf(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      df_ = value;
    }
    /**
     * <code>string df = 5;</code>
     */
    private void clearDf() {

      df_ = getDefaultInstance().getDf();
    }
    /**
     * <code>string df = 5;</code>
     */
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
    /**
     * <code>string requestId = 6;</code>
     */
    public String getRequestId() {
      return requestId_;
    }
    /**
     * <code>string requestId = 6;</code>
     */
    public com.google.protobuf.ByteString
        getRequestIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(requestId_);
    }
    /**
     * <code>string requestId = 6;</code>
     */
    private void setRequestId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      requestId_ = value;
    }
    /**
     * <code>string requestId = 6;</code>
     */
    private void clearRequestId() {

      requestId_ = getDefaultInstance().getRequestId();
    }
    /**
     * <code>string requestId = 6;</code>
     */
    private void setRequestIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      requestId_ = value.toStringUtf8();
    }

    /**
     * Tag is (7 << 3) | 2 = 58. This is the highest field number in Base, so it is written last.
     */
    public static final int ACCESSTOKEN_FIELD_NUMBER = 7;
    private String accessToken_;
    /**
     * <code>string accessToken = 7;</code>
     */
    public String getAccessToken() {
      return accessToken_;
    }
    /**
     * <code>string accessToken = 7;</code>
     */
    public com.google.protobuf.ByteString
        getAccessTokenBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(accessToken_);
    }
    /**
     * <code>string accessToken = 7;</code>
     */
    private void setAccessToken(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      accessToken_ = value;
    }
    /**
     * <code>string accessToken = 7;</code>
     */
    private void clearAccessToken() {

      accessToken_ = getDefaultInstance().getAccessToken();
    }
    /**
     * <code>string accessToken = 7;</code>
     */
    private void setAccessTokenBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      accessToken_ = value.toStringUtf8();
    }

    /**
     * Writes fields in ascending field-number order and skips every empty string. For example,
     * with only appId "ab" set, the output is the bytes 10, 2, 'a', 'b', and the six other fields
     * add nothing. A message with every field empty writes zero bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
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
     * Returns the same byte count that writeTo would produce, so the two methods must test the
     * same fields with the same conditions.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A stored value other than -1 means the size was already computed. This is valid because a
      // built message is never changed afterwards; builders modify a copy instead.
      if (size != -1) return size;

      size = 0;
      if (!appId_.isEmpty()) {
        // computeStringSize counts the tag byte, the length varint and the UTF-8 bytes. For appId
        // "abc" that is 1 + 1 + 3 = 5. A 200-byte value needs a two-byte length varint, giving 1 +
        // 2 + 200 = 203.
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
      // Caching the total lets repeated writes, such as a length-prefixed write followed by the
      // body, skip this recomputation.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands the input and DEFAULT_INSTANCE to the library's static helper.
     * That helper builds a fresh mutable instance and fills it through the MERGE_FROM_STREAM
     * branch below. Malformed input surfaces as InvalidProtocolBufferException.
     */
    public static Base parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Base parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Base parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes as one Base. This lets
     * several messages follow one another on the same stream.
     */
    public static Base parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Base parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Base parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder from the empty default instance. The builder copies that instance before
     * its first write, so the shared default is never changed.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-empty fields onto an empty builder, so the builder starts out
     * equal to the prototype.
     */
    public static Builder newBuilder(Base prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a private Base instance. Getters read it directly, and every mutator first calls
     * copyOnWrite so that messages already returned by build() stay unchanged.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Base, Builder> implements
        BaseOrBuilder {
      /**
       * The builder begins wrapping DEFAULT_INSTANCE itself, which is why the first mutation must
       * copy it instead of writing into it.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string appId = 1;</code>
       */
      public String getAppId() {
        // Reads straight from the wrapped instance without copying, so a getter is cheap even
        // before any setter has run.
        return instance.getAppId();
      }
      /**
       * <code>string appId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getAppIdBytes() {
        return instance.getAppIdBytes();
      }
      /**
       * <code>string appId = 1;</code>
       */
      public Builder setAppId(
          String value) {
        // copyOnWrite must come before the private setter. Without it, the write would land on the
        // shared default instance or on a message already handed out by build().
        copyOnWrite();
        instance.setAppId(value);
        return this;
      }
      /**
       * <code>string appId = 1;</code>
       */
      public Builder clearAppId() {
        // Clearing follows the same copy-then-write order. Afterwards the field reads "" and drops
        // out of serialization.
        copyOnWrite();
        instance.clearAppId();
        return this;
      }
      /**
       * <code>string appId = 1;</code>
       */
      public Builder setAppIdBytes(
          com.google.protobuf.ByteString value) {
        // A null or non-UTF-8 value throws inside the instance setter after the copy has been
        // made, and the copied field keeps its old value.
        copyOnWrite();
        instance.setAppIdBytes(value);
        return this;
      }

      /**
       * <code>string uid = 2;</code>
       */
      public String getUid() {
        return instance.getUid();
      }
      /**
       * <code>string uid = 2;</code>
       */
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      /**
       * <code>string uid = 2;</code>
       */
      public Builder setUid(
          String value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      /**
       * <code>string uid = 2;</code>
       */
      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
      /**
       * <code>string uid = 2;</code>
       */
      public Builder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUidBytes(value);
        return this;
      }

      /**
       * <code>string deviceId = 3;</code>
       */
      public String getDeviceId() {
        return instance.getDeviceId();
      }
      /**
       * <code>string deviceId = 3;</code>
       */
      public com.google.protobuf.ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      /**
       * <code>string deviceId = 3;</code>
       */
      public Builder setDeviceId(
          String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      /**
       * <code>string deviceId = 3;</code>
       */
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      /**
       * <code>string deviceId = 3;</code>
       */
      public Builder setDeviceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      /**
       * <code>string version = 4;</code>
       */
      public String getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>string version = 4;</code>
       */
      public com.google.protobuf.ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      /**
       * <code>string version = 4;</code>
       */
      public Builder setVersion(
          String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }
      /**
       * <code>string version = 4;</code>
       */
      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }
      /**
       * <code>string version = 4;</code>
       */
      public Builder setVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setVersionBytes(value);
        return this;
      }

      /**
       * <code>string df = 5;</code>
       */
      public String getDf() {
        return instance.getDf();
      }
      /**
       * <code>string df = 5;</code>
       */
      public com.google.protobuf.ByteString
          getDfBytes() {
        return instance.getDfBytes();
      }
      /**
       * <code>string df = 5;</code>
       */
      public Builder setDf(
          String value) {
        copyOnWrite();
        instance.setDf(value);
        return this;
      }
      /**
       * <code>string df = 5;</code>
       */
      public Builder clearDf() {
        copyOnWrite();
        instance.clearDf();
        return this;
      }
      /**
       * <code>string df = 5;</code>
       */
      public Builder setDfBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDfBytes(value);
        return this;
      }

      /**
       * <code>string requestId = 6;</code>
       */
      public String getRequestId() {
        return instance.getRequestId();
      }
      /**
       * <code>string requestId = 6;</code>
       */
      public com.google.protobuf.ByteString
          getRequestIdBytes() {
        return instance.getRequestIdBytes();
      }
      /**
       * <code>string requestId = 6;</code>
       */
      public Builder setRequestId(
          String value) {
        copyOnWrite();
        instance.setRequestId(value);
        return this;
      }
      /**
       * <code>string requestId = 6;</code>
       */
      public Builder clearRequestId() {
        copyOnWrite();
        instance.clearRequestId();
        return this;
      }
      /**
       * <code>string requestId = 6;</code>
       */
      public Builder setRequestIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRequestIdBytes(value);
        return this;
      }

      /**
       * <code>string accessToken = 7;</code>
       */
      public String getAccessToken() {
        return instance.getAccessToken();
      }
      /**
       * <code>string accessToken = 7;</code>
       */
      public com.google.protobuf.ByteString
          getAccessTokenBytes() {
        return instance.getAccessTokenBytes();
      }
      /**
       * <code>string accessToken = 7;</code>
       */
      public Builder setAccessToken(
          String value) {
        copyOnWrite();
        instance.setAccessToken(value);
        return this;
      }
      /**
       * <code>string accessToken = 7;</code>
       */
      public Builder clearAccessToken() {
        copyOnWrite();
        instance.clearAccessToken();
        return this;
      }
      /**
       * <code>string accessToken = 7;</code>
       */
      public Builder setAccessTokenBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAccessTokenBytes(value);
        return this;
      }
    }
    /**
     * Dispatches the library's generic operations (create, freeze, build, visit, parse, default,
     * parser) for Base through a single switch, instead of defining a separate method for each.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Yields an empty mutable instance with every string "". The library fills it when parsing
        // or when a builder copies.
        case NEW_MUTABLE_INSTANCE: {
          return new Base();
        }
        // Returns a non-null value no matter what the fields contain. Base has no required fields,
        // so every instance counts as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Base has only immutable String fields, so there is nothing further to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Walks all seven fields in pairs with another Base. Presence means a non-empty string.
        // The visitor chooses the result; during a merge, a non-empty value from other replaces
        // this one, so merging uid "u" into uid "" gives "u".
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
          return this;
        }
        // Reads tag after tag until the input ends, assigning each known field. If a field appears
        // twice, its last occurrence is the one kept.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of the input, and the case 0 branch stops the loop
              // there.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // An unknown tag is skipped and not stored. skipField returns false on an
                // end-group tag, which also ends this message.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 in length-delimited form. The bytes 10, 2, 'h', 'i' set appId
                // to "hi".
                case 10: {
                  // Input that is not valid UTF-8 throws InvalidProtocolBufferException here, and
                  // the catch below rewraps it.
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
            // The exception is wrapped in a RuntimeException because dynamicMethod declares no
            // checked exceptions. It carries this partly filled message for the caller to inspect.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // A plain IOException is converted to InvalidProtocolBufferException with the same
            // message, so callers handle only one exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // A successful parse reaches this case by falling through from MERGE_FROM_STREAM, which is
        // why the method suppresses fallthrough warnings.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile PARSER is read without a lock first, and only the
          // first callers synchronize on Base.class, so a single parser is created.
          if (PARSER == null) {    synchronized (Base.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<Base>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only by an operation that none of the cases above handle.
      throw new UnsupportedOperationException();
    }


    /**
     * A single shared empty Base. It backs getDefaultInstance, clear*, parser creation and the
     * starting point of every builder.
     */
    private static final Base DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Base();
      // Freezing the default instance at class load means any attempt to write to it must go
      // through a copy.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Base getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Declared volatile so that a parser set inside the synchronized block is seen fully built by
     * threads that skip the lock.
     */
    private static volatile com.google.protobuf.Parser<Base> PARSER;

    /**
     * Returns the parser that the GET_PARSER branch creates lazily. The same instance is shared by
     * every caller.
     */
    public static com.google.protobuf.Parser<Base> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Both Base and Base.Builder implement these getters, so code that only reads fields can accept
   * either one.
   */
  public interface BaseOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string appId = 1;</code>
     */
    String getAppId();
    /**
     * <code>string appId = 1;</code>
     */
    com.google.protobuf.ByteString
        getAppIdBytes();

    /**
     * <code>string uid = 2;</code>
     */
    String getUid();
    /**
     * <code>string uid = 2;</code>
     */
    com.google.protobuf.ByteString
        getUidBytes();

    /**
     * <code>string deviceId = 3;</code>
     */
    String getDeviceId();
    /**
     * <code>string deviceId = 3;</code>
     */
    com.google.protobuf.ByteString
        getDeviceIdBytes();

    /**
     * <code>string version = 4;</code>
     */
    String getVersion();
    /**
     * <code>string version = 4;</code>
     */
    com.google.protobuf.ByteString
        getVersionBytes();

    /**
     * <code>string df = 5;</code>
     */
    String getDf();
    /**
     * <code>string df = 5;</code>
     */
    com.google.protobuf.ByteString
        getDfBytes();

    /**
     * <code>string requestId = 6;</code>
     */
    String getRequestId();
    /**
     * <code>string requestId = 6;</code>
     */
    com.google.protobuf.ByteString
        getRequestIdBytes();

    /**
     * <code>string accessToken = 7;</code>
     */
    String getAccessToken();
    /**
     * <code>string accessToken = 7;</code>
     */
    com.google.protobuf.ByteString
        getAccessTokenBytes();
  }
  /**
   * Holds one text field and one boolean. It travels nested inside IatResponseStreaming as field
   * 4.
   */
  public static final class Data extends
      com.google.protobuf.GeneratedMessageLite<
          Data, Data.Builder> implements
      DataOrBuilder {
    private Data() {
      content_ = "";
    }
    public static final int CONTENT_FIELD_NUMBER = 1;
    private String content_;
    /**
     * <code>string content = 1;</code>
     */
    public String getContent() {
      return content_;
    }
    /**
     * <code>string content = 1;</code>
     */
    public com.google.protobuf.ByteString
        getContentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <code>string content = 1;</code>
     */
    private void setContent(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      content_ = value;
    }
    /**
     * <code>string content = 1;</code>
     */
    private void clearContent() {

      content_ = getDefaultInstance().getContent();
    }
    /**
     * <code>string content = 1;</code>
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      content_ = value.toStringUtf8();
    }

    /**
     * This boolean's tag is (2 << 3) | 0 = 16, using wire type 0 (varint). That is why the
     * parser's case label is 16 rather than 18.
     */
    public static final int ENDFLAG_FIELD_NUMBER = 2;
    private boolean endFlag_;
    /**
     * <code>bool endFlag = 2;</code>
     */
    public boolean getEndFlag() {
      return endFlag_;
    }
    /**
     * <code>bool endFlag = 2;</code>
     */
    private void setEndFlag(boolean value) {

      // A primitive boolean can't be null, so unlike the string setters this one needs no guard.
      endFlag_ = value;
    }
    /**
     * <code>bool endFlag = 2;</code>
     */
    private void clearEndFlag() {

      endFlag_ = false;
    }

    /**
     * A Data with content "hi" and endFlag true writes 10, 2, 'h', 'i', 16, 1, which is six bytes.
     * With content "" and endFlag false it writes nothing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (!content_.isEmpty()) {
        output.writeString(1, getContent());
      }
      // Only true is written, since false is the default and a reader treats a missing field as
      // false.
      if (endFlag_ != false) {
        output.writeBool(2, endFlag_);
      }
    }

    /**
     * Totals match writeTo: 1 + 1 + 2 = 4 bytes for content "hi", plus computeBoolSize giving 1 +
     * 1 = 2 bytes when endFlag is true, for 6 in all.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!content_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getContent());
      }
      if (endFlag_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, endFlag_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Data parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Data prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for Data, following the same copy-before-write pattern as Base.Builder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Data, Builder> implements
        DataOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string content = 1;</code>
       */
      public String getContent() {
        return instance.getContent();
      }
      /**
       * <code>string content = 1;</code>
       */
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <code>string content = 1;</code>
       */
      public Builder setContent(
          String value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <code>string content = 1;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <code>string content = 1;</code>
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <code>bool endFlag = 2;</code>
       */
      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      /**
       * <code>bool endFlag = 2;</code>
       */
      public Builder setEndFlag(boolean value) {
        // Copies first and then sets the flag. Setting false leaves a value that serialization
        // omits.
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      /**
       * <code>bool endFlag = 2;</code>
       */
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }
    }
    /**
     * Same generic dispatch as Base, here covering one string field and one boolean.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Data();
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
          Data other = (Data) arg1;
          content_ = visitor.visitString(!content_.isEmpty(), content_,
              !other.content_.isEmpty(), other.content_);
          // For a boolean, presence means true. During a merge, a true endFlag in other overrides
          // this one, but a false in other leaves this value unchanged.
          endFlag_ = visitor.visitBoolean(endFlag_ != false, endFlag_,
              other.endFlag_ != false, other.endFlag_);
          return this;
        }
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

                  content_ = s;
                  break;
                }
                // Tag 16 is field 2 as a varint. The bytes 16, 1 set endFlag to true.
                case 16: {

                  // readBool treats any non-zero varint as true.
                  endFlag_ = input.readBool();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Data.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<Data>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Data DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Data();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Data> PARSER;

    public static com.google.protobuf.Parser<Data> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read access shared by Data and Data.Builder.
   */
  public interface DataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string content = 1;</code>
     */
    String getContent();
    /**
     * <code>string content = 1;</code>
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <code>bool endFlag = 2;</code>
     */
    boolean getEndFlag();
  }
  /**
   * A request that combines a nested Base, flags, text settings, an audio byte chunk and a
   * free-form string map in one message. Absent values are "", empty bytes, false, null or an
   * empty map.
   */
  public static final class IatRequestStreaming extends
      com.google.protobuf.GeneratedMessageLite<
          IatRequestStreaming, IatRequestStreaming.Builder> implements
      IatRequestStreamingOrBuilder {
    /**
     * audioContent starts as the shared empty ByteString, so it is never null, and writeTo can
     * call isEmpty on it.
     */
    private IatRequestStreaming() {
      language_ = "";
      audioContent_ = com.google.protobuf.ByteString.EMPTY;
      sampleRate_ = "";
      format_ = "";
      hotWordId_ = "";
    }
    /**
     * bitField0_ is read and written only in the merge branch of VISIT, where it is OR-ed with
     * other's bits.
     */
    private int bitField0_;
    public static final int BASE_FIELD_NUMBER = 1;
    /**
     * null means no Base was set. That differs from an empty Base, which is still written on the
     * wire.
     */
    private Base base_;
    /**
     * <code>Base base = 1;</code>
     */
    public boolean hasBase() {
      // Tests only for null. A Base set to the default instance still reports true.
      return base_ != null;
    }
    /**
     * <code>Base base = 1;</code>
     */
    public Base getBase() {
      // Never returns null: an unset field gives the shared empty Base, so callers can chain
      // getters such as getBase().getUid().
      return base_ == null ? Base.getDefaultInstance() : base_;
    }
    /**
     * <code>Base base = 1;</code>
     */
    private void setBase(Base value) {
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
      // Calls build() on the given builder and stores the resulting message. Later changes to that
      // builder do not reach this field.
      base_ = builderForValue.build();

    }
    /**
     * <code>Base base = 1;</code>
     */
    private void mergeBase(Base value) {
      // When a real Base is already present, fields are combined. For example, existing appId "a"
      // merged with value uid "u" keeps appId "a" and adds uid "u". When base_ is null or the
      // default, value replaces it outright.
      if (base_ != null &&
          base_ != Base.getDefaultInstance()) {
        base_ =
          Base.newBuilder(base_).mergeFrom(value).buildPartial();
      } else {
        base_ = value;
      }

    }
    /**
     * <code>Base base = 1;</code>
     */
    private void clearBase() {  base_ = null;

    }

    public static final int ENDFLAG_FIELD_NUMBER = 2;
    private boolean endFlag_;
    /**
     * <code>bool endFlag = 2;</code>
     */
    public boolean getEndFlag() {
      return endFlag_;
    }
    /**
     * <code>bool endFlag = 2;</code>
     */
    private void setEndFlag(boolean value) {

      endFlag_ = value;
    }
    /**
     * <code>bool endFlag = 2;</code>
     */
    private void clearEndFlag() {

      endFlag_ = false;
    }

    public static final int LANGUAGE_FIELD_NUMBER = 3;
    private String language_;
    /**
     * <code>string language = 3;</code>
     */
    public String getLanguage() {
      return language_;
    }
    /**
     * <code>string language = 3;</code>
     */
    public com.google.protobuf.ByteString
        getLanguageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(language_);
    }
    /**
     * <code>string language = 3;</code>
     */
    private void setLanguage(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      language_ = value;
    }
    /**
     * <code>string language = 3;</code>
     */
    private void clearLanguage() {

      language_ = getDefaultInstance().getLanguage();
    }
    /**
     * <code>string language = 3;</code>
     */
    private void setLanguageBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      language_ = value.toStringUtf8();
    }

    public static final int AUDIOCONTENT_FIELD_NUMBER = 4;
    /**
     * Raw audio bytes are kept as an immutable ByteString. Field 4 uses tag (4 << 3) | 2 = 34 on
     * the wire.
     */
    private com.google.protobuf.ByteString audioContent_;
    /**
     * <code>bytes audioContent = 4;</code>
     */
    public com.google.protobuf.ByteString getAudioContent() {
      return audioContent_;
    }
    /**
     * <code>bytes audioContent = 4;</code>
     */
    private void setAudioContent(com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // No copy is made. ByteString is immutable, so sharing the caller's instance is enough.
      audioContent_ = value;
    }
    /**
     * <code>bytes audioContent = 4;</code>
     */
    private void clearAudioContent() {

      audioContent_ = getDefaultInstance().getAudioContent();
    }

    public static final int SAMPLERATE_FIELD_NUMBER = 5;
    private String sampleRate_;
    /**
     * <code>string sampleRate = 5;</code>
     */
    public String getSampleRate() {
      return sampleRate_;
    }
    /**
     * <code>string sampleRate = 5;</code>
     */
    public com.google.protobuf.ByteString
        getSampleRateBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(sampleRate_);
    }
    /**
     * <code>string sampleRate = 5;</code>
     */
    private void setSampleRate(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      sampleRate_ = value;
    }
    /**
     * <code>string sampleRate = 5;</code>
     */
    private void clearSampleRate() {

      sampleRate_ = getDefaultInstance().getSampleRate();
    }
    /**
     * <code>string sampleRate = 5;</code>
     */
    private void setSampleRateBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      sampleRate_ = value.toStringUtf8();
    }

    public static final int FORMAT_FIELD_NUMBER = 6;
    private String format_;
    /**
     * <code>string format = 6;</code>
     */
    public String getFormat() {
      return format_;
    }
    /**
     * <code>string format = 6;</code>
     */
    public com.google.protobuf.ByteString
        getFormatBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(format_);
    }
    /**
     * <code>string format = 6;</code>
     */
    private void setFormat(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      format_ = value;
    }
    /**
     * <code>string format = 6;</code>
     */
    private void clearFormat() {

      format_ = getDefaultInstance().getFormat();
    }
    /**
     * <code>string format = 6;</code>
     */
    private void setFormatBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      format_ = value.toStringUtf8();
    }

    public static final int HOTWORDID_FIELD_NUMBER = 7;
    private String hotWordId_;
    /**
     * <code>string hotWordId = 7;</code>
     */
    public String getHotWordId() {
      return hotWordId_;
    }
    /**
     * <code>string hotWordId = 7;</code>
     */
    public com.google.protobuf.ByteString
        getHotWordIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(hotWordId_);
    }
    /**
     * <code>string hotWordId = 7;</code>
     */
    private void setHotWordId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      hotWordId_ = value;
    }
    /**
     * <code>string hotWordId = 7;</code>
     */
    private void clearHotWordId() {

      hotWordId_ = getDefaultInstance().getHotWordId();
    }
    /**
     * <code>string hotWordId = 7;</code>
     */
    private void setHotWordIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      hotWordId_ = value.toStringUtf8();
    }

    /**
     * Boolean field 8. Its tag is (8 << 3) | 0 = 64, and it is written only when true.
     */
    public static final int ISDWA_FIELD_NUMBER = 8;
    private boolean isDwa_;
    /**
     * <code>bool isDwa = 8;</code>
     */
    public boolean getIsDwa() {
      return isDwa_;
    }
    /**
     * <code>bool isDwa = 8;</code>
     */
    private void setIsDwa(boolean value) {

      isDwa_ = value;
    }
    /**
     * <code>bool isDwa = 8;</code>
     */
    private void clearIsDwa() {

      isDwa_ = false;
    }

    public static final int EXTPARAMS_FIELD_NUMBER = 9;
    /**
     * The holder class loads, and its entry template is built, only on first use of the map. The
     * template defines string keys and string values, both defaulting to "".
     */
    private static final class ExtParamsDefaultEntryHolder {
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
     * Starts as the library's shared empty, immutable map field. The first write swaps it for a
     * private mutable copy.
     */
    private com.google.protobuf.MapFieldLite<
        String, String> extParams_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetExtParams() {
      return extParams_;
    }
    /**
     * Copies the map when it is still immutable, for example the shared empty map or one frozen by
     * MAKE_IMMUTABLE, so writes never touch a map other messages may hold.
     */
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableExtParams() {
      if (!extParams_.isMutable()) {
        extParams_ = extParams_.mutableCopy();
       }
      return extParams_;
    }

    /**
     * Counts entries without copying or wrapping the map.
     */
    public int getExtParamsCount() {
      return internalGetExtParams().size();
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */
    public boolean containsExtParams(
        String key) {
      // A null key throws before the lookup, so lookups never pass null into the map.
      if (key == null) { throw new NullPointerException(); }
      return internalGetExtParams().containsKey(key);
    }
    /**
     * Use {@link #getExtParamsMap()} instead.
     */
    @Deprecated
    public java.util.Map<String, String> getExtParams() {
      return getExtParamsMap();
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    public java.util.Map<String, String> getExtParamsMap() {
      // The caller gets a read-only view, and any attempt to modify it throws
      // UnsupportedOperationException.
      return java.util.Collections.unmodifiableMap(
          internalGetExtParams());
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    public String getExtParamsOrDefault(
        String key,
        String defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      java.util.Map<String, String> map = internalGetExtParams();
      // containsKey is tested first, so the default is returned only for a missing key. With
      // {"a":"1"}, the key "a" gives "1" and the key "b" gives defaultValue.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    public String getExtParamsOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      java.util.Map<String, String> map = internalGetExtParams();
      // A missing key throws IllegalArgumentException rather than returning null.
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */
    private java.util.Map<String, String>
    getMutableExtParamsMap() {
      // Private, so only the builder reaches it, and only after copyOnWrite has given the builder
      // its own instance.
      return internalGetMutableExtParams();
    }

    /**
     * Writes fields 1 to 8 in order, skipping default values, and then writes one field-9 record
     * per map entry.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Any non-null Base is written, even an empty one. An empty Base still costs the two bytes
      // 10, 0, and this is how hasBase survives a round trip.
      if (base_ != null) {
        output.writeMessage(1, getBase());
      }
      if (endFlag_ != false) {
        output.writeBool(2, endFlag_);
      }
      if (!language_.isEmpty()) {
        output.writeString(3, getLanguage());
      }
      // Empty audio is omitted. A three-byte chunk is written as 34, 3, followed by the three
      // bytes.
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
      if (isDwa_ != false) {
        output.writeBool(8, isDwa_);
      }
      // Each entry becomes its own field-9 record, in the map's iteration order. The order carries
      // no meaning for a reader.
      for (java.util.Map.Entry<String, String> entry
           : internalGetExtParams().entrySet()) {
        // Each entry is written as a nested message with the key as field 1 and the value as field
        // 2. The pair ("k", "v") becomes 74, 6, 10, 1, 'k', 18, 1, 'v', which is eight bytes.
        ExtParamsDefaultEntryHolder.defaultEntry.serializeTo(
            output, 9, entry.getKey(), entry.getValue());
       }
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (base_ != null) {
        // computeMessageSize counts the tag, the length varint and Base's own memoized size. An
        // empty Base therefore counts as 2.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getBase());
      }
      if (endFlag_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(2, endFlag_);
      }
      if (!language_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getLanguage());
      }
      if (!audioContent_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, audioContent_);
      }
      if (!sampleRate_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getSampleRate());
      }
      if (!format_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getFormat());
      }
      if (!hotWordId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getHotWordId());
      }
      if (isDwa_ != false) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(8, isDwa_);
      }
      // Adds one full record per entry, tag included. With the single pair ("k", "v") this adds 8,
      // matching the bytes writeTo emits.
      for (java.util.Map.Entry<String, String> entry
           : internalGetExtParams().entrySet()) {
        size += ExtParamsDefaultEntryHolder.defaultEntry
            .computeMessageSize(9, entry.getKey(), entry.getValue());
       }
      memoizedSerializedSize = size;
      return size;
    }

    public static IatRequestStreaming parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IatRequestStreaming parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatRequestStreaming parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IatRequestStreaming parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatRequestStreaming parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IatRequestStreaming parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IatRequestStreaming parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IatRequestStreaming parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IatRequestStreaming parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IatRequestStreaming parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(IatRequestStreaming prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the request. Scalar and nested-message fields follow the same copy-before-write
     * pattern, and the map methods get a mutable map only after the copy.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          IatRequestStreaming, Builder> implements
        IatRequestStreamingOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>Base base = 1;</code>
       */
      public boolean hasBase() {
        return instance.hasBase();
      }
      /**
       * <code>Base base = 1;</code>
       */
      public Base getBase() {
        return instance.getBase();
      }
      /**
       * <code>Base base = 1;</code>
       */
      public Builder setBase(Base value) {
        // Copies first, then stores the given Base. A null value throws in the private setter.
        copyOnWrite();
        instance.setBase(value);
        return this;
        }
      /**
       * <code>Base base = 1;</code>
       */
      public Builder setBase(
          Base.Builder builderForValue) {
        copyOnWrite();
        instance.setBase(builderForValue);
        return this;
      }
      /**
       * <code>Base base = 1;</code>
       */
      public Builder mergeBase(Base value) {
        // Unlike setBase, this combines value with any non-default Base that is already set rather
        // than replacing it.
        copyOnWrite();
        instance.mergeBase(value);
        return this;
      }
      /**
       * <code>Base base = 1;</code>
       */
      public Builder clearBase() {  copyOnWrite();
        instance.clearBase();
        return this;
      }

      /**
       * <code>bool endFlag = 2;</code>
       */
      public boolean getEndFlag() {
        return instance.getEndFlag();
      }
      /**
       * <code>bool endFlag = 2;</code>
       */
      public Builder setEndFlag(boolean value) {
        copyOnWrite();
        instance.setEndFlag(value);
        return this;
      }
      /**
       * <code>bool endFlag = 2;</code>
       */
      public Builder clearEndFlag() {
        copyOnWrite();
        instance.clearEndFlag();
        return this;
      }

      /**
       * <code>string language = 3;</code>
       */
      public String getLanguage() {
        return instance.getLanguage();
      }
      /**
       * <code>string language = 3;</code>
       */
      public com.google.protobuf.ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      /**
       * <code>string language = 3;</code>
       */
      public Builder setLanguage(
          String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }
      /**
       * <code>string language = 3;</code>
       */
      public Builder clearLanguage() {
        copyOnWrite();
        instance.clearLanguage();
        return this;
      }
      /**
       * <code>string language = 3;</code>
       */
      public Builder setLanguageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLanguageBytes(value);
        return this;
      }

      /**
       * <code>bytes audioContent = 4;</code>
       */
      public com.google.protobuf.ByteString getAudioContent() {
        return instance.getAudioContent();
      }
      /**
       * <code>bytes audioContent = 4;</code>
       */
      public Builder setAudioContent(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAudioContent(value);
        return this;
      }
      /**
       * <code>bytes audioContent = 4;</code>
       */
      public Builder clearAudioContent() {
        copyOnWrite();
        instance.clearAudioContent();
        return this;
      }

      /**
       * <code>string sampleRate = 5;</code>
       */
      public String getSampleRate() {
        return instance.getSampleRate();
      }
      /**
       * <code>string sampleRate = 5;</code>
       */
      public com.google.protobuf.ByteString
          getSampleRateBytes() {
        return instance.getSampleRateBytes();
      }
      /**
       * <code>string sampleRate = 5;</code>
       */
      public Builder setSampleRate(
          String value) {
        copyOnWrite();
        instance.setSampleRate(value);
        return this;
      }
      /**
       * <code>string sampleRate = 5;</code>
       */
      public Builder clearSampleRate() {
        copyOnWrite();
        instance.clearSampleRate();
        return this;
      }
      /**
       * <code>string sampleRate = 5;</code>
       */
      public Builder setSampleRateBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSampleRateBytes(value);
        return this;
      }

      /**
       * <code>string format = 6;</code>
       */
      public String getFormat() {
        return instance.getFormat();
      }
      /**
       * <code>string format = 6;</code>
       */
      public com.google.protobuf.ByteString
          getFormatBytes() {
        return instance.getFormatBytes();
      }
      /**
       * <code>string format = 6;</code>
       */
      public Builder setFormat(
          String value) {
        copyOnWrite();
        instance.setFormat(value);
        return this;
      }
      /**
       * <code>string format = 6;</code>
       */
      public Builder clearFormat() {
        copyOnWrite();
        instance.clearFormat();
        return this;
      }
      /**
       * <code>string format = 6;</code>
       */
      public Builder setFormatBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFormatBytes(value);
        return this;
      }

      /**
       * <code>string hotWordId = 7;</code>
       */
      public String getHotWordId() {
        return instance.getHotWordId();
      }
      /**
       * <code>string hotWordId = 7;</code>
       */
      public com.google.protobuf.ByteString
          getHotWordIdBytes() {
        return instance.getHotWordIdBytes();
      }
      /**
       * <code>string hotWordId = 7;</code>
       */
      public Builder setHotWordId(
          String value) {
        copyOnWrite();
        instance.setHotWordId(value);
        return this;
      }
      /**
       * <code>string hotWordId = 7;</code>
       */
      public Builder clearHotWordId() {
        copyOnWrite();
        instance.clearHotWordId();
        return this;
      }
      /**
       * <code>string hotWordId = 7;</code>
       */
      public Builder setHotWordIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setHotWordIdBytes(value);
        return this;
      }

      /**
       * <code>bool isDwa = 8;</code>
       */
      public boolean getIsDwa() {
        return instance.getIsDwa();
      }
      /**
       * <code>bool isDwa = 8;</code>
       */
      public Builder setIsDwa(boolean value) {
        copyOnWrite();
        instance.setIsDwa(value);
        return this;
      }
      /**
       * <code>bool isDwa = 8;</code>
       */
      public Builder clearIsDwa() {
        copyOnWrite();
        instance.clearIsDwa();
        return this;
      }

      /**
       * Reads through the instance's read-only view, so it does not trigger a copy.
       */
      public int getExtParamsCount() {
        return instance.getExtParamsMap().size();
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */
      public boolean containsExtParams(
          String key) {
        if (key == null) { throw new NullPointerException(); }
        return instance.getExtParamsMap().containsKey(key);
      }

      /**
       * Copies the message and then empties the map. The mutable-map accessor has already copied
       * any shared map, so other messages keep their entries.
       */
      public Builder clearExtParams() {
        copyOnWrite();
        instance.getMutableExtParamsMap().clear();
        return this;
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public Builder removeExtParams(
          String key) {
        // The null check runs before copyOnWrite, so a bad key leaves the builder untouched.
        // Removing an absent key is a no-op.
        if (key == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableExtParamsMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getExtParamsMap()} instead.
       */

      @Deprecated
      public java.util.Map<String, String> getExtParams() {
        return getExtParamsMap();
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public java.util.Map<String, String> getExtParamsMap() {
        // Wraps the instance's already unmodifiable view a second time. The result is read-only
        // either way.
        return java.util.Collections.unmodifiableMap(
            instance.getExtParamsMap());
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public String getExtParamsOrDefault(
          String key,
          String defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        java.util.Map<String, String> map =
            instance.getExtParamsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;string, string&gt; extParams = 9;</code>
       */

      public String getExtParamsOrThrow(
          String key) {
        if (key == null) { throw new NullPointerException(); }
        java.util.Map<String, String> map =
            instance.getExtParamsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putExtParams(
          String key,
          String value) {
        // Both nulls are rejected before copying, so a failed put leaves the builder unchanged. A
        // duplicate key overwrites the earlier value.
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.getMutableExtParamsMap().put(key, value);
        return this;
      }

      public Builder putAllExtParams(
          java.util.Map<String, String> values) {
        // Entries from values are added one by one. Where a key already exists, the value from
        // values overwrites the current one.
        copyOnWrite();
        instance.getMutableExtParamsMap().putAll(values);
        return this;
      }
    }
    /**
     * Dispatch for the request message. It adds a map freeze and a map merge to the pattern used
     * in Base.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IatRequestStreaming();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // The map must be frozen here as well, because the message's other fields are immutable
          // on their own but the map field is not.
          extParams_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          IatRequestStreaming other = (IatRequestStreaming) arg1;
          // visitMessage decides the nested Base from both sides. During a merge, two non-null
          // Bases are combined field by field.
          base_ = (Base) visitor.visitMessage(base_, other.base_);
          endFlag_ = visitor.visitBoolean(endFlag_ != false, endFlag_,
              other.endFlag_ != false, other.endFlag_);
          language_ = visitor.visitString(!language_.isEmpty(), language_,
              !other.language_.isEmpty(), other.language_);
          audioContent_ = visitor.visitByteString(
              audioContent_ != com.google.protobuf.ByteString.EMPTY,
              audioContent_,
              other.audioContent_ != com.google.protobuf.ByteString.EMPTY,
              other.audioContent_);
          sampleRate_ = visitor.visitString(!sampleRate_.isEmpty(), sampleRate_,
              !other.sampleRate_.isEmpty(), other.sampleRate_);
          format_ = visitor.visitString(!format_.isEmpty(), format_,
              !other.format_.isEmpty(), other.format_);
          hotWordId_ = visitor.visitString(!hotWordId_.isEmpty(), hotWordId_,
              !other.hotWordId_.isEmpty(), other.hotWordId_);
          isDwa_ = visitor.visitBoolean(isDwa_ != false, isDwa_,
              other.isDwa_ != false, other.isDwa_);
          // During a merge, other's entries are added to this map, and other's value wins for any
          // key both maps share.
          extParams_ = visitor.visitMap(
              extParams_, other.internalGetExtParams());
          // The bits are combined only for the merge visitor, since other visitors (such as one
          // computing equality) must not change this message.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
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
                // When a Base has already been read, a second field-1 record is merged into it
                // instead of replacing it. For example, a first record with appId "a" and a second
                // with uid "u" give a Base holding both.
                case 10: {
                  Base.Builder subBuilder = null;
                  if (base_ != null) {
                    subBuilder = base_.toBuilder();
                  }
                  // readMessage reads a length prefix and parses exactly that many bytes with
                  // Base's parser.
                  base_ = input.readMessage(Base.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(base_);
                    base_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 16: {

                  endFlag_ = input.readBool();
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  language_ = s;
                  break;
                }
                case 34: {

                  // Tag 34 is field 4 in length-delimited form. The bytes are taken as-is, without
                  // any UTF-8 check.
                  audioContent_ = input.readBytes();
                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();

                  sampleRate_ = s;
                  break;
                }
                case 50: {
                  String s = input.readStringRequireUtf8();

                  format_ = s;
                  break;
                }
                case 58: {
                  String s = input.readStringRequireUtf8();

                  hotWordId_ = s;
                  break;
                }
                case 64: {

                  isDwa_ = input.readBool();
                  break;
                }
                // Tag 74 is one map entry. The map is copied to a mutable one first, because it
                // may still be the shared empty map.
                case 74: {
                  if (!extParams_.isMutable()) {
                    extParams_ =
                        extParams_.mutableCopy();
                   }
                  // parseInto reads one key/value record and puts it into the map. If a key
                  // repeats in the stream, the later value is kept.
                  ExtParamsDefaultEntryHolder.defaultEntry.parseInto(
                      extParams_, input, extensionRegistry);
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (IatRequestStreaming.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<IatRequestStreaming>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * The shared empty request. Because its constructor ran, its map is the shared empty map, and
     * makeImmutable below freezes that map too.
     */
    private static final IatRequestStreaming DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new IatRequestStreaming();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static IatRequestStreaming getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<IatRequestStreaming> PARSER;

    public static com.google.protobuf.Parser<IatRequestStreaming> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read access shared by IatRequestStreaming and its Builder, including map lookups that never
   * expose a mutable map.
   */
  public interface IatRequestStreamingOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>Base base = 1;</code>
     */
    boolean hasBase();
    /**
     * <code>Base base = 1;</code>
     */
    Base getBase();

    /**
     * <code>bool endFlag = 2;</code>
     */
    boolean getEndFlag();

    /**
     * <code>string language = 3;</code>
     */
    String getLanguage();
    /**
     * <code>string language = 3;</code>
     */
    com.google.protobuf.ByteString
        getLanguageBytes();

    /**
     * <code>bytes audioContent = 4;</code>
     */
    com.google.protobuf.ByteString getAudioContent();

    /**
     * <code>string sampleRate = 5;</code>
     */
    String getSampleRate();
    /**
     * <code>string sampleRate = 5;</code>
     */
    com.google.protobuf.ByteString
        getSampleRateBytes();

    /**
     * <code>string format = 6;</code>
     */
    String getFormat();
    /**
     * <code>string format = 6;</code>
     */
    com.google.protobuf.ByteString
        getFormatBytes();

    /**
     * <code>string hotWordId = 7;</code>
     */
    String getHotWordId();
    /**
     * <code>string hotWordId = 7;</code>
     */
    com.google.protobuf.ByteString
        getHotWordIdBytes();

    /**
     * <code>bool isDwa = 8;</code>
     */
    boolean getIsDwa();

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
    java.util.Map<String, String>
    getExtParams();
    /**
     * <code>map&lt;string, string&gt; extParams = 9;</code>
     */

    java.util.Map<String, String>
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
   * A reply with three string fields and an optional nested Data. A null Data means the reply
   * carried none.
   */
  public static final class IatResponseStreaming extends
      com.google.protobuf.GeneratedMessageLite<
          IatResponseStreaming, IatResponseStreaming.Builder> implements
      IatResponseStreamingOrBuilder {
    /**
     * The three strings start as "" so they are never null. data_ stays null until it is set or
     * parsed.
     */
    private IatResponseStreaming() {
      code_ = "";
      traceId_ = "";
      desc_ = "";
    }
    public static final int CODE_FIELD_NUMBER = 1;
    private String code_;
    /**
     * <code>string code = 1;</code>
     */
    public String getCode() {
      return code_;
    }
    /**
     * <code>string code = 1;</code>
     */
    public com.google.protobuf.ByteString
        getCodeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(code_);
    }
    /**
     * <code>string code = 1;</code>
     */
    private void setCode(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      code_ = value;
    }
    /**
     * <code>string code = 1;</code>
     */
    private void clearCode() {

      code_ = getDefaultInstance().getCode();
    }
    /**
     * <code>string code = 1;</code>
     */
    private void setCodeBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      code_ = value.toStringUtf8();
    }

    public static final int TRACEID_FIELD_NUMBER = 2;
    private String traceId_;
    /**
     * <code>string traceId = 2;</code>
     */
    public String getTraceId() {
      return traceId_;
    }
    /**
     * <code>string traceId = 2;</code>
     */
    public com.google.protobuf.ByteString
        getTraceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
    }
    /**
     * <code>string traceId = 2;</code>
     */
    private void setTraceId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      traceId_ = value;
    }
    /**
     * <code>string traceId = 2;</code>
     */
    private void clearTraceId() {

      traceId_ = getDefaultInstance().getTraceId();
    }
    /**
     * <code>string traceId = 2;</code>
     */
    private void setTraceIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      traceId_ = value.toStringUtf8();
    }

    public static final int DESC_FIELD_NUMBER = 3;
    private String desc_;
    /**
     * <code>string desc = 3;</code>
     */
    public String getDesc() {
      return desc_;
    }
    /**
     * <code>string desc = 3;</code>
     */
    public com.google.protobuf.ByteString
        getDescBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(desc_);
    }
    /**
     * <code>string desc = 3;</code>
     */
    private void setDesc(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      desc_ = value;
    }
    /**
     * <code>string desc = 3;</code>
     */
    private void clearDesc() {

      desc_ = getDefaultInstance().getDesc();
    }
    /**
     * <code>string desc = 3;</code>
     */
    private void setDescBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      desc_ = value.toStringUtf8();
    }

    public static final int DATA_FIELD_NUMBER = 4;
    /**
     * Field 4 nested message, with tag (4 << 3) | 2 = 34. Null means absent, while an empty Data
     * counts as present.
     */
    private Data data_;
    /**
     * <code>Data data = 4;</code>
     */
    public boolean hasData() {
      return data_ != null;
    }
    /**
     * <code>Data data = 4;</code>
     */
    public Data getData() {
      // Never returns null: an unset field yields the shared empty Data, so getData().getContent()
      // gives "" rather than throwing.
      return data_ == null ? Data.getDefaultInstance() : data_;
    }
    /**
     * <code>Data data = 4;</code>
     */
    private void setData(Data value) {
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
      data_ = builderForValue.build();

    }
    /**
     * <code>Data data = 4;</code>
     */
    private void mergeData(Data value) {
      // When a non-default Data is present, content and endFlag are merged. For example, existing
      // content "a" merged with a value whose endFlag is true keeps "a" and sets the flag.
      // Otherwise value replaces the field.
      if (data_ != null &&
          data_ != Data.getDefaultInstance()) {
        data_ =
          Data.newBuilder(data_).mergeFrom(value).buildPartial();
      } else {
        data_ = value;
      }

    }
    /**
     * <code>Data data = 4;</code>
     */
    private void clearData() {  data_ = null;

    }

    /**
     * Writes code, traceId and desc when non-empty, then Data whenever it is non-null. A reply
     * with only code "0" writes 10, 1, '0'.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (!code_.isEmpty()) {
        output.writeString(1, getCode());
      }
      if (!traceId_.isEmpty()) {
        output.writeString(2, getTraceId());
      }
      if (!desc_.isEmpty()) {
        output.writeString(3, getDesc());
      }
      // A non-null empty Data is still written as the two bytes 34, 0, so hasData() stays true
      // after parsing.
      if (data_ != null) {
        output.writeMessage(4, getData());
      }
    }

    /**
     * Sums the same fields under the same conditions as writeTo. Data's share includes its tag,
     * its length and its own memoized size.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!code_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getCode());
      }
      if (!traceId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getTraceId());
      }
      if (!desc_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getDesc());
      }
      if (data_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getData());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static IatResponseStreaming parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IatResponseStreaming parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatResponseStreaming parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static IatResponseStreaming parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static IatResponseStreaming parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IatResponseStreaming parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IatResponseStreaming parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static IatResponseStreaming parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static IatResponseStreaming parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static IatResponseStreaming parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(IatResponseStreaming prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for the reply, using the same copy-before-write steps as the other builders.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          IatResponseStreaming, Builder> implements
        IatResponseStreamingOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string code = 1;</code>
       */
      public String getCode() {
        return instance.getCode();
      }
      /**
       * <code>string code = 1;</code>
       */
      public com.google.protobuf.ByteString
          getCodeBytes() {
        return instance.getCodeBytes();
      }
      /**
       * <code>string code = 1;</code>
       */
      public Builder setCode(
          String value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <code>string code = 1;</code>
       */
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }
      /**
       * <code>string code = 1;</code>
       */
      public Builder setCodeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCodeBytes(value);
        return this;
      }

      /**
       * <code>string traceId = 2;</code>
       */
      public String getTraceId() {
        return instance.getTraceId();
      }
      /**
       * <code>string traceId = 2;</code>
       */
      public com.google.protobuf.ByteString
          getTraceIdBytes() {
        return instance.getTraceIdBytes();
      }
      /**
       * <code>string traceId = 2;</code>
       */
      public Builder setTraceId(
          String value) {
        copyOnWrite();
        instance.setTraceId(value);
        return this;
      }
      /**
       * <code>string traceId = 2;</code>
       */
      public Builder clearTraceId() {
        copyOnWrite();
        instance.clearTraceId();
        return this;
      }
      /**
       * <code>string traceId = 2;</code>
       */
      public Builder setTraceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTraceIdBytes(value);
        return this;
      }

      /**
       * <code>string desc = 3;</code>
       */
      public String getDesc() {
        return instance.getDesc();
      }
      /**
       * <code>string desc = 3;</code>
       */
      public com.google.protobuf.ByteString
          getDescBytes() {
        return instance.getDescBytes();
      }
      /**
       * <code>string desc = 3;</code>
       */
      public Builder setDesc(
          String value) {
        copyOnWrite();
        instance.setDesc(value);
        return this;
      }
      /**
       * <code>string desc = 3;</code>
       */
      public Builder clearDesc() {
        copyOnWrite();
        instance.clearDesc();
        return this;
      }
      /**
       * <code>string desc = 3;</code>
       */
      public Builder setDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDescBytes(value);
        return this;
      }

      /**
       * <code>Data data = 4;</code>
       */
      public boolean hasData() {
        return instance.hasData();
      }
      /**
       * <code>Data data = 4;</code>
       */
      public Data getData() {
        return instance.getData();
      }
      /**
       * <code>Data data = 4;</code>
       */
      public Builder setData(Data value) {
        // Copies first, then stores the given Data. A null value throws in the private setter.
        copyOnWrite();
        instance.setData(value);
        return this;
        }
      /**
       * <code>Data data = 4;</code>
       */
      public Builder setData(
          Data.Builder builderForValue) {
        copyOnWrite();
        instance.setData(builderForValue);
        return this;
      }
      /**
       * <code>Data data = 4;</code>
       */
      public Builder mergeData(Data value) {
        // Combines value with the current Data instead of replacing it, using the rules of the
        // instance's mergeData.
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      /**
       * <code>Data data = 4;</code>
       */
      public Builder clearData() {  copyOnWrite();
        instance.clearData();
        return this;
      }
    }
    /**
     * Dispatch for the reply message. It has no map, so MAKE_IMMUTABLE has nothing to freeze.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IatResponseStreaming();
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
          IatResponseStreaming other = (IatResponseStreaming) arg1;
          code_ = visitor.visitString(!code_.isEmpty(), code_,
              !other.code_.isEmpty(), other.code_);
          traceId_ = visitor.visitString(!traceId_.isEmpty(), traceId_,
              !other.traceId_.isEmpty(), other.traceId_);
          desc_ = visitor.visitString(!desc_.isEmpty(), desc_,
              !other.desc_.isEmpty(), other.desc_);
          // During a merge, two non-null Data values are combined field by field; if one side is
          // null, the other side is used.
          data_ = (Data) visitor.visitMessage(data_, other.data_);
          return this;
        }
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
                // Tag 10 is field 1. The bytes 10, 1, '0' set code to "0".
                case 10: {
                  String s = input.readStringRequireUtf8();

                  code_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  traceId_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  desc_ = s;
                  break;
                }
                // A repeated field-4 record is merged into the Data already read, rather than
                // replacing it.
                case 34: {
                  Data.Builder subBuilder = null;
                  if (data_ != null) {
                    subBuilder = data_.toBuilder();
                  }
                  // The nested bytes are parsed with Data's own parser. Malformed nested input
                  // throws and ends the whole parse.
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
          } catch (IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Reached by falling through from MERGE_FROM_STREAM once the loop ends, as well as when
        // the default instance is requested directly.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one shared parser per class, guarded by the class lock and the volatile
          // field.
          if (PARSER == null) {    synchronized (IatResponseStreaming.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<IatResponseStreaming>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * The shared empty reply, with data_ null. It is frozen at class load so builders must copy it
     * before writing.
     */
    private static final IatResponseStreaming DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new IatResponseStreaming();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static IatResponseStreaming getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<IatResponseStreaming> PARSER;

    /**
     * Returns the parser created lazily in GET_PARSER. Repeated calls return the same object.
     */
    public static com.google.protobuf.Parser<IatResponseStreaming> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read access shared by IatResponseStreaming and its Builder. hasData tells a missing Data apart
   * from the empty default that getData returns.
   */
  public interface IatResponseStreamingOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string code = 1;</code>
     */
    String getCode();
    /**
     * <code>string code = 1;</code>
     */
    com.google.protobuf.ByteString
        getCodeBytes();

    /**
     * <code>string traceId = 2;</code>
     */
    String getTraceId();
    /**
     * <code>string traceId = 2;</code>
     */
    com.google.protobuf.ByteString
        getTraceIdBytes();

    /**
     * <code>string desc = 3;</code>
     */
    String getDesc();
    /**
     * <code>string desc = 3;</code>
     */
    com.google.protobuf.ByteString
        getDescBytes();

    /**
     * <code>Data data = 4;</code>
     */
    boolean hasData();
    /**
     * <code>Data data = 4;</code>
     */
    Data getData();
  }
}
