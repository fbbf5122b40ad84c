/*
 * Stand-in for the generated client of the AI recitation service, whose .proto and server are not
 * available. The stub cannot reach the service: the first request message (or the end of the
 * request stream) is answered with UNAVAILABLE on the response observer, as a real call to an
 * unreachable server ends, so the app's own error path runs.
 */
package api_recite;

import io.grpc.Channel;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

public final class ReciteServiceGrpc {

    private ReciteServiceGrpc() {
    }

    public static ReciteServiceStub newStub(Channel channel) {
        return new ReciteServiceStub(channel);
    }

    public static final class ReciteServiceStub {
        private final Channel channel;

        private ReciteServiceStub(Channel channel) {
            this.channel = channel;
        }

        /** Opens a bidirectional recite call; returns the observer that takes the requests. */
        public StreamObserver<Recipt.ReciteRequestStreaming> streamingRecognize(
                final StreamObserver<Recipt.ReciteResponseStreaming> responseObserver) {
            return new StreamObserver<Recipt.ReciteRequestStreaming>() {
                private boolean closed;

                @Override
                public void onNext(Recipt.ReciteRequestStreaming value) {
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
                            .withDescription("recite service not available at "
                                    + (channel == null ? "no channel" : channel.authority()))
                            .asRuntimeException());
                }
            };
        }
    }
}
