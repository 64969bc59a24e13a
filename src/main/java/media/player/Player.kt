/*
 * Defines a playback contract: opening or swapping a source with start position and speed,
 * controlling playback and seeking, rendering to a surface, and reporting events to a listener.
 */
package media.player

import android.view.Surface

interface Player {
    fun open(source: String, position: Long, headers: Map<String, String>, speed: Float, loop: Boolean, bufferSize: Int)
    fun setSource(source: String, position: Long, speed: Float)
    fun prepare()
    fun play()
    fun pause()
    fun stop()
    fun seekTo(pos: Long)
    fun setSurface(surface: Surface)
    fun setListener(listener: PlayerListener)
    fun getDuration(): Long
    fun setLoop(value: Boolean)
    fun getSpeed(): Float
    fun setSpeed(value: Float)
    fun release()
}
