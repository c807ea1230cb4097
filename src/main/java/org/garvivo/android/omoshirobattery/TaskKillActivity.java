/*
 * Shows the task-kill screen: a frame-animated image, shortcut and back buttons, and an ad banner,
 * and starts the kill work as soon as the screen is created. onCreate builds the layout, attaches
 * the banner and posts a DelayedTaskKillRunnable holding this activity through DelayedRunner. The
 * animation view is started in onResume and stopped in onPause, so frames advance only while the
 * screen is in front. successFrames is static and package-visible, so other classes in the package
 * can read it.
 */
package org.garvivo.android.omoshirobattery;

import android.media.AudioManager;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * Screen that plays the task-kill animation.
 */
public class TaskKillActivity extends BaseActivity {

    // Frame resource IDs for the rotating icon animation (img_saku_a_01..08)
    private static final int[] animationFrames = new int[]{
            R.drawable.img_saku_a_01, R.drawable.img_saku_a_02,
            R.drawable.img_saku_a_03, R.drawable.img_saku_a_04,
            R.drawable.img_saku_a_05, R.drawable.img_saku_a_06,
            R.drawable.img_saku_a_07, R.drawable.img_saku_a_08
    };

    // Per-frame display duration (ms) — matches the animationFrames array size (8)
    private static final int[] frameDurations = new int[]{
            500, 500, 500, 500, 500, 500, 500, 500
    };

