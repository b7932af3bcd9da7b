/*
 * Runs the wallpaper's frame loop: each render applies pending settings from the shared LwpGdx
 * object, swaps the image when preferences request it, checks whether an ad is due, and draws the
 * scrolling ParallaxBG unless hidden or paused. Gesture callbacks only change the panorama's
 * speed: in auto mode a fling picks the direction, remembered in isLeft, while in manual mode pans
 * drag directly and flings start a momentum that manualMove decays once per frame. The constructor
 * loads the image before building ParallaxBG, which needs the loaded region.
 */
package com.selladex.PanoramaCity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

import java.util.Calendar;
import java.util.Random;

// Renders the scrolling panorama and handles gestures
public class WallpaperScreen implements Screen, GestureDetector.GestureListener {
        private static int FIRST_AD_DELAY = 75;
        /**
         * screen_hided and screen_resting are set by hide and pause and stop drawing in render
         * until show or resume clears them.
         */
        private boolean screen_hided = false;
        private boolean screen_resting = false;
        private boolean touch_down_flag = false;
        private Color bgColor = Color.BLACK;
        /**
         * Direction chosen by the last auto-mode fling; render reuses it when settings are
         * reapplied, so the chosen direction survives a settings change.
         */
        private boolean isLeft = true;
        private int curFrame = 0;
        /**
         * Fling momentum in manual mode, decayed each frame by manualMove.
         */
        private float manualSpeed = 0;
        private boolean isManualMove = false;
        /**
         * Set when an ad fell due while offline, so it is shown on the first frame that finds a
         * network.
         */
        private boolean showAdImmediately = false;
        protected LwpGdx lwp;
        private Calendar nextAdDay;
        private SpriteBatch batch;
        private ParallaxBG panorama;

        public WallpaperScreen (LwpGdx lwp) {
                this.lwp = lwp;

                nextAdDay = Calendar.getInstance();
                // The first ad falls due FIRST_AD_DELAY seconds after the screen is created.
                nextAdDay.add(Calendar.SECOND, FIRST_AD_DELAY);

                batch = new SpriteBatch();
                // curFrame tracks which image is loaded, so render reloads only on an actual
                // change.
                curFrame = lwp.imgID;
                Assets.instance.loadFrame(new AssetManager(), lwp.imgID);
                // ParallaxBG gets the same region object Assets holds, which lets
                // Assets.changeFrame switch images without rebuilding it.
                panorama = new ParallaxBG(Assets.instance.panorama, Assets.instance.camWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), Assets.BG_HEIGHT, lwp.moveSpeed);

