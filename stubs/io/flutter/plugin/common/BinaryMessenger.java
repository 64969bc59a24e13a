// Stand-in for the Flutter engine's embedding, which no registry here serves: not the engine.
package io.flutter.plugin.common;

/** The host's end of the channels: it receives each call that a MethodChannel invokes. */
public interface BinaryMessenger {
    /**
     * Flutter's send takes an encoded ByteBuffer, while this one takes the method and arguments.
     */
    void send(String channel, String method, Object arguments);
}
