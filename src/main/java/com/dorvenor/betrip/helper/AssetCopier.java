/*
 * Lazily created single instance that copies bundled assets through FileHelper, first the general
 * assets and then the "res" asset directory, logging failures instead of throwing them.
 */
package com.dorvenor.betrip.helper;

import android.content.Context;
import android.util.Log;

import com.dorvenor.betrip.util.FileHelper;

import java.io.IOException;

public class AssetCopier {
    private static AssetCopier instance = null;

    public static AssetCopier getInstance() {
        if (instance == null) {
            instance = new AssetCopier();
        }
        return instance;
    }

    public void copyAssets(Context context) {
        String msg = "assets error !!";
        try {
            FileHelper.getInstance().copyAssets(context);

            // Runs only if the first copy did not throw; either failure is logged and copyAssets
            // returns normally.
            FileHelper.getInstance().copyAssetDirectory(context, "res");
        } catch (IOException e){
            msg = "assets i/o exception error !!";
            Log.e("BaseApplication", msg, e);
        } catch (Exception e) {
            Log.e("BaseApplication", msg, e);
        }
    }
}
