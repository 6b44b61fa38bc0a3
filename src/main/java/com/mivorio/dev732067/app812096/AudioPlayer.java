package com.mivorio.dev732067.app812096;

public final class AudioPlayer {

    private AudioPlayer() {
    }

    /**
     * The player's states, broadcast by name.
     */
    public enum State {
        Preparing,
        Stopped,
        Playing,
        Paused
    }
}
