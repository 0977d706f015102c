/*
 * Builds bonus cards from a shared private skeleton of a background image, a header row with a
 * level badge slot, a title strip holding bonus entries, and a large icon. Each static factory
 * fills that skeleton with textures and entries. parseBonuses turns an encoded string into a chain
 * of cards linked through next and returns the head. Q0 then positions every child from the
 * current image sizes, using the scale that x() recomputes so the card never exceeds the camera
 * viewport height.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;
import java.util.Iterator;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Actor;

// ============================================
// КЛАСС: BonusPanel
// Назначение: показывает полученные игроком бонусы
// ============================================
public class BonusPanel extends q2.o_2 {
	private final q2.e_2 background;
	private final q2.e_2 titleArea;
	private final q2.d_2 content;
	private final q2.i_2 levelGroup;
	private final q2.e_2 header;
	private final q2.d_2 items;
	private final q2.i_2 titleRow;
	private final q2.e_2 icon;
	/**
	 * Factor of at most 1, refreshed by updateScale on every x() call and applied only to the icon
	 * size in Q0.
	 */
	private float scale;
	private final I18NBundle strings;
	private final q2.e_2 levelPlace;
	/**
	 * Following card in a chain built by parseBonuses; it stays null on the last card and on every
	 * card made by the other factories.
	 */
	BonusPanel next;

	/**
	 * Every factory starts from this skeleton. levelGroup is switched with l0(false) here and
	 * l0(true) only in createBonusPanel, and Q0 lays it out only when its R() is true.
	 */
	private BonusPanel() {
		this.scale = 1.0F;
		this.background = new q2.e_2();
		Texture tex = new Texture(Gdx.files.internal("interface/bonus/bonus_place.png"));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		this.background.w0(new TextureRegionDrawable(new TextureRegion(tex)));

		this.titleArea = new q2.e_2();
		tex = new Texture(Gdx.files.internal("interface/bonus/bonus_txt_place.png"));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.titleArea.w0(new TextureRegionDrawable(new TextureRegion(tex)));

		this.content = new q2.d_2();
		this.content.h(false);
		this.header = new q2.e_2();

		this.levelGroup = new q2.i_2();
		this.levelGroup.l0(false);
		this.levelPlace = new q2.e_2();
		levelGroup.s0(levelPlace);

		this.content.s0(levelGroup);
		this.content.s0(this.header);

		this.items = new q2.d_2();
		this.titleRow = new q2.i_2();
		this.titleRow.s0(this.titleArea);
		this.titleRow.s0(this.items);
		this.icon = new q2.e_2();
		this.s0(this.background);
		this.s0(this.content);
		this.s0(this.titleRow);
		this.s0(this.icon);
		// Bundle that supplies the entry labels, looked up by keys such as bonus_attack or
		// bonus_all_meat.
		this.strings = GameAssets.getMapTexts();
	}

	/**
	 * Viewport height over background height, capped at 1 so the card only shrinks: viewport 600
	 * and background 800 give 0.75, while background 500 gives min(1, 1.2) = 1.
	 */
	private void updateScale() {
		float h = this.F().getCamera().viewportHeight;
		this.scale = Math.min(1.0F, h / this.background.c());
	}

	/**
	 * One entry: the name label followed by a row of the icon loaded from interface/bonus/fileName
	 * and the value label, both labels in the bonus font in black.
	 */
	private static q2.m_2 createItem(String name, String fileName, String value) {
		q2.m_2 layout = new q2.m_2();
		q2.d_2 elements = new q2.d_2();
		q2.e_2 first = new q2.e_2();
		Texture tex = new Texture(Gdx.files.internal("interface/bonus/" + fileName));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		first.w0(new TextureRegionDrawable(new TextureRegion(tex)));
		q2.g_2 main = new q2.g_2(value, new q2.g_2.a_2(Fonts.getBonusFont(), Color.BLACK));
		elements.s0(first);
		elements.s0(main);
		layout.s0(new q2.g_2(name, new q2.g_2.a_2(Fonts.getBonusFont(), Color.BLACK)));
		layout.s0(elements);
		return layout;
	}

	/**
	 * Format is groups separated by '!', each "group#title~value,title~value". For example,
	 * "all1#attack~2,meat~15!dubina2#damage~3" yields two cards. The first is normalised to "all",
	 * uses bonus_funny_all.png and bonus_all_ keys, and shows "+2" and "+15%". The second is
	 * normalised to "dubina" and shows "+3". Empty segments are skipped, so empty input returns
	 * null. A non-empty group without '#', an entry without '~', or a non-integer value throws.
	 */
	static BonusPanel parseBonuses(String bonuses) {
		String[] pairs = bonuses.split("!");

		BonusPanel panel = null;
		BonusPanel first = null;

		for (String pair : pairs) {
			String[] parts = pair.split("#");
			String group = parts[0];
			if (group.length() > 0) {
				if (group.startsWith("all")) {
					group = "all";
				}

				if (group.startsWith("dubina")) {
					group = "dubina";
				}
				FileHandle file = Gdx.files.internal(
						"interface/bonus/"
								+ GameAssets.getFileTexts().get(
										"bonus_title_" + group));
				if (file != null) {
					BonusPanel panel2;
					// The first card becomes the returned head; each later card is hung on the
					// previous card's next, and panel tracks the tail at the end of the loop.
					if (panel != null) {
						panel2 = new BonusPanel();
						panel.next = panel2;
					} else {
						panel2 = new BonusPanel();
						first = panel2;
					}
					Texture tex = new Texture(file);
					tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					panel2.header.w0(new TextureRegionDrawable(new TextureRegion(tex)));
					// The group "all" gets the fixed funny icon; any other group gets
					// bonus_<group>.png.
					tex = new Texture(Gdx.files.internal("interface/bonus/"
							+ (group.compareToIgnoreCase("all") == 0 ? "bonus_funny_all.png"
									: "bonus_" + group + ".png")));
					tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					panel2.icon.w0(new TextureRegionDrawable(new TextureRegion(tex)));
					String[] bonusList = parts[1].split(",");

					String prefix = "bonus_";
					if (group.compareToIgnoreCase("all") == 0) {
						prefix = "bonus_all_";
					}

					for (String bonus : bonusList) {
						parts = bonus.split("~");
						String title = parts[0];
						int value = Integer.parseInt(parts[1]);
						q2.d_2 container;
						q2.m_2 item;
						// Titles are matched case-insensitively. Attack, defence and damage show a
						// plain "+N", and every other title shows "+N%". Meat additionally swaps
						// to the banana icon in mode 3.
						if (title.compareToIgnoreCase("attack") != 0
								&& title.compareToIgnoreCase("defence") != 0
								&& title.compareToIgnoreCase("damage") != 0) {
							if (title.compareToIgnoreCase("meat") == 0) {
								panel2.items
										.s0(createItem(
												panel2.strings.get(prefix
														+ title),
												"icon_"
														+ title
														+ (GameProgress.isMode3() ? "_banana.png"
																: ".png"), "+"
														+ value + "%"));
							} else {
								container = panel2.items;
								item = createItem(panel2.strings.get(prefix
										+ title), "icon_" + title + ".png", "+"
										+ value + "%");
								container.s0(item);
							}
						} else {
							container = panel2.items;
							item = createItem(
									panel2.strings.get(prefix + title), "icon_"
											+ title + ".png", "+" + value);
							container.s0(item);
						}
					}
					panel = panel2;
				}
			}
		}

		return first;
	}

	/**
	 * Fixed card with the stone icon and a single "+20" attack entry.
	 */
	static BonusPanel createHelicopterBonus() {
		BonusPanel panel = new BonusPanel();
		Texture tex = new Texture(Gdx.files.internal("interface/bonus/"
				+ GameAssets.getFileTexts().get("bonus_title_helicopter")));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		panel.header.w0(new TextureRegionDrawable(new TextureRegion(tex)));
		tex = new Texture(Gdx.files.internal("interface/bonus/bonus_stone.png"));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		panel.icon.w0(new TextureRegionDrawable(new TextureRegion(tex)));
		panel.items.s0(createItem(panel.strings.get("bonus_attack"), "icon_attack.png", "+20"));
		return panel;
	}

	/**
	 * Level-up card that shows the current level number in the badge. Each attribute becomes one
	 * entry with a bonus_all_ label. Attack and defence show "+1", heal shows "+10", and anything
	 * else shows "+10%". For example, {"attack","heal","meat"} gives "+1", "+10" and "+10%", the
	 * last with icon_meat_banana.png in mode 3.
	 */
	static BonusPanel createBonusPanel(String[] attributes) {
		BonusPanel panel = new BonusPanel();
		Texture tex = new Texture(Gdx.files.internal("interface/bonus/"
				+ GameAssets.getFileTexts().get("bonus_title_new_level")));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		panel.header.w0(new TextureRegionDrawable(new TextureRegion(tex)));
		tex = new Texture(Gdx.files.internal("interface/bonus/"
				+ (GameProgress.isMode3() ? "bonus_ape_funny_all.png" : "bonus_funny_all.png")));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		panel.icon.w0(new TextureRegionDrawable(new TextureRegion(tex)));
		tex = new Texture(
				Gdx.files.internal("interface/bonus/bonus_new_level_place.png"));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		panel.levelPlace.w0(new TextureRegionDrawable(new TextureRegion(tex)));
		q2.g_2 label = new q2.g_2("", new q2.g_2.a_2(Fonts.getLevelFont(), null));
		label.y0(1);
		label.E0(GameProgress.getLevel() + "");
		panel.levelGroup.s0(label);
		panel.levelGroup.l0(true);
		for (String bonus : attributes) {
			String value = bonus.compareToIgnoreCase("attack") != 0
					&& bonus.compareToIgnoreCase("defence") != 0 ? (bonus.compareToIgnoreCase("heal") == 0 ? "+10"
					: "+10%") : "+1";
			String path = bonus.compareToIgnoreCase("meat") == 0 ? (GameProgress
					.isMode3() ? "icon_meat_banana.png" : "icon_meat.png")
					: "icon_" + bonus + ".png";
			panel.items.s0(createItem(
					panel.strings.get("bonus_all_" + bonus), path, value));
		}
		return panel;
	}

	/**
	 * Fixed card with the healer icon and one entry whose value text is the literal "+ 60-10".
	 */
	static BonusPanel createShamanBonus() {
		BonusPanel panel = new BonusPanel();
		Texture tex = new Texture(Gdx.files.internal("interface/bonus/"
				+ GameAssets.getFileTexts().get("bonus_title_shaman")));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		panel.header.w0(new TextureRegionDrawable(new TextureRegion(tex)));
		tex = new Texture(
				Gdx.files.internal("interface/bonus/bonus_healer.png"));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		panel.icon.w0(new TextureRegionDrawable(new TextureRegion(tex)));
		panel.items.s0(createItem(panel.strings.get("bonus_shaman_heal"), "icon_hp.png", "+ 60-10"));
		return panel;
	}

	@Override
	public float H() {
		return this.background.f();
	}

	@Override
	public void Q0() {
		float width = this.H();
		float height = this.x();
		float contentWidth = this.levelPlace.f() + this.header.f();
		float contentHeight = this.header.c();
		this.background.Z(0.0F, 0.0F, width, height);
		this.background.i();
		this.content.Z((width - contentWidth) / 2.0F, height - contentHeight,
				contentWidth, contentHeight);
		this.content.i();
		if (this.levelGroup.R()) {
			this.levelGroup.Z(0.0F, 0.0F, this.levelPlace.f(),
					this.levelPlace.c());
			this.levelGroup.i();
		}

		this.header.Z(this.levelPlace.f(), 0.0F, this.header.f(),
				this.header.c());
		this.header.i();
		this.titleRow.Z((width - this.titleArea.f()) / 2.0F, height
				- this.titleArea.c() - this.header.c(), this.titleArea.f(),
				this.titleArea.c());
		this.titleRow.i();
		this.items.Z(0.0F, 0.0F, this.titleArea.f(), this.titleArea.c());
		Array<Actor> list = this.items.D0();
		float cx;
		Iterator iterator;
		// A single entry spans the whole strip width. Otherwise each entry gets half the width,
		// and x advances by half per entry: with a strip 400 wide, entries start at 0 and 200.
		// Each entry is centred vertically by (strip height - entry height) / 2. The casts rely on
		// the strip holding only createItem results.
		if (list.size == 1) {
			q2.m_2 child = (q2.m_2) list.get(0);
			((q2.m_2) child).Q0();
			child.Z(0.0F, (this.titleArea.c() - child.x()) / 2.0F,
					this.titleArea.f(), child.x());
			((q2.m_2) child).i();
		} else {
			cx = 0.0F;
			for (iterator = list.iterator(); iterator.hasNext(); cx += this.titleArea.f() / 2.0F) {
				q2.m_2 child = (q2.m_2) iterator.next();
				((q2.m_2) child).Q0();
				child.Z(cx, (this.titleArea.c() - child.x()) / 2.0F,
						this.titleArea.f() / 2.0F, child.x());
				((q2.m_2) child).i();
			}
		}

		this.items.i();
		// The icon is scaled by scale, centred horizontally, and placed at y 0.
		this.icon.Z((width - this.icon.f() * this.scale) / 2.0F, 0.0F,
				this.icon.f() * this.scale, this.icon.c() * this.scale);
		this.icon.i();
	}

	@Override
	public float c() {
		return this.background.c();
	}

	@Override
	public float f() {
		return this.background.f();
	}

	@Override
	public float x() {
		this.updateScale();
		return this.background.c() * this.scale;
	}

}
