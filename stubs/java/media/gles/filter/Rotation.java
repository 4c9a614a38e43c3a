/*
 * Stand-in for the GL filter library's texture rotation enum, which is not served; only the
 * unrotated value is used (camera/gl/QuadDrawer).
 */
package media.gles.filter;

public enum Rotation {
    NORMAL
}
