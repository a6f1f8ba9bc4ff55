package com.galdenix.android.creative;

/**
 * Something that loads a placement's creative and reports it to a listener.
 */
public interface ICreative {
    void loadCreative(CreativeRequest request);

    void setCreateListener(CreativeViewListener listener);
}
