package com.prirorix.app.ui.fragment;

import android.view.View;

import java.util.ArrayList;

/**
 * A screen that opens a full-screen preview of images (posters, actors) with a shared-element
 * transition from the tapped view.
 */
public interface PosterPreviewHost {

    /**
     * @param type           what the images are, e.g. "POSTER" or "ACTOR"
     * @param imageUrls      the images to page through
     * @param names          captions shown with the images
     * @param index          the image to show first
     * @param sharedView     the view the transition starts from
     * @param transitionName that view's transition name
     */
    void openImagePreview(String type, ArrayList<String> imageUrls, ArrayList<String> names, int index,
                          View sharedView, String transitionName);
}
