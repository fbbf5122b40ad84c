/*
 * Part of the stand-ins for generated gRPC clients whose services are not available (the recite
 * and dictation clients): the request side of a bidirectional call to an unreachable server. The
 * first request message (or the end of the request stream) is answered with UNAVAILABLE on the
 * response observer, as a real call to an unreachable server ends, so the app's own error path
 * runs.
 */
package stubgrpc;

import io.grpc.Channel;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

public final class UnavailableCall<Req, Res> implements StreamObserver<Req> {
    private final String service;
    private final Channel channel;
    private final StreamObserver<Res> responseObserver;
    private boolean closed;

    public UnavailableCall(String service, Channel channel, StreamObserver<Res> responseObserver) {
        this.service = service;
        this.channel = channel;
        this.responseObserver = responseObserver;
    }

    @Override
    public void onNext(Req value) {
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
                .withDescription(service + " service not available at "
                        + (channel == null ? "no channel" : channel.authority()))
                .asRuntimeException());
    }
}
