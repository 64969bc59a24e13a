// Stand-in for the Flutter engine's embedding, which no registry here serves: not the engine.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
