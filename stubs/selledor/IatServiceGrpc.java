/*
 * Stand-in for the generated gRPC client of the AI dictation service, whose service definition
 * and server are not available. The stub cannot reach the service: the first request message (or
 * the end of the request stream) is answered with UNAVAILABLE on the response observer, as a real
 * call to an unreachable server ends, so the app's own error path runs.
 */
package selledor;

import io.grpc.Channel;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

public final class IatServiceGrpc {

    private IatServiceGrpc() {
    }

    public static IatServiceStub newStub(Channel channel) {
        return new IatServiceStub(channel);
    }

    public static final class IatServiceStub {
        private final Channel channel;

        private IatServiceStub(Channel channel) {
            this.channel = channel;
        }

        /** Opens a bidirectional dictation call; returns the observer that takes the requests. */
        public StreamObserver<ChineseListenWrite.IatRequestStreaming> streamingRecognize(
                final StreamObserver<ChineseListenWrite.IatResponseStreaming> responseObserver) {
            return new StreamObserver<ChineseListenWrite.IatRequestStreaming>() {
                private boolean closed;

                @Override
                public void onNext(ChineseListenWrite.IatRequestStreaming value) {
                    fail();
                }

                @Override
                public void onError(Throwable t) {
                    closed = true;
                }

                @Override
                public void onCompleted() {
                    fail();
                }

                // Messages after the call has ended are dropped, as on a closed call.
                private void fail() {
                    if (closed) {
                        return;
                    }
                    closed = true;
                    responseObserver.onError(Status.UNAVAILABLE
                            .withDescription("dictation service not available at "
                                    + (channel == null ? "no channel" : channel.authority()))
                            .asRuntimeException());
                }
            };
        }
    }
}
