/*
 * Moves and draws one sprite that wanders randomly inside a rectangle. The first call to
 * moveAndDraw seeds its position, speed, turn rate and timer from the shared random generator.
 * Each later call moves it along its heading, then applies the accelerations and clamps speed to
 * ±100 and turn rate to ±10. Every half second it picks new random accelerations. A sprite that
 * leaves one edge re-enters from just outside the opposite edge.
 */
package app.enemy;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.math.RandomXS128;

import ui.BaseGameScreen;

public class Glowworm {
    public float posX;
    public float posY;
    private float speed;
    private float angle;
    private float spin;
    private float accel;
    private float angularAccel;
    private float phase;
    private final float speedLimit = 100.0F;
    private final float spinLimit = 10.0F;
    private final float wanderWidth = 100.0F;
    private final float wanderHeight = 20.0F;
    private final float cycleTime = 0.5F;
    /**
     * Setup waits for the first moveAndDraw because the wander bounds are only known there.
     */
    private boolean needsInit = true;
    private Texture sprite;
    public float spriteWidth;
    public float spriteHeight;

    Glowworm() {
        sprite = GameAssets.loadSharedTexture("game3/glowworm01.png");
        spriteWidth = sprite.getWidth();
        spriteHeight = sprite.getHeight();
    }

    private void randomizeAccel() {
        RandomXS128 rng = BaseGameScreen.random;
        // Maps nextFloat's [0, 1) onto [-100, 100); for example, 0.25 gives 50 - 100 = -50. The
        // turn acceleration gets [-20, 20) the same way.
        accel = rng.nextFloat() * 100.0F * 2.0F - 100.0F;
        angularAccel = rng.nextFloat() * 20.0F * 2.0F - 20.0F;
    }

    public void moveAndDraw(Batch canvas, float delta, float minX, float minY, float maxX, float maxY) {
        if (needsInit) {
            needsInit = false;
            RandomXS128 rng = BaseGameScreen.random;
            posX = minX + rng.nextFloat() * (maxX - minX);
            posY = minY + rng.nextFloat() * (maxY - minY);
            speed = rng.nextFloat() * 100.0F * 2.0F - 100.0F;
            spin = rng.nextFloat() * 10.0F * 2.0F - 10.0F;
            // Each instance starts its timer at a random point in [0, 0.5), so instances pick new
            // accelerations at different moments.
            phase = rng.nextFloat() * 0.5F;
            randomizeAccel();
        }

        // Moves along the current heading (in radians) before angle, speed and spin change this
        // frame, and a negative speed moves it backward. For example, speed 50, angle 0 and delta
        // 0.1 add 5 to posX.
        posX = (float) ((double) posX + (double) speed * Math.cos(angle) * (double) delta);
        posY = (float) ((double) posY + (double) speed * Math.sin(angle) * (double) delta);
        angle += spin * delta;
        speed += accel * delta;
        spin += angularAccel * delta;
        if (speed > 100.0F) {
            speed = 100.0F;
        }

        if (speed < -100.0F) {
            speed = -100.0F;
        }

        if (spin > 10.0F) {
            spin = 10.0F;
        }

        if (spin < -10.0F) {
            spin = -10.0F;
        }

        // Subtracting 0.5 instead of zeroing keeps any overshoot, so the half-second rhythm does
        // not drift.
        phase += delta;
        if (phase >= 0.5F) {
            phase -= 0.5F;
            randomizeAccel();
        }

        // Past the right edge, the sprite's right side is placed exactly on minX. The next test
        // uses a strict less-than, so this placement does not trigger it again in the same frame.
        if (posX > maxX) {
            posX = minX - spriteWidth;
        }

        if (posX + spriteWidth < minX) {
            posX = maxX;
        }

        if (posY > maxY) {
            posY = minY - spriteHeight;
        }

        if (posY + spriteHeight < minY) {
            posY = maxY;
        }

        canvas.draw(sprite, posX, posY);
    }
}
