// Stand-in for the Flutter engine's embedding, which no registry here serves: not the engine.
package io.flutter.plugin.common;

/** Hands each call, with its channel name, to the messenger; nothing is encoded. */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, method, arguments);
    }
}
