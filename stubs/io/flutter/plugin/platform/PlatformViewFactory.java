// Stand-in for the Flutter engine's embedding, which no registry here serves: not the engine.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/** The codec is taken as Flutter takes it; the host here hands the creation params over as they are. */
public abstract class PlatformViewFactory {
    /**
     * The codec is dropped here, while Flutter's factory keeps it.
     */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
