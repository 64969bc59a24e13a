// Stand-in for the Flutter engine's embedding, which no registry here serves: not the engine.
package io.flutter.plugin.common;

/** Names a codec only; nothing is encoded here. */
public interface MessageCodec<T> {
}
