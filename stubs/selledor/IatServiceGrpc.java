/*
 * Stand-in for the generated gRPC client of the AI dictation service, whose service definition
 * and server are not available. The stub cannot reach the service: its calls end with
 * UNAVAILABLE (stubgrpc.UnavailableCall), so the app's own error path runs.
 */
package selledor;

import io.grpc.Channel;
import io.grpc.stub.StreamObserver;

import stubgrpc.UnavailableCall;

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
            return new UnavailableCall<>("dictation", channel, responseObserver);
        }
    }
}
