/*
 * Checks camera sizing and the parallax background's scrolling without a device. The second test
 * drives ParallaxBG.render over 100 frames with a mocked batch and texture region. It captures
 * each frame's projection matrix and tile x positions and checks the tiles against the view the
 * previous frame left behind.
 */
package com.selladex.PanoramaCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.selladex.PanoramaCity.lwp.GdxTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;

@RunWith(GdxTestRunner.class)
public class ParallaxBGTest {

    @Test
    public void cameraWidthFollowsTheScreensAspect() {
        // Both results fit a view 720 units tall at the screen's aspect: 720*1080/1920 = 405 and
        // 720*1920/1080 = 1280.
        assertEquals(405, Assets.instance.camWidth(1080, 1920));
        assertEquals(1280, Assets.instance.camWidth(1920, 1080));
    }

    // Whichever way it scrolls, the tiles cover the view they are flushed with (the frame's starting projection),
    // and the camera wraps round instead of running off
    @Test
    public void tilesCoverTheViewAndWrapRound() {
        // Loads libGDX's native code before any Matrix4 work runs inside ParallaxBG.
        GdxNativesLoader.load();
        TextureRegion region = mock(TextureRegion.class);
        // Sizes the mocked region like the real background image, since tile spacing is read from
        // it.
        when(region.getRegionWidth()).thenReturn(Assets.BG_WIDTH);
        when(region.getRegionHeight()).thenReturn(Assets.BG_HEIGHT);
        // At 0.1 s per frame each speed moves the camera 300 units a frame, once in each
        // direction.
        for (float speed : new float[] {3000f, -3000f}) {
            ParallaxBG bg = new ParallaxBG(region, 405, Assets.BG_HEIGHT, speed);
            SpriteBatch batch = mock(SpriteBatch.class);
            // The first frame is checked against a view centred on the background.
            float viewX = Assets.BG_WIDTH / 2f;
            for (int frame = 0; frame < 100; frame++) {
                bg.render(batch, 0.1f);
                ArgumentCaptor<Matrix4> projection = ArgumentCaptor.forClass(Matrix4.class);
                ArgumentCaptor<Float> tileX = ArgumentCaptor.forClass(Float.class);
                verify(batch, atLeastOnce()).setProjectionMatrix(projection.capture());
                // Every tile is expected at y 0; all their x positions are collected.
                verify(batch, atLeastOnce()).draw(eq(region), tileX.capture(), eq(0f));
                float first = tileX.getAllValues().stream().min(Float::compare).get();
                float last = tileX.getAllValues().stream().max(Float::compare).get();
                // 202.5 is half of the 405-unit view: the leftmost tile must start at or before
                // the view's left edge, and the rightmost tile must end at or after its right
                // edge.
                assertTrue(first <= viewX - 202.5f && last + Assets.BG_WIDTH >= viewX + 202.5f);
                float[] m = projection.getValue().val;
                // For an orthographic projection m[0] is 2/width and m[12] is -2*centreX/width, so
                // this ratio recovers the camera's centre x.
                viewX = -m[12] / m[0];
                // 100 frames at 300 units cover 30,000 units in all; the bound checks that the
                // position is kept near the background instead of growing.
                assertTrue(Math.abs(viewX) < 3 * Assets.BG_WIDTH);
                // Clears recorded calls so the next frame's captures hold only that frame's draws
                // and projection.
                clearInvocations(batch);
            }
        }
    }
}
