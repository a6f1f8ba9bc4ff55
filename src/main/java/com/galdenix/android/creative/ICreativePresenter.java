package com.galdenix.android.creative;

/**
 * Marks the presenter that binds a placement response to a creative view.
 */
public interface ICreativePresenter {
}
