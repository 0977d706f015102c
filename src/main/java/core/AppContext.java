package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/**
 * The game's handles on the running application: its packaged files, the display size, music,
 * the render loop and the input the screen receives. Each one reads libGDX's Gdx at the time of
 * the call.
 */
public class AppContext {
	public static final Files files = new Files();
	public static final Graphics graphics = new Graphics();
	public static final Audio audio = new Audio();
	public static final Game game = new Game();
	public static final Services services = new Services();

	/** Files packaged with the game (the assets folder). */
	public static class Files {
		public FileHandle internal(String path) {
			return Gdx.files.internal(path);
		}

		public FileHandle resolve(String path) {
			return internal(path);
		}

		public FileHandle open(String path) {
			return internal(path);
		}

		public FileHandle load(String path) {
			return internal(path);
		}
	}

	public static class Graphics {
		public int getWidth() {
			return Gdx.graphics.getWidth();
		}

		public int getHeight() {
			return Gdx.graphics.getHeight();
		}
	}

	public static class Audio {
		public Music loadMusic(FileHandle file) {
			return Gdx.audio.newMusic(file);
		}
	}

	public static class Game {
		/** Asks for one more frame to be drawn. */
		public void markDirty() {
			Gdx.graphics.requestRendering();
		}
	}

	public static class Services {
		/** The input processor the screen's input goes through. */
		public InputProcessor get() {
			return Gdx.input.getInputProcessor();
		}
	}
}
