/*
 * Drives a live camera screen. onCreateView builds a CameraController over the GL view and
 * overlay, a horizontal list of every AdjustmentType, a seek bar, and back, rotate and capture
 * buttons, then starts the effect pipeline. Picking a list item makes selectAdjustment wrap the
 * renderer's matching Adjustment, so seek bar moves feed into it. A capture plays the animation
 * and asks the renderer for a frame. Its callback saves the frame at the last reported screen size
 * and then reports to the LoadCallback. Lifecycle calls are forwarded to the controller, and
 * onDestroy releases the controller before the effect objects.
 */
package com.dorvenor.betrip.activity.styleroom.photo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.base.BaseFragment;
import com.dorvenor.betrip.callback.LoadCallback;
import com.dorvenor.camera.detector.GraphicOverlay;
import com.dorvenor.camera.gl.GLRootView;
import com.dorvenor.camera.gl.CameraController;
import com.dorvenor.camera.ui.CaptureAnimation;
import com.dorvenor.camera.ui.EffectPanelController;
import com.dorvenor.camera.ui.FilterListAdapter;

import com.dorvenor.betrip.common.state.AppContextHolder;
import sdk.vision.core.catalog.EffectInitializer;
import sdk.vision.core.catalog.EffectPaths;
import sdk.vision.core.catalog.FilterCatalog;
import sdk.vision.core.render.gl.manager.EffectManager;
import sdk.vision.core.render.gl.filter.EffectFilter;
import sdk.vision.core.render.gl.filter.EffectFilterImpl;
import sdk.vision.core.render.gl.filter.EffectLoader;
import sdk.vision.core.render.gl.filter.EffectSettings;
import sdk.vision.core.render.gl.filter.EffectSource;
import sdk.vision.core.render.gl.filter.frame.GifData;
import sdk.vision.core.render.gl.filter.frame.GifFrameSource;
import sdk.vision.core.render.gl.filter.gif.GifEffect;
import sdk.vision.core.render.gl.filter.gif.GifEffectSource;
import sdk.vision.core.render.gl.filter.video.DefaultVideoFilter;
import sdk.vision.core.render.gl.filter.video.VideoData;
import sdk.vision.core.render.gl.filter.video.VideoEffectSource;
import sdk.vision.core.render.gl.filter.video.VideoFilter;
import sdk.vision.core.render.gl.filter.video.VideoFilterNone;
import sdk.vision.core.render.gl.engine.EffectEngine;
import sdk.vision.core.adjust.Adjustment;
import sdk.vision.core.adjust.AdjustmentController;
import sdk.vision.core.adjust.AdjustmentType;
import sdk.vision.core.io.ResourceLoader;

import com.dorvenor.betrip.util.FileHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own seek bar listener, so progress changes reach whichever adjustment is currently
 * selected.
 */
