/*
 * Connects one bidirectional gRPC method, whose requests and responses are ChineseListenWrite
 * streaming messages marshalled with protobuf-lite, to clients and servers. On the client, newStub
 * wraps a channel, and streamingRecognize opens a call: the caller writes requests into the
 * observer it returns, and replies arrive on the observer it passed in. On the server, bindService
 * registers METHOD_STREAMING_RECOGNIZE with a MethodHandlers holding METHODID_STREAMING_RECOGNIZE,
 * which sends each incoming call to the subclass's streamingRecognize.
 */
package selledor;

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
 * Client stubs and server base for selledor.IatService, which offers one bidirectional streaming
 * method, StreamingRecognize.
 */
public class IatServiceGrpc {

  /**
   * Everything here is static, so no instance is made.
   */
  private IatServiceGrpc() {}

  /**
   * Has to equal the proto package and service name; calls go to
   * "selledor.IatService/StreamingRecognize", and a server without that path replies UNIMPLEMENTED.
   */
  public static final String SERVICE_NAME = "selledor.IatService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<ChineseListenWrite.IatRequestStreaming,
      ChineseListenWrite.IatResponseStreaming> METHOD_STREAMING_RECOGNIZE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.BIDI_STREAMING,
          MethodDescriptor.generateFullMethodName(
              "selledor.IatService", "StreamingRecognize"),
          ProtoLiteUtils.marshaller(ChineseListenWrite.IatRequestStreaming.getDefaultInstance()),
          ProtoLiteUtils.marshaller(ChineseListenWrite.IatResponseStreaming.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static IatServiceStub newStub(io.grpc.Channel channel) {
    return new IatServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static IatServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking and future stubs below declare no call methods, so only the async stub from
    // newStub can start StreamingRecognize.
    return new IatServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static IatServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new IatServiceFutureStub(channel);
  }

  /**
   * A server subclasses this and overrides streamingRecognize; bindService gives the result to a
   * gRPC server builder.
   */
  public static abstract class IatServiceImplBase implements io.grpc.BindableService {

    public StreamObserver<ChineseListenWrite.IatRequestStreaming> streamingRecognize(
        StreamObserver<ChineseListenWrite.IatResponseStreaming> responseObserver) {
      // Without an override, each call is answered with status UNIMPLEMENTED.
      return ServerCalls.asyncUnimplementedStreamingCall(METHOD_STREAMING_RECOGNIZE, responseObserver);
    }

    @Override public ServerServiceDefinition bindService() {
      // The builder is given getServiceDescriptor() and accepts only methods that descriptor
      // lists.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_STREAMING_RECOGNIZE,
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                ChineseListenWrite.IatRequestStreaming,
                ChineseListenWrite.IatResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  public static final class IatServiceStub extends AbstractStub<IatServiceStub> {
    private IatServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IatServiceStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with-methods, such as withDeadline, call this to get a copy of the stub
     * carrying the new call options.
     */
    @Override
    protected IatServiceStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IatServiceStub(channel, callOptions);
    }

    public StreamObserver<ChineseListenWrite.IatRequestStreaming> streamingRecognize(
        StreamObserver<ChineseListenWrite.IatResponseStreaming> responseObserver) {
      // Each call makes a new ClientCall with this stub's current options. The request side ends
      // when the caller calls onCompleted on the returned observer.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(METHOD_STREAMING_RECOGNIZE, getCallOptions()), responseObserver);
    }
  }

  public static final class IatServiceBlockingStub extends AbstractStub<IatServiceBlockingStub> {
    private IatServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IatServiceBlockingStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IatServiceBlockingStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IatServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class IatServiceFutureStub extends AbstractStub<IatServiceFutureStub> {
    private IatServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IatServiceFutureStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IatServiceFutureStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IatServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * This id has to match the case in invoke below, or every incoming call ends in AssertionError.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final IatServiceImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(IatServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * This single-request entry point has no case, so it throws for any id; the method is bound
     * through asyncBidiStreamingCall and so enters through the invoke below.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_STREAMING_RECOGNIZE:
          // The unchecked casts hold because this handler is bound only for
          // METHOD_STREAMING_RECOGNIZE, whose types are exactly these two messages.
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<ChineseListenWrite.IatResponseStreaming>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  public static ServiceDescriptor getServiceDescriptor() {
    // A new descriptor is built on every call. It lists the one method under SERVICE_NAME, which
    // has to match the service part of the method's full name.
    return new ServiceDescriptor(SERVICE_NAME,
        METHOD_STREAMING_RECOGNIZE);
  }

}
