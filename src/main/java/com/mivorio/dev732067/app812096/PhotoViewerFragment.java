/*
 * One page of the photo viewer. newInstance stores the path, title, caption and caption flag in
 * the arguments, which survive recreation; the loader is a plain field that only a freshly built
 * instance receives. onCreateView binds the image through ImageLoader and tags the view with its
 * path, so a late result lands only on the matching page. showCaption keeps the visibility of the
 * title and caption in step with the flag.
 */
package com.mivorio.dev732067.app812096;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader loader;
    /**
     * Kept even before the views exist, so a showCaption call made early is applied when
     * onCreateView runs.
     */
    private boolean captionsVisible;
    private TextView title;
    private TextView caption;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ImageLoader loader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captionsVisible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE);
        if (loader == null) {
            // A page that the fragment manager restored has not been handed the loader.
            loader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag must be set before loading, because ImageLoadCallback compares it with the path
        // when the decode finishes.
        photo.setTag(path);
        BitmapDrawable drawable = loader.loadDrawable(path, new ImageLoadCallback(photo, path));
        // Non-null only on a cache hit; otherwise the photo stays empty until the callback fills
        // it.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        registerForContextMenu(photo);
        title = (TextView) view.findViewById(R.id.title);
        title.setText(args.getString(ARG_TITLE));
        caption = (TextView) view.findViewById(R.id.caption);
        caption.setText(args.getString(ARG_CAPTION));
        // There is no fade on first display; the views just take the stored state.
        showCaption(captionsVisible, false);
        return view;
    }

    /**
     * Shows or hides the title and caption; animate fades them.
     */
    public void showCaption(boolean visible, boolean animate) {
        captionsVisible = visible;
        // Before onCreateView the views are null, so only the flag is recorded.
        if (title == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : new View[] {title, caption}) {
            // Fades only when the view actually changes, so repeating the current state starts no
            // animation.
            if (animate && view.getVisibility() != visibility) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            view.setVisibility(visibility);
        }
    }
}
