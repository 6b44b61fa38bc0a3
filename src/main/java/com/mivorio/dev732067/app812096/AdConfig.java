package com.mivorio.dev732067.app812096;

final class AdConfig {

    private AdConfig() {
    }

    /**
     * Where an ad is shown.
     */
    enum Placement {
        CONTENT
    }
}
