/*
 * Stand-in for the camera-effects SDK's effect file locations, which are not served. rootDir is set
 * by EffectInitializer.init; catalog file names are resolved under it.
 */
package sdk.vision.core.catalog;

public class EffectPaths {
    public static String rootDir;
}
