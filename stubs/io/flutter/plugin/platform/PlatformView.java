// Stand-in for the Flutter engine's embedding, which no registry here serves: not the engine.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
