package com.dueeeke.videoplayer.player;

/**
 * Stand-in for the dkplayer player settings. Only "add to the player manager" changes what the
 * stand-in player does; caching, rotation, codec and progress saving concern decoding, which it does not do.
 */
public class PlayerConfig {

    final boolean mAddToPlayerManager;

    private PlayerConfig(Builder builder) {
        mAddToPlayerManager = builder.mAddToPlayerManager;
    }

    public static class Builder {

        private boolean mAddToPlayerManager;

        public Builder enableCache() {
            return this;
        }

        public Builder autoRotate() {
            return this;
        }

        public Builder enableMediaCodec() {
            return this;
        }

        public Builder savingProgress() {
            return this;
        }

        /** Makes a started player the manager's current player. */
        public Builder addToPlayerManager() {
            mAddToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
