package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/image_viewer.xml: its root and the views the code reaches by id. */
public final class ImageViewerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton autoFitButton;
    public final View controls;
    public final View imageView;
    public final ImageButton shuffleButton;

    private ImageViewerBinding(LinearLayout rootView, ImageButton autoFitButton, View controls, View imageView, ImageButton shuffleButton) {
        this.rootView = rootView;
        this.autoFitButton = autoFitButton;
        this.controls = controls;
        this.imageView = imageView;
        this.shuffleButton = shuffleButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ImageViewerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageViewerBinding bind(View rootView) {
        int id;
        id = R.id.auto_fit_button;
        ImageButton autoFitButton = rootView.findViewById(id);
        if (autoFitButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.controls;
        View controls = rootView.findViewById(id);
        if (controls == null) {
            throw missing(rootView, id);
        }
        id = R.id.image_view;
        View imageView = rootView.findViewById(id);
        if (imageView == null) {
            throw missing(rootView, id);
        }
        id = R.id.shuffle_button;
        ImageButton shuffleButton = rootView.findViewById(id);
        if (shuffleButton == null) {
            throw missing(rootView, id);
        }
        return new ImageViewerBinding((LinearLayout) rootView, autoFitButton, controls, imageView, shuffleButton);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
