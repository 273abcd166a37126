// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which is not served here;
// written from the app's calls to it.
package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

/**
 * Receives the outcome of EasyImage.handleActivityResult. Errors and cancels are ignored unless
 * overridden.
 */
public abstract class DefaultCallback {

    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);

    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