                Gdx.input.setInputProcessor(new GestureDetector(this));
        }

        private void checkAdsTime() {
                Calendar curDate = Calendar.getInstance();

                // A pending ad is shown once the network is back; setNextAdTime moves the due time
                // 5 to 10 hours ahead, so the check below then returns.
                if(showAdImmediately && lwp.runActivity.isNetworkAvailable()) {
                        setNextAdTime();
                        lwp.runActivity.runAds();
                        showAdImmediately = false;
                }

                if(nextAdDay.after(curDate))
                        return;
                else {
                        // Due but offline: the ad is remembered instead of dropped.
                        if(lwp.runActivity.isNetworkAvailable()) {
                                setNextAdTime();
                                lwp.runActivity.runAds();
                                showAdImmediately = false;
                        } else
                                showAdImmediately = true;
                }
        }

        private void setNextAdTime() {
                nextAdDay = Calendar.getInstance();
                nextAdDay.add(Calendar.HOUR, GetRandomNumber(5, 10));
        }

        private int GetRandomNumber(int min, int max){
                // Both bounds are inclusive: for (5, 10), nextInt(6) yields 0 to 5, giving 5 to
                // 10.
                return new Random().nextInt((max - min) + 1) + min;
        }

        public void render (float delta) {
                // Preference changes are applied here on the render thread: auto mode restores
                // motion in the remembered direction, manual mode stops it.
                if(lwp.settings_changed_flag) {
                        if(lwp.isAutoMove) {
                                isManualMove = false;
                                if(panorama != null)
                                        if(isLeft)
                                                panorama.setSpeed(lwp.moveSpeed);
                                        else
                                                panorama.setSpeed(-lwp.moveSpeed);
                        } else {
                                if(panorama != null)
                                        panorama.setSpeed(0f);
                        }
                        lwp.settings_changed_flag = false;
                }
                // The image-change flag lives in shared preferences and is reset at once; the
                // reload runs only if the stored ID differs from the loaded one.
                if(lwp.runActivity.ifChangeIMG()) {
                        lwp.runActivity.setChangeIMGfalse();
                        if(curFrame != lwp.imgID) {
                                isManualMove = false;
                                Assets.instance.changeFrame(lwp.imgID);
                                curFrame = lwp.imgID;
                        }
                }

                checkAdsTime();

               // The settings flag was cleared above, so it blocks drawing only if it is set again
               // after that point.
               if(!screen_hided && !screen_resting && !lwp.settings_changed_flag) {
                       if(isManualMove)
                               manualMove();

                        // The clear color set after clearing applies to the next frame's clear.
                        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
                        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
                        batch.begin();
                        panorama.render(batch, delta);
                        batch.end();
                }
        }

        private void manualMove() {
                // Momentum loses 3% per frame, not per second: 1000 becomes 970, then 940.9; once
                // its size falls below 1 it is zeroed and manual mode ends.
                if(manualSpeed >= 1 || manualSpeed <= -1)
                        manualSpeed -= manualSpeed * 0.03;
                else {
                        manualSpeed = 0;
                        isManualMove = false;
                }
                if(panorama != null)
                        panorama.setSpeed(manualSpeed);
        }

        @Override
        public void show() {
        		screen_hided = false;
        		screen_resting = false;
        }

        @Override
        public void resize(int width, int height) {
                panorama.resize(width, height);
        }

        @Override
        public void dispose() {
                batch.dispose();
        }

        @Override
        public void hide() {
        		screen_hided = true;
        }

        @Override
        public void pause() {
        		screen_resting = true;
        }

        @Override
        public void resume() {
                if(touch_down_flag)
                        touch_down_flag = false;
        		screen_hided = false;
        		screen_resting = false;
        }
        
        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
                // In manual mode a touch zeroes momentum; the next manualMove then sees 0 and ends
                // manual movement.
                if(!lwp.isAutoMove)
                        manualSpeed = 0;
        	return false;
        }

        @Override
        public boolean tap(float x, float y, int count, int button) {
                // A double tap, or more taps, opens the settings activity through the launcher.
                if(count >= 2)
                        lwp.runActivity.runSetings();
                return false;
        }

        @Override
        public boolean longPress(float x, float y) {
        	return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
                // In auto mode a fling only picks the direction: a rightward fling (positive
                // velocityX) gives negative speed, and zero velocity changes nothing.
                if(lwp.isAutoMove) {
                        if(velocityX > 0) {
                                panorama.setSpeed(-lwp.moveSpeed);
                                isLeft = false;
                        } else if (velocityX < 0) {
                                panorama.setSpeed(lwp.moveSpeed);
                                isLeft = true;
                        }
                } else {
                        // In manual mode the negated fling velocity becomes the starting momentum,
                        // e.g. velocityX 800 gives -800, which manualMove then decays.
                        isManualMove = true;
                        manualSpeed = velocityX*(-1);
                }
                return false;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
                // Dragging in manual mode cancels momentum and moves the camera opposite to the
                // finger so the image follows it: a 4-pixel move right sets speed -200.
                if(!lwp.isAutoMove) {
                        isManualMove = false;
                        touch_down_flag = true;
                        panorama.setSpeed(-deltaX * 50);
                }
        	return false;
        }

        @Override
        public boolean panStop(float x, float y, int pointer, int button) {
                if(!lwp.isAutoMove) {
                        // Releasing a drag in manual mode stops the panorama.
                        touch_down_flag = false;
                        panorama.setSpeed(0);
                }
        	return false;
        }

        @Override
        public boolean zoom(float initialDistance, float distance) {
                return false;
        }

        @Override
        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                return false;
        }

        @Override
        public void pinchStop() {
        }

}
