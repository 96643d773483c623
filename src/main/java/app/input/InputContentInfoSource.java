package app.input;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * CallbackAdapter casts content.X to this type. It expects unwrap() to return a Parcelable.
 */
public interface InputContentInfoSource {

    /**
     * Requests permission to access the content.
     */
    void requestPermission();

    /**
     * Returns the optional link Uri of the content.
     */
    Uri getLinkUri();

    /**
     * Returns the description of the content.
     */
    ClipDescription getDescription();

    /**
     * Returns the content Uri.
     */
    Uri getContentUri();

    /**
     * @return the wrapped content object.
     */
    Object unwrap();
}
