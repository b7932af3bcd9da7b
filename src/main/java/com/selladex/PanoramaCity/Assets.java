/*
 * Loads one panorama image, named from a frame number as f<frame>.jpg, and exposes it as a shared
 * TextureRegion through the singleton. loadFrame must run first, since it supplies the
 * AssetManager; changeFrame then swaps the texture inside that same region object, so anything
 * already holding panorama sees the new image.
 */
package com.selladex.PanoramaCity;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class Assets  implements Disposable
{
    public  static final Assets instance = new Assets();
    public  static int FRAMES = 5;
    public  static int BG_WIDTH = 3686;
    public  static int BG_HEIGHT = 720;
    public  static float BG_RATIO = (float)BG_HEIGHT/BG_WIDTH;
    private AssetManager assetManager;
    public TextureRegion panorama;

    public void loadFrame(AssetManager am, int frame)
    {
        assetManager = am;
        assetManager.load("f" + frame + ".jpg", Texture.class);
        assetManager.finishLoading();
        // The region spans BG_WIDTH by BG_HEIGHT from the texture's origin, and loading blocks
        // until the file is ready.
        panorama = new TextureRegion(assetManager.get("f" + frame + ".jpg", Texture.class), BG_WIDTH, BG_HEIGHT);
    }

    public void changeFrame(int frame)
    {
        if(assetManager != null)
            assetManager.clear();
        assetManager.load("f" + frame + ".jpg", Texture.class);
        assetManager.finishLoading();
        if(panorama != null)
            panorama.setTexture(assetManager.get("f" + frame + ".jpg", Texture.class));
    }

    public int camWidth(int sW, int sH)
    {
        // Keeps the fixed image height filling the screen; e.g. a 1080x1920 portrait screen gives
        // round(720*1080/1920) = 405.
        return Math.round(BG_HEIGHT * (float)sW / sH);
    }

    @Override
    public void dispose()
    {
        assetManager.clear();
        assetManager.dispose();
    }
}
