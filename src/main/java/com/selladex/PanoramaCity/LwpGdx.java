package com.selladex.PanoramaCity;

import com.badlogic.gdx.Game;

// The wallpaper's libGDX game: holds the settings and shows the panorama screen
public class LwpGdx extends Game {
        /**
         * Index of the chosen panorama; the tests show 2 loading f2.jpg.
         */
        public int imgID = 0;
        public int moveSpeed = 20;
        public boolean isAutoMove = true;
        public boolean settings_changed_flag = false;
        public RunActivity runActivity;

        // What the screen asks of the Android side
        public interface RunActivity {
                void runSetings();
                void runAds();
                boolean ifChangeIMG();
                void setChangeIMGfalse();
                boolean isNetworkAvailable();
        }

        public void setRunActivity(RunActivity runActivity) {
                this.runActivity = runActivity;
        }

        @Override
        public void create() {
                setScreen(new WallpaperScreen(this));
        }

        @Override
        public void dispose() {
                super.dispose();
                // Game.dispose only hides the current screen, so the screen is freed here, before
                // the shared assets it draws from.
                getScreen().dispose();
                Assets.instance.dispose();
        }
}
