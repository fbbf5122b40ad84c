/*
 * Wires fenlalor.IseService's bidirectional StreamingRecognize call into gRPC clients and servers.
 * The shared method descriptor fixes the call path and serializes ChineseEvaluation request and
 * response messages through protobuf-lite marshallers. Client stubs start calls on a channel with
 * that descriptor. On the server, bindService registers the descriptor with a MethodHandlers
 * instance that dispatches by integer id to the subclass's streamingRecognize.
 */
package fenlalor;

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
 * Client stubs and server base for fenlalor.IseService, whose only method, StreamingRecognize, is
 * bidirectional streaming.
 */
public class IseServiceGrpc {

  /**
   * The class holds only static members and nested types, so it is never instantiated.
   */
  private IseServiceGrpc() {}

  /**
   * Must equal the proto package and service name; the full path becomes
   * "fenlalor.IseService/StreamingRecognize", and a server that does not know it answers
   * UNIMPLEMENTED.
   */
  public static final String SERVICE_NAME = "fenlalor.IseService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<ChineseEvaluation.IseRequestStreaming,
      ChineseEvaluation.IseResponseStreaming> METHOD_STREAMING_RECOGNIZE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.BIDI_STREAMING,
          MethodDescriptor.generateFullMethodName(
              "fenlalor.IseService", "StreamingRecognize"),
          ProtoLiteUtils.marshaller(
              ChineseEvaluation.IseRequestStreaming.getDefaultInstance()),
          ProtoLiteUtils.marshaller(
              ChineseEvaluation.IseResponseStreaming.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static IseServiceStub newStub(io.grpc.Channel channel) {
    return new IseServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static IseServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new IseServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static IseServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new IseServiceFutureStub(channel);
  }

  /**
   * Subclass this, override streamingRecognize, and add the instance to a server, which calls
   * bindService to obtain the call routing.
   */
  public static abstract class IseServiceImplBase implements io.grpc.BindableService {

    /**
     * Invoked once for each incoming call: the observer it returns gets every client message, and
     * responses go out through responseObserver. The base version closes the call right away with
     * status UNIMPLEMENTED.
     */
    public StreamObserver<ChineseEvaluation.IseRequestStreaming> streamingRecognize(
        StreamObserver<ChineseEvaluation.IseResponseStreaming> responseObserver) {
      return ServerCalls.asyncUnimplementedStreamingCall(METHOD_STREAMING_RECOGNIZE, responseObserver);
    }

    @Override public ServerServiceDefinition bindService() {
      // asyncBidiStreamingCall matches the descriptor's BIDI_STREAMING type, and the method
      // registered here has to be the one getServiceDescriptor lists.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_STREAMING_RECOGNIZE,
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                ChineseEvaluation.IseRequestStreaming,
                ChineseEvaluation.IseResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  /**
   * The one stub in this class that can make the call, because gRPC exposes bidirectional
   * streaming only through asynchronous observers.
   */
  public static final class IseServiceStub extends AbstractStub<IseServiceStub> {
    private IseServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IseServiceStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub helpers like withDeadline to produce a copy carrying new options; the
     * original stub is not changed.
     */
    @Override
    protected IseServiceStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IseServiceStub(channel, callOptions);
    }

    /**
     * Opens the call right away using this stub's call options. Write requests to the returned
     * observer and close with onCompleted; replies, errors and the end of the stream are delivered
     * to responseObserver.
     */
    public StreamObserver<ChineseEvaluation.IseRequestStreaming> streamingRecognize(
        StreamObserver<ChineseEvaluation.IseResponseStreaming> responseObserver) {
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(METHOD_STREAMING_RECOGNIZE, getCallOptions()), responseObserver);
    }
  }

  /**
   * Carries no call methods, because a method that streams in both directions cannot be expressed
   * in blocking style.
   */
  public static final class IseServiceBlockingStub extends AbstractStub<IseServiceBlockingStub> {
    private IseServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IseServiceBlockingStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IseServiceBlockingStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IseServiceBlockingStub(channel, callOptions);
    }
  }

  /**
   * For the same reason, the future stub also carries no call methods.
   */
  public static final class IseServiceFutureStub extends AbstractStub<IseServiceFutureStub> {
    private IseServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private IseServiceFutureStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IseServiceFutureStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new IseServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Selects the case in MethodHandlers.invoke. Adding a method means a new id, a case, a
   * descriptor, and entries in both getServiceDescriptor and bindService.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final IseServiceImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(IseServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // bindService registers only the bidi overload, so gRPC does not route here; with no case,
      // any call throws AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        // These unchecked casts are sound because bindService ties this id to the
        // ChineseEvaluation request and response types.
        case METHODID_STREAMING_RECOGNIZE:
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<ChineseEvaluation.IseResponseStreaming>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Returns a new descriptor every time; bindService builds the service definition from it.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    return new ServiceDescriptor(SERVICE_NAME,
        METHOD_STREAMING_RECOGNIZE);
  }

}
