/*
 * Creatures that hide (state 100) instead of only turning when a target or their left limit comes
 * within reach. Before hiding they compute edgeRatio, their height above the target divided by the
 * horizontal distance to it, capped at 1. Blocker checks test the left limit first, then each unit
 * in order: contact turns the creature around, and a unit within reach makes it hide unless a
 * solid creature stands between. spawn takes its health from getLevel and stores baseY for the
 * left-limit ratio.
 */
package app.enemies;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import game.GameObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.PanelHost;
import ui.TrackLayout;

public abstract class ShelledCreature extends Creature
{
    private float baseY;
    protected Texture sprite;
    protected int offsetX;
    protected float edgeRatio;
    protected Animation frames;
    protected float reach;

    public ShelledCreature(BaseGameScreen game, Vector2 size, String key, int reach, Animation anim)
    {
        super(game, size, key);
        frames = anim;
        GameAssets.OffsetFrame frame = (GameAssets.OffsetFrame) anim.getKeyFrame(0.0F);
        // The first keyframe's region width minus its getOffsetY value becomes the height term
        // used in edgeRatio.
        offsetX = frame.getRegionWidth() - frame.getOffsetY();
        sprite = frame.getTexture();
        this.reach = reach;
    }

    public ShelledCreature(PanelHost host, Vector2 size, String key, int reach, String sprite)
    {
        super(host, size, key);
        this.sprite = GameAssets.loadSharedTexture(sprite);
        // Without an animation the whole texture width serves as that height term.
        offsetX = this.sprite.getWidth();
        this.reach = reach;
    }

    /**
     * Example: y plus offsetY at 120, baseY 100 and offsetX 30 give edge 50. With x 300 and minX
     * 200, anchor is 200, so edgeRatio is 0.25. Anchor is at least 1, so there is no division by
     * zero.
     */
    private void updateEdgeRatio()
    {
        float targetY = y + offsetY;
        float edge = targetY - baseY + (float) offsetX;
        float anchor = x - minX / 2.0F;
        if (anchor < 1.0F) {
            anchor = 1.0F;
        }
        if (edge > anchor) {
            edge = anchor;
        }
        edgeRatio = edge / anchor;
    }

    @Override
    protected boolean checkBlockers(Array<BaseUnit> units)
    {
        final float nextX = left;
        // Reach extends the hiding check this far left of the creature's left edge.
        final float backLeft = nextX - this.reach;

        // The left-limit check wins over every unit check.
        if (stopAtGap()) {
            return true;
        }

        for (BaseUnit other : units) {
            if (nextX < other.right) {
                turnAround();
                return true;
            }
            // For a unit that is not touching, hiding needs the unit's x inside the reach. Only
            // solid creatures whose edge lies strictly between that x and this x block it; if one
            // does, the loop moves on to the next unit.
            if (backLeft < other.x) {
                // only hide when no solid creature stands between this one and the target
                boolean frontClear = true;
                if (blockedByCreature) {
                    for (GameObject creature : creatures) {
                        if (!creature.isSolid()) {
                            continue;
                        }
                        float creatureEdge = creature.getEdge();
                        if (creatureEdge > other.x && creatureEdge < x) {
                            frontClear = false;
                            break;
                        }
                    }
                }
                if (frontClear) {
                    hide();
                    updateEdgeRatioFor(other);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides when the reach passes minX, unless any creature, solid or not, has its edge strictly
     * between minX and x.
     */
    protected boolean stopAtGap()
    {
        boolean shouldHide = false;
        if (left - this.reach < minX) {
            shouldHide = true;
            if (blockedByCreature) {
                for (GameObject creature : creatures) {
                    float creatureEdge = creature.getEdge();
                    if (creatureEdge > minX && creatureEdge < x) {
                        shouldHide = false;
                        break;
                    }
                }
            }
        }
        if (shouldHide) {
            hide();
            updateEdgeRatio();
            return true;
        }
        return false;
    }

    /**
     * Same formula as updateEdgeRatio, measured against the unit's top and x. A top of 100, y plus
     * offsetY of 160 and offsetX 40 give edge 100; at distance 400 the ratio is 0.25.
     */
    protected void updateEdgeRatioFor(BaseUnit other)
    {
        float targetY = y + offsetY;
        float edge = targetY - other.getTopY() + (float) offsetX;
        float anchor = x - other.x;
        if (anchor < 1.0F) {
            anchor = 1.0F;
        }
        if (edge > anchor) {
            edge = anchor;
        }
        edgeRatio = edge / anchor;
    }

    protected void hide()
    {
        setState(100);
    }

    protected abstract int getLevel();

    @Override
    public void spawn(float x, float approachX, float offsetY, float offset, TrackLayout map, float minX, float maxX, float baseY, Array<GameObject> creatures)
    {
        super.initialize(x, approachX, offsetY, offset, map, minX, maxX, getLevel(), creatures);
        this.baseY = baseY;
        setState(0);
        // kind is set after setState, so setState does not overwrite it.
        kind = 50;
    }

    /**
     * Subclasses return true to stop in place; the base never stops.
     */
    protected boolean shouldStop()
    {
        return false;
    }
}

