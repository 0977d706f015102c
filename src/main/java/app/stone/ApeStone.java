package app.stone;

import com.oblanix.inancienttimes.GameProgress;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.enemies.Creature;

import game.GameObject;
import game.Recipe;
import game.ShotInfo;

import stage.BaseUnit;

import ui.BaseGameScreen;
import ui.TrackLayout;

/**
 * A melee ape on the player's side: it walks right and strikes with one of two swings. The
 * orangutang, gorilla and big gorilla differ only in their assets and numbers. Attack, defence and
 * hit points start from the recipe (width, height, columns) and grow with the kind's stats and the
 * progress totals, read once here.
 */
abstract class ApeStone extends BaseUnit {

	private final Animation<TextureRegion> idleAnim, walkAnim, fight1Anim, fight2Anim, deathAnim;
	private final int attackValue, damageValue, damageSpread, strikeFrame, walkSpeed, hitPoints, threshold;
	private final String deathSound;

	ApeStone(boolean hero, Vector2 size, Recipe recipe, int damage, int damageSpread, int strikeFrame, int walkSpeed,
			Animation<TextureRegion> idle, Animation<TextureRegion> walk, Animation<TextureRegion> fight1,
			Animation<TextureRegion> fight2, Animation<TextureRegion> death, String deathSound) {
		super(size);
		// The ape the player picked as hero takes no damage (see BaseUnit.onDamaged).
		this.locked = hero;
		GameProgress.Stats stats = recipe.category;
		attackValue = recipe.width + stats.attack + GameProgress.getTotalAttack();
		damageValue = damage + stats.damage + GameProgress.getTotalDamage();
		threshold = recipe.height + stats.defence + GameProgress.getTotalDefence();
		hitPoints = recipe.columns * (stats.hp + GameProgress.getTotalHp()) / 100 + recipe.columns;
		this.damageSpread = damageSpread;
		this.strikeFrame = strikeFrame;
		this.walkSpeed = walkSpeed;
		idleAnim = idle;
		walkAnim = walk;
		fight1Anim = fight1;
		fight2Anim = fight2;
		deathAnim = death;
		this.deathSound = deathSound;
		BaseGameScreen.preloadSound(deathSound);
	}

	@Override
	protected void startAttack() {
		setState(10 + BaseGameScreen.random.nextInt(2));
	}

	@Override
	public void spawn(float x, float y, float offset, float minOffset,
			TrackLayout map, float attackDistance, float speed, float maxX, Array<GameObject> objects) {
		setup(x, y, offset, minOffset, map, attackDistance, hitPoints, objects);
		setState(0);
	}

	/** Either swing fills the shot on its strike frame and ends in state 5. */
	@Override
	public int attack(Array<Creature> enemies, ShotInfo result) {
		if (!frameChanged) {
			return 0;
		}
		frameChanged = false;

		switch (stateId) {
		case 1:
		case 2:
			findTarget(enemies);
			break;
		case 5:
			if (animTime > 1) {
				onAttackTick(enemies);
			}
			break;
		case 10:
		case 11:
			if (animDone) {
				setState(5);
			} else if (frameIndex == strikeFrame) {
				fillProjectile(result, attackValue, damageValue, damageSpread);
				return 1;
			}
			break;
		}
		return 0;
	}

	@Override
	public int getThreshold() {
		return threshold;
	}

	@Override
	public void onLanded() {
		if (!stuck && (stateId == 10 || stateId == 11)) {
			pendingAttack = true;
		}
		engaged = false;
	}

	@Override
	public void setState(int newState) {
		switch (newState) {
		case 1:
			speed = walkSpeed;
			animation = walkAnim;
			break;
		case 3:
			speed = 0;
			animation = deathAnim;
			BaseGameScreen.playSound2(deathSound);
			break;
		case 10:
			speed = 0;
			animation = fight1Anim;
			break;
		case 11:
			speed = 0;
			animation = fight2Anim;
			break;
		case 0:
		case 2:
		case 5:
		case 6:
			speed = 0;
			animation = idleAnim;
			break;
		}
		super.setState(newState);
	}
}