    // Frames for the success animation shown after kill completes
    static final int[] successFrames = new int[]{
            R.drawable.img_saku_success_002, R.drawable.img_saku_success_003, R.drawable.img_saku_success_004,
            R.drawable.img_saku_success_005, R.drawable.img_saku_success_006, R.drawable.img_saku_success_007,
            R.drawable.img_saku_success_008, R.drawable.img_saku_success_009, R.drawable.img_saku_success_010,
            R.drawable.img_saku_success_011, R.drawable.img_saku_success_012, R.drawable.img_saku_success_013,
            R.drawable.img_saku_success_014, R.drawable.img_saku_success_015, R.drawable.img_saku_success_016,
            R.drawable.img_saku_success_017, R.drawable.img_saku_success_018, R.drawable.img_saku_success_019,
            R.drawable.img_saku_success_020, R.drawable.img_saku_success_021, R.drawable.img_saku_success_022,
            R.drawable.img_saku_success_023, R.drawable.img_saku_success_024, R.drawable.img_saku_success_025,
            R.drawable.img_saku_success_026, R.drawable.img_saku_success_027, R.drawable.img_saku_success_028,
            R.drawable.img_saku_success_029, R.drawable.img_saku_success_030, R.drawable.img_saku_success_031,
            R.drawable.img_saku_success_032, R.drawable.img_saku_success_033, R.drawable.img_saku_success_034,
            R.drawable.img_saku_success_035, R.drawable.img_saku_success_036, R.drawable.img_saku_success_037,
            R.drawable.img_saku_success_038, R.drawable.img_saku_success_039, R.drawable.img_saku_success_040,
            R.drawable.img_saku_success_041, R.drawable.img_saku_success_042, R.drawable.img_saku_success_043,
            R.drawable.img_saku_success_044, R.drawable.img_saku_success_045, R.drawable.img_saku_success_046,
            R.drawable.img_saku_success_047, R.drawable.img_saku_success_048, R.drawable.img_saku_success_049,
            R.drawable.img_saku_success_050, R.drawable.img_saku_success_051, R.drawable.img_saku_success_052,
            R.drawable.img_saku_success_053, R.drawable.img_saku_success_054, R.drawable.img_saku_success_055,
            R.drawable.img_saku_success_056, R.drawable.img_saku_success_057, R.drawable.img_saku_success_058,
            R.drawable.img_saku_success_059, R.drawable.img_saku_success_060, R.drawable.img_saku_success_061,
            R.drawable.img_saku_success_062, R.drawable.img_saku_success_063, R.drawable.img_saku_success_064,
            R.drawable.img_saku_success_065, R.drawable.img_saku_success_066, R.drawable.img_saku_success_067,
            R.drawable.img_saku_success_068, R.drawable.img_saku_success_069, R.drawable.img_saku_success_070,
            R.drawable.img_saku_success_071, R.drawable.img_saku_success_072, R.drawable.img_saku_success_073,
            R.drawable.img_saku_success_074, R.drawable.img_saku_success_075, R.drawable.img_saku_success_076,
            R.drawable.img_saku_success_077, R.drawable.img_saku_success_078, R.drawable.img_saku_success_079,
            R.drawable.img_saku_success_080, R.drawable.img_saku_success_081, R.drawable.img_saku_success_082,
            R.drawable.img_saku_success_083, R.drawable.img_saku_success_084, R.drawable.img_saku_success_085,
            R.drawable.img_saku_success_086, R.drawable.img_saku_success_087, R.drawable.img_saku_success_088,
            R.drawable.img_saku_success_089, R.drawable.img_saku_success_090, R.drawable.img_saku_success_091,
            R.drawable.img_saku_success_092, R.drawable.img_saku_success_093, R.drawable.img_saku_success_094,
            R.drawable.img_saku_success_095, R.drawable.img_saku_success_096, R.drawable.img_saku_success_097,
            R.drawable.img_saku_success_098, R.drawable.img_saku_success_099, R.drawable.img_saku_success_100,
            R.drawable.img_saku_success_101, R.drawable.img_saku_success_102, R.drawable.img_saku_success_103,
            R.drawable.img_saku_success_104, R.drawable.img_saku_success_105, R.drawable.img_saku_success_106,
            R.drawable.img_saku_success_107, R.drawable.img_saku_success_108, R.drawable.img_saku_success_109,
            R.drawable.img_saku_success_110, R.drawable.img_saku_success_111, R.drawable.img_saku_success_112,
            R.drawable.img_saku_success_113, R.drawable.img_saku_success_114, R.drawable.img_saku_success_115,
            R.drawable.img_saku_success_116, R.drawable.img_saku_success_117, R.drawable.img_saku_success_118,
            R.drawable.img_saku_success_119, R.drawable.img_saku_success_120, R.drawable.img_saku_success_121,
            R.drawable.img_saku_success_122, R.drawable.img_saku_success_123, R.drawable.img_saku_success_124,
            R.drawable.img_saku_success_125, R.drawable.img_saku_success_126, R.drawable.img_saku_success_127,
            R.drawable.img_saku_success_128, R.drawable.img_saku_success_129, R.drawable.img_saku_success_130,
            R.drawable.img_saku_success_131, R.drawable.img_saku_success_132, R.drawable.img_saku_success_133,
            R.drawable.img_saku_success_134, R.drawable.img_saku_success_135, R.drawable.img_saku_success_136,
            R.drawable.img_saku_success_137, R.drawable.img_saku_success_138, R.drawable.img_saku_success_139,
            R.drawable.img_saku_success_140, R.drawable.img_saku_success_141, R.drawable.img_saku_success_142,
            R.drawable.img_saku_success_143, R.drawable.img_saku_success_144, R.drawable.img_saku_success_145,
            R.drawable.img_saku_success_146, R.drawable.img_saku_success_147, R.drawable.img_saku_success_148,
            R.drawable.img_saku_success_149, R.drawable.img_saku_success_150, R.drawable.img_saku_success_151,
            R.drawable.img_saku_success_152, R.drawable.img_saku_success_153, R.drawable.img_saku_success_154,
            R.drawable.img_saku_success_155, R.drawable.img_saku_success_156, R.drawable.img_saku_success_157,
            R.drawable.img_saku_success_158, R.drawable.img_saku_success_159, R.drawable.img_saku_success_160,
            R.drawable.img_saku_success_161, R.drawable.img_saku_success_162, R.drawable.img_saku_success_163,
            R.drawable.img_saku_success_164, R.drawable.img_saku_success_165, R.drawable.img_saku_success_166,
            R.drawable.img_saku_success_167, R.drawable.img_saku_success_168, R.drawable.img_saku_success_169,
            R.drawable.img_saku_success_170, R.drawable.img_saku_success_171, R.drawable.img_saku_success_172,
            R.drawable.img_saku_success_173, R.drawable.img_saku_success_174, R.drawable.img_saku_success_175,
            R.drawable.img_saku_success_176, R.drawable.img_saku_success_177, R.drawable.img_saku_success_178,
            R.drawable.img_saku_success_179, R.drawable.img_saku_success_180, R.drawable.img_saku_success_181,
            R.drawable.img_saku_success_182, R.drawable.img_saku_success_183, R.drawable.img_saku_success_184,
            R.drawable.img_saku_success_185, R.drawable.img_saku_success_186, R.drawable.img_saku_success_187,
            R.drawable.img_saku_success_188, R.drawable.img_saku_success_189, R.drawable.img_saku_success_190,
            R.drawable.img_saku_success_191, R.drawable.img_saku_success_192, R.drawable.img_saku_success_193,
            R.drawable.img_saku_success_194, R.drawable.img_saku_success_195, R.drawable.img_saku_success_196,
            R.drawable.img_saku_success_197, R.drawable.img_saku_success_198, R.drawable.img_saku_success_199,
            R.drawable.img_saku_success_200, R.drawable.img_saku_success_201, R.drawable.img_saku_success_202,
            R.drawable.img_saku_success_203, R.drawable.img_saku_success_204, R.drawable.img_saku_success_205,
            R.drawable.img_saku_success_206, R.drawable.img_saku_success_207, R.drawable.img_saku_success_208,
            R.drawable.img_saku_success_209, R.drawable.img_saku_success_210, R.drawable.img_saku_success_211,
            R.drawable.img_saku_success_212, R.drawable.img_saku_success_213, R.drawable.img_saku_success_214,
            R.drawable.img_saku_success_215, R.drawable.img_saku_success_216, R.drawable.img_saku_success_217,
            R.drawable.img_saku_success_218, R.drawable.img_saku_success_219, R.drawable.img_saku_success_220,
            R.drawable.img_saku_success_221, R.drawable.img_saku_success_222, R.drawable.img_saku_success_223,
            R.drawable.img_saku_success_224, R.drawable.img_saku_success_225, R.drawable.img_saku_success_226,
            R.drawable.img_saku_success_227, R.drawable.img_saku_success_228, R.drawable.img_saku_success_229,
            R.drawable.img_saku_success_230, R.drawable.img_saku_success_231, R.drawable.img_saku_success_232,
            R.drawable.img_saku_success_233, R.drawable.img_saku_success_234, R.drawable.img_saku_success_235,
            R.drawable.img_saku_success_236, R.drawable.img_saku_success_237, R.drawable.img_saku_success_238,
            R.drawable.img_saku_success_239, R.drawable.img_saku_success_240, R.drawable.img_saku_success_241,
            R.drawable.img_saku_success_242, R.drawable.img_saku_success_243, R.drawable.img_saku_success_244,
            R.drawable.img_saku_success_245, R.drawable.img_saku_success_246, R.drawable.img_saku_success_247,
            R.drawable.img_saku_success_248, R.drawable.img_saku_success_249, R.drawable.img_saku_success_250,
            R.drawable.img_saku_success_251, R.drawable.img_saku_success_252, R.drawable.img_saku_success_253,
            R.drawable.img_saku_success_254, R.drawable.img_saku_success_255, R.drawable.img_saku_success_256,
            R.drawable.img_saku_success_257, R.drawable.img_saku_success_258, R.drawable.img_saku_success_259,
            R.drawable.img_saku_success_260, R.drawable.img_saku_success_261, R.drawable.img_saku_success_262,
            R.drawable.img_saku_success_263, R.drawable.img_saku_success_264, R.drawable.img_saku_success_265,
            R.drawable.img_saku_success_266, R.drawable.img_saku_success_267, R.drawable.img_saku_success_268,
            R.drawable.img_saku_success_269, R.drawable.img_saku_success_270, R.drawable.img_saku_success_271,
            R.drawable.img_saku_success_272, R.drawable.img_saku_success_273, R.drawable.img_saku_success_274,
            R.drawable.img_saku_success_275, R.drawable.img_saku_success_276, R.drawable.img_saku_success_277,
            R.drawable.img_saku_success_278, R.drawable.img_saku_success_279, R.drawable.img_saku_success_280,
            R.drawable.img_saku_success_281, R.drawable.img_saku_success_282, R.drawable.img_saku_success_283,
            R.drawable.img_saku_success_284, R.drawable.img_saku_success_285, R.drawable.img_saku_success_286,
            R.drawable.img_saku_success_287, R.drawable.img_saku_success_288, R.drawable.img_saku_success_289,
            R.drawable.img_saku_success_290, R.drawable.img_saku_success_291, R.drawable.img_saku_success_292,
            R.drawable.img_saku_success_293, R.drawable.img_saku_success_294, R.drawable.img_saku_success_295,
            R.drawable.img_saku_success_296, R.drawable.img_saku_success_297, R.drawable.img_saku_success_298,
            R.drawable.img_saku_success_299, R.drawable.img_saku_success_300, R.drawable.img_saku_success_301,
            R.drawable.img_saku_success_302, R.drawable.img_saku_success_303, R.drawable.img_saku_success_304,
            R.drawable.img_saku_success_305, R.drawable.img_saku_success_306, R.drawable.img_saku_success_307,
            R.drawable.img_saku_success_308, R.drawable.img_saku_success_309, R.drawable.img_saku_success_310,
            R.drawable.img_saku_success_311, R.drawable.img_saku_success_312, R.drawable.img_saku_success_313,
            R.drawable.img_saku_success_314, R.drawable.img_saku_success_315, R.drawable.img_saku_success_316,
            R.drawable.img_saku_success_317, R.drawable.img_saku_success_318, R.drawable.img_saku_success_319,
            R.drawable.img_saku_success_320, R.drawable.img_saku_success_321, R.drawable.img_saku_success_322,
            R.drawable.img_saku_success_323, R.drawable.img_saku_success_324, R.drawable.img_saku_success_325,
            R.drawable.img_saku_success_326, R.drawable.img_saku_success_327
    };

