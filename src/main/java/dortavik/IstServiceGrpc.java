/*
 * Connects client and server code to dortavik.IstService's bidirectional StreamingRecognize call.
 * A single method descriptor names the call path and converts Transfer messages to and from bytes
 * with protobuf-lite marshallers. Client stubs open calls with that descriptor, and the server
 * base registers it in bindService. Incoming calls reach MethodHandlers, which routes them by
 * integer method id to the bound implementation's streamingRecognize.
 */
package dortavik;

import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * Client stubs and server base for dortavik.IstService, which offers one bidirectional streaming
 * method, StreamingRecognize.
 */
public class IstServiceGrpc {

  /**
   * Only static members and nested types are used, so no instance is created.
   */
  private IstServiceGrpc() {}

  /**
   * Has to equal the proto package and service name; calls go to
   * "dortavik.IstService/StreamingRecognize", and a server without that path replies UNIMPLEMENTED.
   */
  public static final String SERVICE_NAME = "dortavik.IstService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<Transfer.IstRequestStreaming,
      Transfer.IstResponseStreaming> METHOD_STREAMING_RECOGNIZE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.BIDI_STREAMING,
          MethodDescriptor.generateFullMethodName(
              "dortavik.IstService", "StreamingRecognize"),
          ProtoLiteUtils.marshaller(Transfer.IstRequestStreaming.getDefaultInstance()),
          ProtoLiteUtils.marshaller(Transfer.IstResponseStreaming.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static IstServiceStub newStub(io.grpc.Channel channel) {
    return new IstServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static IstServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new IstServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static IstServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new IstServiceFutureStub(channel);
  }

  public static abstract class IstServiceImplBase implements io.grpc.BindableService {

    /**
     * Called once per incoming call: the returned observer receives client messages, and
     * responseObserver carries replies. Unless overridden, the call ends at once with status
     * UNIMPLEMENTED.
     */
    public StreamObserver<Transfer.IstRequestStreaming> streamingRecognize(
        StreamObserver<Transfer.IstResponseStreaming> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(METHOD_STREAMING_RECOGNIZE, responseObserver);
    }

    @Override public ServerServiceDefinition bindService() {
      // The handler is wrapped as a bidi call to match the descriptor's BIDI_STREAMING type, and
      // the method added here must be the one listed by getServiceDescriptor.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_STREAMING_RECOGNIZE,
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                Transfer.IstRequestStreaming,
                Transfer.IstResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  /**
   * The only stub here with a call method, because gRPC offers bidirectional streaming only
   * through async observers.
   */
  public static final class IstServiceStub extends AbstractStub<IstServiceStub> {
    private IstServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IstServiceStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub helpers such as withDeadline call this to return a new stub with changed
     * options, leaving this one unchanged.
     */
    @Override
    protected IstServiceStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IstServiceStub(channel, callOptions);
    }

    /**
     * Starts the call immediately with this stub's options. Send messages through the returned
     * observer and finish with onCompleted; responses, errors and completion arrive on
     * responseObserver.
     */
    public StreamObserver<Transfer.IstRequestStreaming> streamingRecognize(
        StreamObserver<Transfer.IstResponseStreaming> responseObserver) {
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(METHOD_STREAMING_RECOGNIZE, getCallOptions()), responseObserver);
    }
  }

  /**
   * Has no call methods, since the service's only method streams both ways, which the blocking
   * style cannot express; the future stub below is the same.
   */
  public static final class IstServiceBlockingStub extends AbstractStub<IstServiceBlockingStub> {
    private IstServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IstServiceBlockingStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IstServiceBlockingStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IstServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class IstServiceFutureStub extends AbstractStub<IstServiceFutureStub> {
    private IstServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IstServiceFutureStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IstServiceFutureStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IstServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Picks the case in MethodHandlers.invoke. Another method would need its own id, a matching
   * case, a descriptor, and entries in getServiceDescriptor and bindService.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final IstServiceImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(IstServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // bindService registers this handler only as a bidi call, so gRPC does not route through
      // this overload; with no case it throws AssertionError if reached.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        // The unchecked casts hold because bindService pairs this id with the Transfer request and
        // response types.
        case METHODID_STREAMING_RECOGNIZE:
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<Transfer.IstResponseStreaming>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds a fresh descriptor on each call; bindService uses it to name the service.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    return new ServiceDescriptor(SERVICE_NAME,
        METHOD_STREAMING_RECOGNIZE);
  }

}
