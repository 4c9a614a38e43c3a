/*
 * Stand-in for the camera device the camera-effects SDK drives, which can't be had here. Its
 * sensor is an image file named by the system property "betrip.camera.frame": opening the camera
 * reads that file as the current frame, and while the preview is enabled each new frame is
 * reported to the frame listener (the preview renderer). Without the property there is no frame.
 */
package sdk.vision.core.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraDevice {
    public static final String FRAME_PROPERTY = "betrip.camera.frame";

    private CameraInfo cameraInfo = new CameraInfo(false);
    private boolean opened = false;
    private boolean previewEnabled = true;
    private Bitmap frame;
    private Runnable onFrameAvailable;

    public void open() {
        String path = System.getProperty(FRAME_PROPERTY);
        frame = path == null ? null : BitmapFactory.decodeFile(path);
        opened = true;
        deliverFrame();
    }

    public void close() {
        opened = false;
    }

    public void switchFacing() {
        cameraInfo = new CameraInfo(!cameraInfo.front);
        if (opened) {
            open();
        }
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
        deliverFrame();
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public Bitmap getFrame() {
        return frame;
    }

    public void setOnFrameAvailableListener(Runnable listener) {
        onFrameAvailable = listener;
    }

    private void deliverFrame() {
        if (opened && previewEnabled && frame != null && onFrameAvailable != null) {
            onFrameAvailable.run();
        }
    }
}
