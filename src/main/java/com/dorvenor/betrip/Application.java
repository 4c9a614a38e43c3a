/*
 * On process start, publishes the application in AppContextHolder first and then runs the asset
 * copy on the calling thread.
 */
package com.dorvenor.betrip;

import com.dorvenor.betrip.helper.AssetCopier;

import com.dorvenor.betrip.common.state.AppContextHolder;
import io.flutter.app.FlutterApplication;

public final class Application extends FlutterApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppContextHolder.context = this;

        AssetCopier.getInstance().copyAssets(this);
    }

}
