/*
 * Stand-in for the camera-effects SDK's effect file loader, which is not served. Effect files are
 * read as JSON descriptions and wrapped in the data type of their kind.
 */
package sdk.vision.core.render.gl.filter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import sdk.vision.core.render.gl.filter.frame.GifData;
import sdk.vision.core.render.gl.filter.gif.GifEffect;
import sdk.vision.core.render.gl.filter.video.VideoData;

public class EffectLoader {
    public static GifData loadFrameData(String path) throws IOException, JSONException {
        return new GifData(read(path));
    }

    public static GifEffect loadGifEffect(String path) throws IOException, JSONException {
        return new GifEffect(read(path));
    }

    public static VideoData loadVideoData(String path) throws IOException, JSONException {
        return new VideoData(read(path));
    }

    private static JSONObject read(String path) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }
}
