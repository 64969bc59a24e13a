package media.player

/**
 * Receives the events of a Player; see Player.setListener.
 */
interface PlayerListener
