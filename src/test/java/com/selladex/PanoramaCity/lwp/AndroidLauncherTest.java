/*
 * Runs the live wallpaper service end to end under Robolectric, with a Mockito GL20 in place of
 * OpenGL. start() brings up the service, engine and surface as Android does, installs the mock,
 * then calls create and resize on the listener. frame() processes queued input and renders one
 * frame. Results are read back from the mock and the environment: camera x from the last uploaded
 * projection, draw counts from glDraw calls, and offer walls from AppBrain log entries. Tests
 * change shared preferences before or during a run and check that the wallpaper follows them.
 */
package com.selladex.PanoramaCity.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.GridView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.selladex.PanoramaCity.Assets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.objenesis.ObjenesisStd;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(GdxTestRunner.class)
public class AndroidLauncherTest {
    /**
     * From start() on, every GL call libGDX makes goes to this mock.
     */
    private final GL20 gl = mock(GL20.class);
    /**
     * Copies of every matrix uploaded through glUniformMatrix4fv, in order.
     */
    private final List<float[]> projections = new ArrayList<>();
    /**
     * The application's default preferences, the same store Grid writes to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private AndroidLauncher service;
    private WallpaperService.Engine engine;
    private AndroidLauncher.MyLiveWallpaperListener lwp;

    @Before
    public void setUp() {
        // Nonzero handles make shader, program and texture creation look successful;
        // pauseStopsDrawingAndResumeStartsIt later expects these ids of 1 to be deleted.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        when(gl.glGetString(anyInt())).thenReturn("");
        // Writes 1 into the status buffer so each shader compile and program link reports success.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Cloned so each entry keeps the matrix as uploaded, even if the passed array is written
        // again later.
        doAnswer(i -> projections.add(((float[]) i.getArgument(3)).clone()))
                .when(gl).glUniformMatrix4fv(anyInt(), anyInt(), anyBoolean(), any(float[].class), anyInt());
    }

    // As Android binds the wallpaper: service created, engine created, surface created; then the GL thread's first calls
    private void start(int glEsVersion) throws Exception {
        // The major GLES version sits in the high 16 bits, so 0x20000 reports GLES 2.0 and 0x10000
        // reports 1.0.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(info);
        service = Robolectric.setupService(AndroidLauncher.class);
        engine = service.onCreateEngine();
        // Fills the engine's mIWallpaperEngine field with an object Objenesis builds without
        // running a constructor; this is done before onSurfaceCreated.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", new ObjenesisStd().newInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper")));
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        lwp = service.listener;
        // Installed after the surface exists and before create, so all GL work from create onward
        // reaches the mock.
        Gdx.gl = Gdx.gl20 = gl;
        // A fixed delta of 0.01 s makes motion per frame predictable: speed 35 gives 35*0.01 =
        // 0.35 units a frame.
        ReflectionHelpers.setField(Gdx.graphics, "deltaTime", 0.01f);
        lwp.create();
        lwp.resize(1080, 1920);
    }

    private void start() throws Exception {
        start(0x20000);
    }

    private void frame() {
        ((AndroidInput) Gdx.input).processEvents();
        lwp.render();
    }

    private String loadedFrame() {
        return ((FileTextureData) Assets.instance.panorama.getTexture().getTextureData()).getFileHandle().path();
    }

    private float cameraX() {
        float[] m = projections.get(projections.size() - 1);
        return -m[12] / m[0];
    }

    private float step() {
        float x = cameraX();
        frame();
        // Camera movement during one frame; a negative result means it moved left.
        return cameraX() - x;
    }

    private long draws() {
        // Counts every glDraw call since the mock was made, as nothing clears them, so tests only
        // compare against 0.
        return mockingDetails(gl).getInvocations().stream().filter(i -> i.getMethod().getName().startsWith("glDraw")).count();
    }

    private long offerWalls() {
        return ShadowLog.getLogsForTag("AppBrain").stream().filter(l -> l.msg.equals("showOfferWall")).count();
    }

    private void touch(int action, float x) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 500, 0));
    }

    private void swipe(float dx) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 500);
        // The 50 ms gap gives the swipe a nonzero duration between down and move.
        Thread.sleep(50);
        touch(MotionEvent.ACTION_MOVE, 500 + dx);
        touch(MotionEvent.ACTION_UP, 500 + dx);
    }

    private void network(boolean connected) {
        for (NetworkInfo n : service.getSystemService(ConnectivityManager.class).getAllNetworkInfo())
            shadowOf(n).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void startsWithSavedPreferences() throws Exception {
        // Saved before start(), so this shows the listener reading preferences when it is created.
        prefs.edit().putInt("speed", 35).putInt("imageID", 2).commit();
        start();
        assertEquals(35, lwp.moveSpeed);
        assertEquals(2, lwp.imgID);
        assertSame(service, lwp.runActivity);
        assertEquals("init com.selladex.PanoramaCity.lwp", ShadowLog.getLogsForTag("AppBrain").get(0).msg);
        // No toast appears when GLES 2 is reported.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void warnsWithoutGles2() throws Exception {
        start(0x10000);
        assertEquals(service.getString(R.string.GLES), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panoramaScrollsAndFitsTheScreen() throws Exception {
        prefs.edit().putInt("speed", 35).putInt("imageID", 2).commit();
        start();
        assertEquals("f2.jpg", loadedFrame());
        frame();
        assertTrue(draws() > 0);
        // 0.35 per frame is speed 35 times the 0.01 s delta.
        assertEquals(0.35f, step(), 0.01f);
        assertEquals(0.35f, step(), 0.01f);
        // m[0] is 2/width, so the view is 405 units wide in portrait and 1280 after turning
        // landscape, matching camWidth.
        assertEquals(2 / 405f, projections.get(projections.size() - 1)[0], 1e-6f);
        lwp.resize(1920, 1080);
        frame();
        assertEquals(2 / 1280f, projections.get(projections.size() - 1)[0], 1e-6f);
    }

    @Test
    public void gesturesSteerThePanorama() throws Exception {
        start();
        frame();
        swipe(100);
        // The default speed of 20 gives 0.2 per frame, and a rightward swipe sends the camera
        // left.
        assertEquals(-0.2f, step(), 0.01f);
        swipe(-100);
        assertEquals(0.2f, step(), 0.01f);

        // With autoMove off, a swipe gives motion that slows each frame and has stopped exactly
        // after 1000 frames.
        prefs.edit().putBoolean("autoMove", false).commit();
        frame();
        swipe(100);
        float first = step();
        float second = step();
        assertTrue(first < 0 && second > first);
        for (int i = 0; i < 1000; i++)
            frame();
        assertEquals(0f, step(), 0f);

        // Dragging while held moves the camera, movement continues after lifting, and a new
        // touch-down stops it at once.
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_MOVE, 540);
        assertTrue(step() < 0);
        touch(MotionEvent.ACTION_UP, 640);
        assertTrue(step() < 0);
        touch(MotionEvent.ACTION_DOWN, 500);
        assertEquals(0f, step(), 0f);
    }

    @Test
    public void doubleTapOpensSettings() throws Exception {
        start();
        // Two taps before one processed frame count as a double tap.
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, 500);
            touch(MotionEvent.ACTION_UP, 500);
        }
        frame();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Prefs.class.getName(), intent.getComponent().getClassName());
        // Prefs is started from the service rather than an activity, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void offerWallWaitsForItsTimeAndANetwork() throws Exception {
        start();
        frame();
        assertEquals(0, offerWalls());
        // Setting nextAdDay to now makes the offer wall due; it is expected to wait while offline,
        // then appear exactly once within two frames online.
        ReflectionHelpers.setField(lwp.getScreen(), "nextAdDay", Calendar.getInstance());
        network(false);
        frame();
        assertEquals(0, offerWalls());
        network(true);
        frame();
        frame();
        assertEquals(1, offerWalls());
    }

    @Test
    public void pauseStopsDrawingAndResumeStartsIt() throws Exception {
        start();
        lwp.pause();
        frame();
        assertEquals(0, draws());
        lwp.resume();
        frame();
        assertTrue(draws() > 0);
        lwp.dispose();
        // Disposal is expected to delete the texture and shader program handed out as id 1 in
        // setUp.
        verify(gl).glDeleteTexture(1);
        verify(gl).glDeleteProgram(1);
    }

    @Test
    public void pickedImageReachesTheWallpaper() throws Exception {
        start();
        Grid grid = Robolectric.setupActivity(Grid.class);
        GridView view = grid.findViewById(R.id.gridview);
        // Five cells, one per Assets.FRAMES entry.
        assertEquals(5, view.getAdapter().getCount());
        view.performItemClick(view.getAdapter().getView(2, null, view), 2, 2);
        assertEquals(2, prefs.getInt("imageID", 0));
        assertTrue(prefs.getBoolean("changeImage", false));
        assertEquals(Prefs.GRID_CODE, shadowOf(grid).getResultCode());
        assertTrue(grid.isFinishing());

        // One frame after the pick loads f2.jpg and resets changeImage to false.
        frame();
        assertEquals("f2.jpg", loadedFrame());
        assertFalse(prefs.getBoolean("changeImage", true));
    }

    @Test
    public void settingsReachTheRunningWallpaper() throws Exception {
        start();
        frame();
        swipe(100);
        // Changed while running, the new speed applies to the very next frame: 60*0.01 = 0.6,
        // leftward after the swipe.
        prefs.edit().putInt("speed", 60).commit();
        assertEquals(-0.6f, step(), 0.01f);
        prefs.edit().putBoolean("autoMove", false).commit();
        frame();
        assertEquals(0f, step(), 0f);
        prefs.edit().putBoolean("autoMove", true).commit();
        assertEquals(-0.6f, step(), 0.01f);
    }
}
