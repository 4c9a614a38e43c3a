/*
 * Stand-in for the camera device's description of the open camera, which is not served: which
 * way it faces. CameraDevice hands it out; the effect renderer is set up with it.
 */
package sdk.vision.core.camera;

public class CameraInfo {
    public final boolean front;

    public CameraInfo(boolean front) {
        this.front = front;
    }
}
