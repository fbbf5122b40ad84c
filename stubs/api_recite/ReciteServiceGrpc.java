/*
 * Stand-in for the generated client of the AI recitation service, whose .proto and server are not
 * available. The stub cannot reach the service: its calls end with
 * UNAVAILABLE (stubgrpc.UnavailableCall), so the app's own error path runs.
 */
package api_recite;

import io.grpc.Channel;
import io.grpc.stub.StreamObserver;

import stubgrpc.UnavailableCall;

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
            return new UnavailableCall<>("recite", channel, responseObserver);
        }
    }
}
