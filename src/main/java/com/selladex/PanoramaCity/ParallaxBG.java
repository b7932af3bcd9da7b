/*
 * Draws a TextureRegion tiled horizontally under its own orthographic camera, and scrolls it by
 * moving that camera along x at a settable speed each frame. The camera starts centred on the
 * first tile. resize fixes the viewport height to the image height and takes the width from the
 * screen aspect through Assets.camWidth.
 */
package com.selladex.PanoramaCity;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ParallaxBG
{
    private TextureRegion region;
    private Camera camera;
    private float speed;

    public ParallaxBG(TextureRegion textureRegion, int cameraWidth, int cameraHeight, float speed)
    {
        this.region = textureRegion;
        this.speed = speed;
        camera = new OrthographicCamera(cameraWidth, cameraHeight);
        camera.position.set(region.getRegionWidth() / 2f, region.getRegionHeight() / 2f, 0f);
        camera.update();
    }

    public void render(SpriteBatch batch, float deltaTime)
    {
        camera.update();
        // speed is in world units per second, since it is scaled by the frame delta; positive
        // values move the camera right.
        camera.position.add(speed * deltaTime, 0f, 0f);
        batch.setProjectionMatrix(camera.combined);

        // Drawing starts one tile before the tile holding the camera: x=5000 with width 3686 gives
        // 5000-1314-3686 = 0 and koef = round(1.36) = 1, so tiles are drawn at 0 and 3686.
        float currentScreenX = (camera.position.x - (camera.position.x % region.getRegionWidth())) - region.getRegionWidth();
        float koef = Math.round(camera.position.x / region.getRegionWidth());

        do{
            batch.draw(region, -camera.viewportWidth / 2f + currentScreenX, 0f);
            currentScreenX += region.getRegionWidth();
        }while(currentScreenX <= region.getRegionWidth()*koef);

        // After drifting more than two tiles, x is reduced modulo the tile width, moving the
        // camera back by whole tiles and keeping x bounded.
        if(Math.abs(camera.position.x - camera.viewportWidth / 2f) > region.getRegionWidth()*2)
            camera.position.set(camera.position.x % region.getRegionWidth(), region.getRegionHeight() / 2f, 0f);

        camera.update();
        batch.setProjectionMatrix(camera.combined);
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }

    public void resize(int sW, int sH)
    {
        camera.viewportHeight = Assets.BG_HEIGHT;
        camera.viewportWidth = Assets.instance.camWidth(sW, sH);
    }

}