public class StyleroomPhotoCameraFragment extends BaseFragment
        implements SeekBar.OnSeekBarChangeListener {

    private final String logTag = StyleroomPhotoCameraFragment.class.getSimpleName();
    /**
     * Receives false from onPhotoResult after a capture is handled. It stays null until
     * setCallback is called, and results are dropped until then.
     */
    private LoadCallback<Boolean> callback = null;

    private GraphicOverlay graphicOverlay = null;
    private GLRootView glRootView;

    private CameraController cameraController = null;
    private CaptureAnimation captureAnimation = null;

    private RecyclerView recyclerView = null;
    private FilterListAdapter filterAdapter = null;

    /**
     * Holds the last size reported by the controller's screen-size listener. Both values stay 0
     * until that listener fires, and takePhoto passes them to ResourceLoader.load.
     */
    private int screenWidth;
    private int screenHeight;

    protected EffectManager effectManager;
    protected EffectFilter currentEffect;
    private EffectPanelController effectController;

    /**
     * Strength handed to the effect renderer in applyEffect, capped there at 5.
     */
    private int strength = 1;
    /**
     * Wraps the renderer's Adjustment for the selected list item. It is null when the chosen type
     * has none, which makes onProgressChanged do nothing.
     */
    private AdjustmentController adjustment = null;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The camera is released before releaseEffects tears down the effect objects that render
        // through it.
        if(cameraController != null){
            cameraController.release();
        }
        releaseEffects();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause and resume reach the controller only once onCreateView has built it. Before that,
        // or after a failed inflate, the field is null.
        if(cameraController != null){
            cameraController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(cameraController != null){
            cameraController.resume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Any exception while wiring the views, camera or effects is logged and gives a null view,
        // so the fragment shows nothing instead of crashing.
        try {
            view = inflater.inflate(R.layout.styleroom_photo_camera_fragment, container, false);


            // UI 가져오기
            glRootView = view.findViewById(R.id.gl_root_view);
            graphicOverlay = view.findViewById(R.id.graphic_overlay);

            // CameraController
            cameraController = new CameraController(getContext(), glRootView, graphicOverlay);
            // The controller reports the screen size through this listener. The size is stored for
            // capture and handed to the capture animation.
            cameraController.setOnScreenSizeChangedListener((width, height) -> updateScreenSize(width, height));

            // 캡처 애니메이션
            captureAnimation = view.findViewById(R.id.capture_animation_view);

            // 보정값
            SeekBar seekBar = view.findViewById(R.id.seekbar);
            seekBar.setOnSeekBarChangeListener(this);

            recyclerView = view.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            // Lists every AdjustmentType in declaration order, so adapter positions follow the
            // enum order.
            List<AdjustmentType> list = new ArrayList<>();
            for(int i = 0; i < AdjustmentType.values().length; ++i){
                list.add(AdjustmentType.values()[i]);
            }

            filterAdapter = new FilterListAdapter(
                    getContext(), list
            );

            // The lambda captures the seek bar, so selectAdjustment can show, hide and reset it
            // for the new type.
            filterAdapter.setOnItemSelectedListener(type -> selectAdjustment(seekBar, type));
            filterAdapter.setSelectedPosition(1);

            recyclerView.setAdapter(filterAdapter);


            ImageView backBtn = view.findViewById(R.id.btn_back);
            backBtn.setOnClickListener((v) -> onBackClicked(v));


            ImageView rotateBtn = view.findViewById(R.id.btn_rotate);
            rotateBtn.setOnClickListener((v) -> onRotateClicked(v));


            ImageView captureBtn = view.findViewById(R.id.btn_capture);
            captureBtn.setOnClickListener((v) -> onCaptureClicked(v));


            // filter
            EffectInitializer.init(getContext());
            // Must run after cameraController is built above, because initEffects reads its
            // renderer, camera info and render target. EffectInitializer is set up on the line
            // before.
            initEffects();
        } catch (Exception e) {
            Log.e(logTag, "on create view error !!", e);
            return null;
        }
        return view;
    }

    public void setCallback(LoadCallback<Boolean> callback){
        this.callback = callback;
    }


    /**
     * Public entry point that lets the host trigger the same capture sequence as the capture
     * button.
     */
    public void startCaptureFromOutside(){
        startCapture();
    }

    /**
     * Shows and starts the capture animation, registers takePhoto as the renderer's capture
     * callback, then turns camera preview off.
     */
    private void startCapture(){
        captureAnimation.setVisibility(View.VISIBLE);
        captureAnimation.start();
        cameraController.getRenderer().requestCapture(() -> takePhoto());
        cameraController.getCamera().setPreviewEnabled(false);
    }

    /**
     * Forwards the raw progress value to the selected adjustment. The fromUser flag is ignored, so
     * a programmatic setProgress in selectAdjustment also writes through.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if(adjustment != null){
            adjustment.setValue(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds an effect from a catalog item's file under EffectPaths.rootDir, makes it current with
     * the manager's default settings, and passes the strength to the renderer. When
     * effectController is null, the effect is built but never used; when the file cannot be read
     * or parsed (createEffect gives null), the current effect stays.
     */
    private void applyEffect(FilterCatalog.FilterItem item){
        // 1. create effect
        String effectFilePath = EffectPaths.rootDir + "/" + item.fileName;
        EffectFilter effectFilter = createEffect(item.type, effectFilePath);

        // 2. apply effect
        if(effectController != null && effectFilter != null){

            // 3. default value apply
            currentEffect = effectFilter;
            // Defaults come from effectManager, so the manager must already be initialized.
            // initEffects creates it before calling here.
            effectFilter.applyDefaults(effectManager.getDefaultSettings());
            effectController.setEffect(currentEffect);
        }

        // Clamps from above only: for example, 8 becomes 5, while the starting value 1 passes
        // unchanged.
        if(strength > 5){
            strength = 5;
        }

        // Strength is set only when both the controller and its effect renderer exist.
        EffectPanelController panelController = effectController;
        if(panelController != null && panelController.getEffectRenderer() != null){
            effectController.getEffectRenderer().setStrength(strength);
        }
    }

    /**
     * Called from the controller's listener. The stored size is what takePhoto later captures at.
     */
    private void updateScreenSize(int width, int height){
        Log.d(logTag, "updateScreenSize : " + width + ", " + height);
        screenWidth = width;
        screenHeight = height;
        captureAnimation.setScreenSize(width, height);
    }

    /**
     * Clears the current adjustment and hides the seek bar first, so a type with no renderer
     * Adjustment leaves nothing adjustable. Otherwise it builds a new controller, starts BEAUTY at
     * 25, and shows and syncs the bar only when the adjustment is adjustable.
     */
    private void selectAdjustment(SeekBar seekBar, AdjustmentType type){

        adjustment = null;

        seekBar.setVisibility(View.GONE);

        Adjustment filterAdjustment = cameraController.getRenderer().getAdjustment(type);
        if(filterAdjustment != null){
            adjustment = new AdjustmentController(filterAdjustment);

            if(type == AdjustmentType.BEAUTY){
                // BEAUTY is set to 25 on every selection, overriding any value set earlier.
                adjustment.setValue(25);
            }

            if(adjustment.isAdjustable()){
                seekBar.setVisibility(View.VISIBLE);
                // If this differs from the bar's current value, it fires onProgressChanged, which
                // writes the same value back into adjustment.
                seekBar.setProgress(adjustment.getValue());
            }
        }
    }


    private void onBackClicked(View view){
        // Finishes the hosting activity, not just this fragment.
        getActivity().finish();
    }

    private void onRotateClicked(View view){
        cameraController.getRenderer().switchCamera();
    }

    private void onCaptureClicked(View view){
        startCapture();
    }

    /**
     * Runs as the renderer's capture callback. ResourceLoader.load gets the stored screen size
     * (zeros if no size has been reported yet), the app context and the capture directory, and
     * reports to onPhotoResult. The renderer is then told the capture is finished.
     */
    private void takePhoto() {
        ResourceLoader.load(screenWidth, screenHeight,
                AppContextHolder.context,
                FileHelper.ImageDirectory.getCaptureDirectory(getContext()),
                this::onPhotoResult);
        cameraController.getRenderer().finishCapture();
    }

    /**
     * The saved path is not used here. Any registered callback is given false.
     */
    private void onPhotoResult(String path) {
        if(callback != null){
            callback.onResult(false);
        }
    }

    // 이펙트 필터 생성
    protected EffectFilter createEffect(int effectFilterType, String filePath) {
        // Settings are attached before the type check, so a negative or unknown type still returns
        // a filter carrying only EffectSettings. Types 0, 1 and 2 load frame, GIF-effect and video
        // data from filePath. Types 5 and 6 attach built-in video filters. Types 3, 4 and anything
        // above 6 add nothing. Read or parse failures return null instead of a partial filter.
        EffectFilter effectFilter = null;
        try {
            effectFilter = new EffectFilterImpl();
            effectFilter.attach(new EffectSettings());

            if (0 > effectFilterType) {
                return effectFilter;
            }

            switch (effectFilterType) {
                case 0:
                    GifData gifData = EffectLoader.loadFrameData(filePath);
                    EffectSource gifFrameSource = new GifFrameSource(filePath, gifData);
                    effectFilter.attach(gifFrameSource);
                    break;
                case 1:
                    GifEffect gifEffect = EffectLoader.loadGifEffect(filePath);
                    EffectSource gifEffectSource = new GifEffectSource(filePath, gifEffect);
                    effectFilter.attach(gifEffectSource);
                    break;
                case 2:
                    VideoData videoData = EffectLoader.loadVideoData(filePath);
                    EffectSource videoEffectSource = new VideoEffectSource(filePath, videoData);
                    effectFilter.attach(videoEffectSource);
                    break;
                case 5:
                    VideoFilter oldVideoFilter = new DefaultVideoFilter();
                    effectFilter.attach(oldVideoFilter);
                    break;
                case 6:
                    VideoFilter normalVideoFilter = new VideoFilterNone();
                    effectFilter.attach(normalVideoFilter);
                    break;
                default:
                    break;
            }
            return effectFilter;
        } catch (IOException e) {
            Log.e(logTag, "read effect filter data failed !!", e);
        } catch (JSONException e) {
            Log.e(logTag, "parse effect filter data failed !!", e);
        }
        return null;
    }

    /**
     * Releases the manager and then the controller, nulling each so a second call does nothing.
     * currentEffect is dropped as well.
     */
    protected void releaseEffects() {
        if (null != effectManager) {
            effectManager.release();
            effectManager = null;
        }

        if (null != effectController) {
            effectController.release();
            effectController = null;
        }

        currentEffect = null;
    }

    /**
     * Order matters here. The engine is initialized first, then a settings-only placeholder
     * becomes currentEffect and the manager is created. Next, the panel controller is bound to the
     * camera renderer, and only then is its effect renderer set up with the camera info and render
     * target.
     */
    protected void initEffects() {
        EffectEngine.init(AppContextHolder.context);

        currentEffect = new EffectFilterImpl();
        currentEffect.attach(new EffectSettings());

        // The null check keeps an existing manager across repeated calls instead of creating a
        // second one.
        if (null == effectManager) {
            effectManager = new EffectManager(getContext(), false);
            effectManager.initialize();
        }

        effectController = new EffectPanelController(getContext(), cameraController.getRenderer());
        effectController.setEffectManager(effectManager);

        effectController.getEffectRenderer().setup(cameraController.getCamera().getCameraInfo(), cameraController.getRenderer().getRenderTarget(), false);

        // Starts with the first catalog entry. An empty catalog makes get(0) throw, which
        // onCreateView catches and turns into a null view.
        applyEffect(FilterCatalog.items.get(0));
    }

}
