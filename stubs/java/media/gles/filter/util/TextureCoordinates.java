/*
 * Stand-in for the GL filter library's texture coordinate tables, which are not served. Coordinates
 * (u, v) for the four triangle-strip corners of camera/gl/QuadDrawer's quad; rotate returns them
 * mirrored horizontally and / or vertically (NORMAL, the only Rotation here, turns nothing).
 */
package media.gles.filter.util;

import media.gles.filter.Rotation;

public class TextureCoordinates {
    public static final float[] NO_ROTATION = {
            0, 1,
            1, 1,
            0, 0,
            1, 0,
    };

    public static float[] rotate(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coordinates = NO_ROTATION.clone();
        for (int i = 0; i < coordinates.length; i += 2) {
            if (flipHorizontal) {
                coordinates[i] = 1 - coordinates[i];
            }
            if (flipVertical) {
                coordinates[i + 1] = 1 - coordinates[i + 1];
            }
        }
        return coordinates;
    }
}
