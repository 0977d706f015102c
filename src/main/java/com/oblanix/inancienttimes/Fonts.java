package com.oblanix.inancienttimes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * The game's shared fonts, the camera its overlay drawing follows, the overlay drawing helpers
 * and the events the panels fire. The fonts are libGDX's default font:
 * titles drawn at twice its size, other text at one and a half.
 */
public class Fonts {
	private static BitmapFont titleFont;
	private static BitmapFont textFont;
	private static Camera camera;
	private static ShapeRenderer shapes;

	public static class Loader {
		/** Builds the fonts; GameController calls it once when the game starts. */
		public static void load() {
			titleFont = new BitmapFont();
			titleFont.getData().setScale(2f);
			textFont = new BitmapFont();
			textFont.getData().setScale(1.5f);
		}
	}

	public static void dispose() {
		if (titleFont != null)
			titleFont.dispose();
		if (textFont != null)
			textFont.dispose();
		if (shapes != null)
			shapes.dispose();
		DisabledShader.dispose();
		titleFont = textFont = null;
		shapes = null;
	}

	public static BitmapFont getTitleFont() {
		return titleFont;
	}

	public static BitmapFont titleFont() {
		return titleFont;
	}

	public static BitmapFont getLevelFont() {
		return titleFont;
	}

	public static BitmapFont getScoreFont() {
		return titleFont;
	}

	public static BitmapFont getBonusFont() {
		return titleFont;
	}

	public static BitmapFont getTextFont() {
		return textFont;
	}

	public static BitmapFont getBodyFont() {
		return textFont;
	}

	public static BitmapFont getDefaultFont() {
		return textFont;
	}

	public static BitmapFont getDefault() {
		return textFont;
	}

	public static BitmapFont defaultFont() {
		return textFont;
	}

	public static BitmapFont getInstance() {
		return textFont;
	}

	public static BitmapFont getFont() {
		return textFont;
	}

	public static BitmapFont getHintFont() {
		return textFont;
	}

	public static BitmapFont getHelpFont() {
		return textFont;
	}

	public static BitmapFont getButtonFont() {
		return textFont;
	}

	public static BitmapFont getNumberFont() {
		return textFont;
	}

	public static BitmapFont getMainFont() {
		return textFont;
	}

	public static BitmapFont getDropFont() {
		return textFont;
	}

	public static BitmapFont getBattleFont() {
		return textFont;
	}

	public static BitmapFont messageFont() {
		return textFont;
	}

	/** The screens hand over their camera each frame, after updating it and before drawing. */
	public static void setCamera(Camera cam) {
		camera = cam;
	}

	public static void applyCamera(Camera cam) {
		setCamera(cam);
	}

	public static void adjustCamera(Camera cam) {
		setCamera(cam);
	}

	public static void setupCamera(Camera cam) {
		setCamera(cam);
	}

	private static ShapeRenderer begin() {
		if (shapes == null)
			shapes = new ShapeRenderer();
		if (camera != null)
			shapes.setProjectionMatrix(camera.combined);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		return shapes;
	}

	/** Fills a rectangle in world units with a colour that may be translucent. */
	public static void fillRect(Color color, float x, float y, float width, float height) {
		ShapeRenderer r = begin();
		r.setColor(color);
		r.rect(x, y, width, height);
		r.end();
	}

	/** A bar 4 units high: green for the health left, red for the rest. */
	public static void drawHealthBar(float x, float y, float width, int health, int maxHealth) {
		float part = maxHealth > 0 ? width * Math.max(0, Math.min(health, maxHealth)) / maxHealth : 0f;
		ShapeRenderer r = begin();
		r.setColor(Color.RED);
		r.rect(x + part, y, width - part, 4f);
		r.setColor(Color.GREEN);
		r.rect(x, y, part, 4f);
		r.end();
	}

	/** 0 below a third of the maximum, 1 up to two thirds, 2 above (sad, normal, glad faces). */
	public static int getCourageMood(int value, int max) {
		if (max <= 0)
			return 0;
		return Math.max(0, Math.min(2, value * 3 / max));
	}

	public static int getLevelIndex(int value, int max) {
		return getCourageMood(value, max);
	}

	public static class Tints {
		private static final Color HIGHLIGHT = new Color(1f, 1f, 0.6f, 1f);

		/** The tint of a selected carousel item. */
		public static Color highlight() {
			return HIGHLIGHT;
		}
	}

	/** Draws what a batch draws in grey, for disabled buttons. */
	public static class DisabledShader {
		private static ShaderProgram shader;

		public static ShaderProgram get() {
			if (shader == null) {
				shader = new ShaderProgram(
					"attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
					+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
					+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
					+ "uniform mat4 u_projTrans;\n"
					+ "varying vec4 v_color;\n"
					+ "varying vec2 v_texCoords;\n"
					+ "void main() {\n"
					+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
					+ "  v_color.a = v_color.a * (255.0/254.0);\n"
					+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
					+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
					+ "}\n",
					"#ifdef GL_ES\nprecision mediump float;\n#endif\n"
					+ "varying vec4 v_color;\n"
					+ "varying vec2 v_texCoords;\n"
					+ "uniform sampler2D u_texture;\n"
					+ "void main() {\n"
					+ "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
					+ "  float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
					+ "  gl_FragColor = vec4(grey, grey, grey, c.a);\n"
					+ "}\n");
				if (!shader.isCompiled())
					AdLog.log("DisabledShader: " + shader.getLog());
			}
			return shader;
		}

		static void dispose() {
			if (shader != null)
				shader.dispose();
			shader = null;
		}
	}

	/** Fired by a panel or dialog whose close (or back) button was pressed. */
	public static class CloseEvent extends Event {
	}

	/** Fired by a dialog whose confirm button was pressed. */
	public static class ConfirmEvent extends Event {
	}

	/** The item upgrade dialog's confirmation. */
	public static class UpgradeAction extends ConfirmEvent {
	}
}
