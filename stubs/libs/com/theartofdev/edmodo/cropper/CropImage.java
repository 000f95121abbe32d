// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImage: starts the
// stand-in CropImageActivity (no cropping UI) and reads the result it returns.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

/**
 * Entry point: {@code CropImage.activity(uri).start(activity)}, then in onActivityResult
 * {@code CropImage.getActivityResult(data)} for {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result in the data returned by CropImageActivity, or null when there is none.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getSerializableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /**
     * Starts CropImageActivity for the image at the given uri.
     */
    public static final class ActivityBuilder {

        private final Uri source;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The written image (getUri) or, on failure, the error (getError).
     */
    public static final class ActivityResult implements Serializable {

        private final String uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri != null ? uri.toString() : null;
            this.error = error;
        }

        public Uri getUri() {
            return uri != null ? Uri.parse(uri) : null;
        }

        public Exception getError() {
            return error;
        }
    }
}
