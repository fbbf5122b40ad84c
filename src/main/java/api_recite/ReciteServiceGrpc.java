/*
 * Provides the gRPC client stubs and server base class for a service with one bidirectional
 * streaming call, StreamingRecognize, which exchanges ReciteRequestStreaming and
 * ReciteResponseStreaming messages. The method descriptor names the call and serializes messages
 * with protobuf-lite marshallers. A client stub opens a new call on its channel for each
 * invocation. On the server, bindService wraps the implementation in MethodHandlers, which uses a
 * method id to route each incoming call to streamingRecognize. If a subclass does not override
 * that method, the call fails as UNIMPLEMENTED.
 */
package api_recite;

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
 * Client stubs and server base for api_recite.ReciteService, which offers one bidirectional streaming
 * method, StreamingRecognize.
 */
public class ReciteServiceGrpc {

  private ReciteServiceGrpc() {}

  /**
   * Has to equal the proto package and service name; calls go to
   * "api_recite.ReciteService/StreamingRecognize", and a server without that path replies UNIMPLEMENTED.
   */
  public static final String SERVICE_NAME = "api_recite.ReciteService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<Recipt.ReciteRequestStreaming,
      Recipt.ReciteResponseStreaming> METHOD_STREAMING_RECOGNIZE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.BIDI_STREAMING,
          MethodDescriptor.generateFullMethodName(
              "api_recite.ReciteService", "StreamingRecognize"),
          ProtoLiteUtils.marshaller(Recipt.ReciteRequestStreaming.getDefaultInstance()),
          ProtoLiteUtils.marshaller(Recipt.ReciteResponseStreaming.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ReciteServiceStub newStub(io.grpc.Channel channel) {
    // The stub shares the given channel and starts with default CallOptions, so it has no deadline
    // until one is set on a derived stub.
    return new ReciteServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ReciteServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new ReciteServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static ReciteServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new ReciteServiceFutureStub(channel);
  }

  /**
   * Subclass this class, override streamingRecognize, and register the result of bindService with
   * a server.
   */
  public static abstract class ReciteServiceImplBase implements io.grpc.BindableService {

    public StreamObserver<Recipt.ReciteRequestStreaming> streamingRecognize(
        StreamObserver<Recipt.ReciteResponseStreaming> responseObserver) {
      // Reports UNIMPLEMENTED through responseObserver and returns an observer that ignores the
      // client's messages.
      return ServerCalls.asyncUnimplementedStreamingCall(METHOD_STREAMING_RECOGNIZE, responseObserver);
    }

    @Override public ServerServiceDefinition bindService() {
      // Each incoming call is passed to MethodHandlers with id 0, which calls the bidi form of
      // invoke and gets the request observer for that call.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_STREAMING_RECOGNIZE,
            ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                Recipt.ReciteRequestStreaming,
                Recipt.ReciteResponseStreaming>(
                  this, METHODID_STREAMING_RECOGNIZE)))
          .build();
    }
  }

  public static final class ReciteServiceStub extends AbstractStub<ReciteServiceStub> {
    private ReciteServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ReciteServiceStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with-methods, such as withDeadline, call build to make a new stub with
     * changed options on the same channel. The original stub is left unchanged.
     */
    @Override
    protected ReciteServiceStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new ReciteServiceStub(channel, callOptions);
    }

    public StreamObserver<Recipt.ReciteRequestStreaming> streamingRecognize(
        StreamObserver<Recipt.ReciteResponseStreaming> responseObserver) {
      // Requests are sent through the returned observer, and server messages arrive on
      // responseObserver. Calling onCompleted on the returned observer ends the client's side of
      // the stream.
      return ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(METHOD_STREAMING_RECOGNIZE, getCallOptions()), responseObserver);
    }
  }

  public static final class ReciteServiceBlockingStub extends AbstractStub<ReciteServiceBlockingStub> {
    private ReciteServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ReciteServiceBlockingStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ReciteServiceBlockingStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new ReciteServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class ReciteServiceFutureStub extends AbstractStub<ReciteServiceFutureStub> {
    private ReciteServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ReciteServiceFutureStub(io.grpc.Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ReciteServiceFutureStub build(io.grpc.Channel channel,
        CallOptions callOptions) {
      return new ReciteServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * The id that MethodHandlers switches on. It must equal the id that bindService passes in.
   */
  private static final int METHODID_STREAMING_RECOGNIZE = 0;

  /**
   * This class implements all four handler interfaces so one class can serve any call kind.
   * bindService registers it only as a bidi handler.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ReciteServiceImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(ReciteServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // No method id is handled here, because the one-request form of invoke has no method of that
      // kind to dispatch to.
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
          // The unchecked casts are sound only because id 0 is bound to
          // METHOD_STREAMING_RECOGNIZE, whose message types are these.
          return (StreamObserver<Req>) serviceImpl.streamingRecognize(
              (StreamObserver<Recipt.ReciteResponseStreaming>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * A new descriptor is built on each call. bindService uses it to name the service that the
   * registered method belongs to.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    return new ServiceDescriptor(SERVICE_NAME,
        METHOD_STREAMING_RECOGNIZE);
  }

}
