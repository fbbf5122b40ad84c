/*
 * Exposes renlatia.ItsService's bidirectional StreamingRecognize call to gRPC clients and servers.
 * One method descriptor sets the call path and encodes Translate request and response messages
 * with protobuf-lite marshallers. Client code opens calls through the async stub. Server code
 * extends the base class, whose bindService ties the descriptor to a MethodHandlers instance that
 * forwards each call by integer id to streamingRecognize.
 */
package renlatia;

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
 * Client stubs and server base for renlatia.ItsService, whose single method, StreamingRecognize,
 * streams in both directions.
 */
public class ItsServiceGrpc {

  /**
   * No instance is needed, since every member is static or a nested type.
   */
  private ItsServiceGrpc() {}

  /**
   * Must equal the proto package and service name; requests target
   * "renlatia.ItsService/StreamingRecognize", and a server lacking that path returns UNIMPLEMENTED.
   */
  public static final String SERVICE_NAME = "renlatia.ItsService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<Translate.ItsRequestStreaming,
      Translate.ItsResponseStreaming> METHOD_STREAMING_RECOGNIZE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.BIDI_STREAMING,
          MethodDescriptor.generateFullMethodName(
              "renlatia.ItsService", "StreamingRecognize"),
          ProtoLiteUtils.marshaller(Translate.ItsRequestStreaming.getDefaultInstance()),
          ProtoLiteUtils.marshaller(Translate.ItsResponseStreaming.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ItsServiceStub newStub(io.grpc.Channel channel) {
    return new ItsServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ItsServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new ItsServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static ItsServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new ItsServiceFutureStub(channel);
  }

  /**
   * Extend this, override streamingRecognize, and hand the instance to a server builder, which
   * calls bindService for the routing.
   */
  public static abstract class ItsServiceImplBase implements io.grpc.BindableService {

    /**
     * Runs once per incoming call: client messages go to the observer it returns, and replies are
     * written to responseObserver. If not overridden, the call is closed immediately with status
     * UNIMPLEMENTED.
     */
    public StreamObserver<Translate.ItsRequestStreaming> streamingRecognize(
        StreamObserver<Translate.ItsResponseStreaming> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(METHOD_STREAMING_RECOGNIZE, responseObserver);
    }

    @Override public ServerServiceDefinition bindService() {
      // The bidi wrapper matches the descriptor's BIDI_STREAMING type, and the method added here
      // must match the one getServiceDescriptor lists.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_STREAMING_RECOGNIZE,
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                Translate.ItsRequestStreaming,
                Translate.ItsResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  /**
   * The only stub here able to make the call, because gRPC provides bidirectional streaming only
   * through async observers.
   */
  public static final class ItsServiceStub extends AbstractStub<ItsServiceStub> {
    private ItsServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ItsServiceStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub helpers such as withDeadline use this to make a new stub with altered options,
     * leaving the current one untouched.
     */
    @Override
    protected ItsServiceStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new ItsServiceStub(channel, callOptions);
    }

    /**
     * Begins the call at once with this stub's options. Push requests into the returned observer
     * and end with onCompleted; results, errors and completion come back on responseObserver.
     */
    public StreamObserver<Translate.ItsRequestStreaming> streamingRecognize(
        StreamObserver<Translate.ItsResponseStreaming> responseObserver) {
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(METHOD_STREAMING_RECOGNIZE, getCallOptions()), responseObserver);
    }
  }

  /**
   * Offers no call methods, since a method streaming in both directions has no blocking form; the
   * future stub below is likewise empty.
   */
  public static final class ItsServiceBlockingStub extends AbstractStub<ItsServiceBlockingStub> {
    private ItsServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ItsServiceBlockingStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ItsServiceBlockingStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new ItsServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class ItsServiceFutureStub extends AbstractStub<ItsServiceFutureStub> {
    private ItsServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ItsServiceFutureStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ItsServiceFutureStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new ItsServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Chooses the case in MethodHandlers.invoke. A further method would require its own id, a case,
   * a descriptor, and entries in getServiceDescriptor and bindService.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ItsServiceImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(ItsServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // bindService installs this handler only as a bidi call, so gRPC does not take this
      // overload; lacking a case, it throws AssertionError if reached.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        // The unchecked casts are valid because bindService pairs this id with the Translate
        // request and response types.
        case METHODID_STREAMING_RECOGNIZE:
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<Translate.ItsResponseStreaming>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Creates a new descriptor per call; bindService uses it to name the service definition.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    return new ServiceDescriptor(SERVICE_NAME,
        METHOD_STREAMING_RECOGNIZE);
  }

}