    /**
     * Null until setupRotationView runs in onCreate. The start and stop helpers check for null
     * before using it.
     */
    ArtsGifImageView rotationView = null;

    /**
     * Called from onResume to restart the frames stopped in onPause.
     */
    private void resumeAnimation(){
        if(rotationView != null){
            rotationView.start();
        }
    }

    /**
     * Package-visible, unlike resumeAnimation, so other code in the package can stop the animation
     * through this activity.
     */
    final void pauseAnimation(){
        if(rotationView != null){
            rotationView.stop();
        }
    }

    private void setupRotationView(){
        // The cast throws ClassCastException if the view with id ImageRotation is not an
        // ArtsGifImageView.
        rotationView = (ArtsGifImageView)findViewById(R.id.ImageRotation);
        // The two arrays are passed together. Eight frames at 500 ms each give 4000 ms for one
        // pass.
        rotationView.setFrames(animationFrames, frameDurations);
    }

    private void setupContent(){
        // The layout must be set first, because setupRotationView and the lookups below find their
        // views in it.
        setContentView(R.layout.activity_task_kill);
        setupRotationView();

        // Each click listener receives this activity, so it can act on the screen.
        findViewById(R.id.ImageShortcut).setOnClickListener(new ShortcutClickListener(this));
        findViewById(R.id.ImageBack).setOnClickListener(new BackClickListener(this));
    }

    private void setupAdBanner(){
        // ad_container comes from the layout set in setupContent, so this must run after it.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
        AdBanner adBanner = new AdBanner(this);
        // The banner is prepared before it is attached to the container.
        adBanner.prepare();
        adBanner.attach(adContainer);
    }

    private void scheduleTaskKill() {
        // Posted with no delay argument. The runnable gets this activity, which started it.
        DelayedRunner.post(new DelayedTaskKillRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout first, then the banner that lives in it, then the kill work.
        setupContent();
        setupAdBanner();
        scheduleTaskKill();

        // While this screen is in front, the hardware volume keys adjust the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy(){
        // No cleanup beyond super; the animation is already stopped by onPause.
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Stops the frames so they do not advance while the screen is hidden.
        pauseAnimation();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Restarts the frames each time the screen returns, including the first resume after
        // onCreate.
        resumeAnimation();
    }

}
