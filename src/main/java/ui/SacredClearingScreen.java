/*
 * Lets the player stack idols from a scrollable reel into five pillar columns, and turns what is
 * stacked into stat bonuses. The gesture callbacks touchDown, pan, panStop and tap share state:
 * the dragging flag, activePlacement, activeColumn and extraActTime. Through that state they
 * decide whether a touch scrolls the reel, lifts an idol out of a column, moves the idol being
 * carried, or drops it. After each change, recomputeBonuses refills a static stats object and the
 * bonus bar from the columns' idols. Leaving through switchState first returns any carried idol,
 * then saves. The static applyPillarBonuses rebuilds the same stats from saved prefs without
 * opening the screen.
 */
package ui;

import java.util.Arrays;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.StackableHandle;
import app.ui.ChapterMarker;
import app.ui.StateImageButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import static com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;

public class SacredClearingScreen extends BaseScreen implements EventListener, GestureDetector.GestureListener {
  /**
   * Slot count of each column; the index also names the column's prefs key (prefix + index). The
   * counts sum to 20, so computeBonusTotal yields 100, the highest milestone threshold.
   */
  public static final int[] slotSizes = { 3, 5, 4, 5, 3 };
  /**
   * Bonuses from the "pillar" columns. It is static, so it outlives the screen and can be refilled
   * by applyPillarBonuses as well as by recomputeBonuses.
   */
  public static GameProgress.Stats pillarBonuses = new GameProgress.Stats();
  /**
   * Bonuses from the "pillarn" columns, filled the same way as pillarBonuses.
   */
  public static GameProgress.Stats pillarnBonuses = new GameProgress.Stats();
  /**
   * Background scale set in resize so the background covers both the viewport width and the height
   * above groundY; render multiplies texture sizes by it.
   */
  private float scale3;
  private final SpriteBatch batch = new SpriteBatch();
  private final Animation<TextureRegion> frames;
  private final Texture background;
  private final Texture backgroundMid;
  private final Texture backgroundFar;
  private final Texture treeLeft;
  private final Texture treeRight;
  private final TextureRegion menuLeft;
  private final TextureRegion menuMiddle;
  private final TextureRegion menuRight;
  private final Texture totemStone;
  private final Texture totemShaman;
  private final Texture skull;
  private final StateImageButton exitButton;
  /**
   * Column spacing and slot step are taken from the first idol's texture size, so they assume all
   * idols have that size.
   */
  private final float columnWidth;
  private final float columnHeight;
  private final ItemCarousel reel;
  private final BonusBar bonusBar;
  private final BonusPanel bonusPanel;
  /**
   * Columns in slotSizes order; panStop and touchDown walk them in this order, so the first
   * matching column wins.
   */
  private final Array<PillarColumn> columns = new Array<>(slotSizes.length);
  /**
   * Scratch vector reused for every unproject and project call; its value is only meaningful right
   * after the call that set it.
   */
  private final Vector3 touchPoint = new Vector3();
  private final String mapName;
  /**
   * Square tiles cut from the first row of the ground texture.
   */
  private final TextureRegion[] groundTiles;
  /**
   * Random tile choice per ground position, fixed for the life of the screen; render wraps over it
   * with a modulo.
   */
  private final int[] groundIndices;
  /**
   * Half the ground texture height; resize passes it to the bonus bar as its bottom offset.
   */
  private final float tileSize;
  /**
   * Height of the bottom menu strip; the backgrounds, trees, totems and bar all start at this y.
   */
  private final int groundY;
  private StateImageButton arrowLeft;
  private StateImageButton arrowRight;
  /**
   * Accumulated render time that drives the slot animations.
   */
  private float elapsed;
  /**
   * True only while a touch that began on the reel is being handled by the reel; pan clears it
   * once the reel hands out a dragged idol.
   */
  private boolean dragging;
  private StateImageButton druidMap02Button;
  private StateImageButton druidMap01Button;
  private IdolPanel popup;
  private Music music;
  private HintPanel tutorial;
  private BonusPanel bonusPanelB;
  /**
   * Idol currently carried by the finger; its listener and index say where it goes back if the
   * drop fails.
   */
  private ChapterMarker activePlacement;
  /**
   * Column whose idol was pressed in touchDown, waiting for either a pan (lift it out) or a tap
   * (show its popup).
   */
  private PillarColumn activeColumn;
  /**
   * Index of the pressed idol inside activeColumn; it is set to -1 once pan or tap has used it.
   */
  private int extraActTime;

  public SacredClearingScreen(GameController controller, String mapName) {
    super(controller);
    this.mapName = mapName;
    // The seed comes from the clock, so ground tiles and slot animation phases differ on each
    // visit.
    final RandomXS128 random = new RandomXS128(TimeUtils.millis() + 12345L);
    {
      frames = GameAssets.getEnergyPlace();
      background = GameAssets.loadSharedTexture("game/back01a01.png");
      backgroundMid = GameAssets.loadSharedTexture("game/back03a02.png");
      backgroundFar = GameAssets.loadSharedTexture("game/back03a03.png");
      final Texture ground = GameAssets.loadSharedTexture("game/ground01.png");
      {
        // This local shadows the field: here it is the full texture height, used as the square
        // tile side.
        final int tileSize = ground.getHeight();
        groundTiles = TextureRegion.split(ground, tileSize, tileSize)[0];
        // One tile index per tile across the background width, plus one; e.g. a 1024-wide
        // background and 64-px tiles give 17 entries.
        final int k = background.getWidth() / tileSize + 1;
        groundIndices = new int[k];
        for (int i = 0; i < k; i++) {
          groundIndices[i] = random.nextInt(groundTiles.length);
        }
        // The field keeps half the ground height, not the tile side.
        this.tileSize = ground.getHeight() >> 1;
      }
      treeLeft = new Texture(Gdx.files.internal("interface/sacred_clearing/tree04.png"));
      treeLeft.setFilter(Linear, Linear);
      treeRight = new Texture(Gdx.files.internal("interface/sacred_clearing/tree05.png"));
      treeRight.setFilter(Linear, Linear);
      final Texture menu_back = GameAssets.loadSharedTexture("game/menu/menu_down_back.png");
      {
        // The menu texture holds three equal frames side by side: left cap, stretchable middle,
        // right cap.
        final int frameWidth = menu_back.getWidth() / 3;
        final int frameHeight = menu_back.getHeight();
        menuLeft = new TextureRegion(menu_back, 0 * frameWidth, 0, frameWidth, frameHeight);
        menuMiddle = new TextureRegion(menu_back, 1 * frameWidth, 0, frameWidth, frameHeight);
        menuRight = new TextureRegion(menu_back, 2 * frameWidth, 0, frameWidth, frameHeight);
        // Everything in the scene is drawn above the menu strip, so the strip height becomes the
        // ground baseline.
        groundY = frameHeight;
      }
      totemStone = new Texture(Gdx.files.internal("interface/sacred_clearing/totem_stone.png"));
      totemStone.setFilter(Linear, Linear);
      // The shaman image is picked by the map name currently held in GameProgress, not by the
      // constructor's mapName.
      totemShaman = new Texture(Gdx.files.internal("interface/sacred_clearing/" + GameProgress.getMapName() + "/totem_shaman.png"));
      totemShaman.setFilter(Linear, Linear);
      skull = new Texture(Gdx.files.internal("interface/skull.png"));
      skull.setFilter(Linear, Linear);
      {
        // Arrows scroll the reel; handle() receives their change events because the screen is
        // their listener.
        arrowLeft = StateImageButton.createSingle("interface/controls/arrow_left.png");
        arrowLeft.l(this);
        stage.addActor(arrowLeft);
      }
      {
        arrowRight = StateImageButton.createSingle("interface/controls/arrow_right.png");
        arrowRight.l(this);
        stage.addActor(arrowRight);
      }
      exitButton = StateImageButton.createDouble(
              "interface/controls/exit_icon.png",
              "interface/controls/exit_icon_pressed.png"
      );
      exitButton.l(this);
      stage.addActor(exitButton);
    }
    String columnsPrefix = null;
    // On map02, a button to map01 is offered only if map01's clearing is already unlocked, and
    // visiting map02 unlocks map02.
    if ("map02".compareTo(mapName) == 0) {
      if (GamePrefs.canTeleportToSacredClearing("map01")) {
        druidMap02Button = StateImageButton.createDouble(
                "interface/controls/druid_map02_icon.png",
                "interface/controls/druid_map02_icon_pressed.png"
        );
        druidMap02Button.l(this);
        stage.addActor(druidMap02Button);
      }
      if (!GamePrefs.canTeleportToSacredClearing("map02")) {
        GamePrefs.setCanTeleportToSacredClearing("map02");
      }
      // The map02 columns are saved under "pillarn0".."pillarn4".
      columnsPrefix = "pillarn";
    }
    // Mirror of the map02 case: a button to map02 appears only once map02 is unlocked, and this
    // visit unlocks map01.
    if ("map01".compareTo(mapName) == 0) {
      if (GamePrefs.canTeleportToSacredClearing("map02")) {
        druidMap01Button = StateImageButton.createDouble(
                "interface/controls/druid_map01_icon.png",
                "interface/controls/druid_map01_icon_pressed.png"
        );
        druidMap01Button.l(this);
        stage.addActor(druidMap01Button);
      }
      if (!GamePrefs.canTeleportToSacredClearing("map01")) {
        GamePrefs.setCanTeleportToSacredClearing("map01");
      }
      columnsPrefix = "pillar";
    }
    // Builds an idol from the first config entry only to read its texture size; this needs
    // Idol.allItems() to be non-empty.
    final Texture idolTexture = new Idol((ConfigEntry) Idol.allItems().get(0)).getTexture();
    {
      columnWidth = idolTexture.getWidth();
      columnHeight = idolTexture.getHeight();
    }
    buildColumns(random, columnsPrefix);
    // Reel contents are the drops saved for this map.
    final Array<StackableHandle> drops = GamePrefs.loadDropsWithPrefix(mapName);
    final Array<ItemCarousel.CarouselItem> items = new Array<>();
    // The tutorial runs only in world 1 and only until its completion flag is saved; it adds three
    // idols so the player has something to place.
    final boolean tutorial = !GamePrefs.isSacredClearingTutorial() && GameProgress.getWorld() == 1;
    if (tutorial) {
      drops.add(new Idol(ConfigEntry.findByTypeAndId(32, "idol1_001"), 1));
      drops.add(new Idol(ConfigEntry.findByTypeAndId(32, "idol1_002"), 1));
      drops.add(new Idol(ConfigEntry.findByTypeAndId(32, "idol1_top_001"), 1));
    }
    for (StackableHandle drop : drops) {
      items.add(new ItemCarousel.BuildingItem((Idol) drop, skull, null));
    }
    {
      // Reel items are as tall as the menu texture minus 20 (the same height resize gives the
      // reel), with width scaled by the idol aspect; e.g. a 120-px texture gives 100 px, and an
      // 80x160 idol gives 50 px wide.
      final float heightT = (float) menuMiddle.getTexture().getHeight() - 20;
      reel = new ItemCarousel(
              ItemCarousel.BuildingItem.sortByBuildingOrder(items),
              heightT * columnWidth / columnHeight,
              skull,
              true
      );
      reel.l(this);
    }
    // The hint points from the first draggable reel item to the next free slot of the middle
    // column, the only column panStop accepts during the tutorial.
    if (tutorial) {
      this.tutorial = new HintPanel(
              (ItemCarousel.BuildingItem) reel.pickItemForDrag(),
              columns.get(2).nextSlot(),
              "tutorial_sacred_clearing"
      );
      this.tutorial.setAlignment(16);
      this.tutorial.setScale(0.75f);
    }
    // The bar scale is 100 (5 x 20 slots), matching the last milestone.
    bonusBar = new BonusBar(computeBonusTotal());
    bonusPanel = new BonusPanel(pillarBonuses);
    // A second panel shows the "pillarn" stats, in world 2 only.
    if (GameProgress.getWorld() == 2) {
      bonusPanelB = new BonusPanel(pillarnBonuses);
    }
    // Fills the stats and the bar from the loaded columns before the first frame.
    recomputeBonuses();
    ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(new GestureDetector(this));
    playMusic();
  }

  private int computeBonusTotal() {
    // 5 * (3 + 5 + 4 + 5 + 3) = 100.
    return 5 * Arrays.stream(slotSizes).sum();
  }

  private void showPopup(Idol idol) {
    // Only one popup exists at a time; calls while it is open do nothing.
    if (popup == null) {
      popup = new IdolPanel(idol);
      float popupWidth = popup.f();
      float popupHeight = popup.c();
      // Centered in stage units (scaledWidth/scaledHeight), not world units.
      popup.Z((scaledWidth - popupWidth) / 2f, (scaledHeight - popupHeight) / 2f, popupWidth, popupHeight);
      popup.i();
      stage.addActor(popup);
    }
  }

  /**
   * Draws the bottom menu strip, then the reel. Left cap at 0, middle frames tiled up to one frame
   * short of the right edge with the last one clipped, right cap at the end. E.g. viewport 800 and
   * frame 100: middles at 100..600, right cap at 700.
   */
  private void drawGround(SpriteBatch batch, float panX) {
    float frameWidth = menuMiddle.getRegionWidth();
    float frameHeight = menuMiddle.getRegionHeight();
    float availableWidth = camera.viewportWidth - frameWidth;
    batch.draw(menuLeft, panX, 0);
    for (float x = frameWidth; x < availableWidth; x += frameWidth) {
      float segmentWidth = Math.min(frameWidth, availableWidth - x);
      batch.draw(menuMiddle, panX + x, 0, segmentWidth, frameHeight);
    }
    batch.draw(menuRight, panX + availableWidth, 0);
    reel.drawScrolled(batch, panX, viewport);
  }

  private void switchState(int newState) {
    // The carried idol must go back to its column or the reel before saving, or it would be
    // missing from the saved data.
    releasePlacement();
    saveColumns();
    this.state = newState;
  }

  private void closePopup() {
    if (popup != null) {
      stage.getRoot().removeActor(popup);
      popup = null;
    }
  }

  private void buildColumns(RandomXS128 random, String prefix) {
    // The columns stand half a ground tile plus 3 px above the ground baseline.
    float baseY = (groundTiles[0].getRegionHeight() >> 1) + 3;
    // Offsets of -4, -2, 0, 2 and 4 column widths around the screen center; layout adds the center
    // x.
    float offsetX = -4 * columnWidth;
    for (int i = 0; i < slotSizes.length; i++) {
      String key = prefix + i;
      int count = slotSizes[i];
      Array<Idol> items2 = GamePrefs.loadIdols(key, count);
      // The middle column is raised by one and a half column heights.
      PillarColumn column = new PillarColumn(offsetX, i == 2 ? baseY + columnHeight * 3 / 2 : baseY, key, items2, count, random);
      columns.add(column);
      offsetX += 2 * columnWidth;
    }
  }

  private void playMusic() {
    // Music is created once, set to loop, and reused on later calls.
    if (!GamePrefs.isMusicEnabled()) return;
    try {
      if (music == null) {
        music = Gdx.audio.newMusic(Gdx.files.internal("sounds/sacred_clearing.mp3"));
        music.setLooping(true);
      }
      music.play();
    } catch (Exception ignored) {
    }
  }

  public static void applyPillarBonuses() {
    boolean updated = false;
    // World 1 refreshes only the "pillar" stats and world 2 refreshes both; any other world leaves
    // both untouched.
    switch (GameProgress.getWorld()) {
      case 1:
        updated = accumulateBonuses("pillar", pillarBonuses);
        break;
      case 2:
        updated = accumulateBonuses("pillar", pillarBonuses);
        updated |= accumulateBonuses("pillarn", pillarnBonuses);
        break;
    }
    // Bumps the save version only when saved columns were rewritten.
    if (updated) {
      GamePrefs.saveVersion();
    }
  }

  public static boolean accumulateBonuses(String prefix, GameProgress.Stats dest) {
    // Rebuilds dest from saved prefs only, independent of any open screen.
    dest.reset();
    boolean wasSpecialRemoved = false;
    int placedCount = 0;
    for (int i = 0; i < slotSizes.length; i++) {
      var key = prefix + i;
      var count = slotSizes[i];
      var items2 = GamePrefs.loadIdols(key, count);
      // Walks backwards so removing an index does not shift the ones still to be visited; special
      // idols are removed and do not count.
      for (int k = items2.size - 1; k >= 0; k--) {
        var idol = items2.get(k);
        if (idol.isSpecial()) {
          items2.removeIndex(k);
          wasSpecialRemoved = true;
        }
      }
      for (Idol idol : items2) {
        // placedCount is the sum of idol orders over all columns, the same figure bonusSum gives
        // per column.
        placedCount += idol.getOrder();
        idol.addRewardsTo(dest);
      }
      // Once set, the flag stays true, so every following column is saved again as well.
      if (wasSpecialRemoved) {
        GamePrefs.saveIdolsList(key, items2, count);
      }
    }
    // add milestone bonuses
    for (BonusMilestone milestone : BonusBar.createMilestones(null)) {
      if (milestone.checkReached(placedCount)) {
        milestone.applyBonus(dest);
      }
    }
    return wasSpecialRemoved;
  }

  private void releasePlacement() {
    ChapterMarker placement = this.activePlacement;
    if (placement != null) {
      // The marker's listener (a column, or whatever created a reel marker) reinserts the idol at
      // the index recorded when it was picked up.
      placement.listener.onPlace(placement.chapter, placement.count);
      this.activePlacement = null;
      if (this.tutorial != null) {
        // The hint now points at whatever reel item can be dragged next.
        this.tutorial.setSecondaryTarget((ItemCarousel.BuildingItem) reel.pickItemForDrag());
      }
    }
  }

  private void saveColumns() {
    // Columns and drops are saved only after the tutorial is complete, so the idols the tutorial
    // adds are not saved before then.
    if (GamePrefs.isSacredClearingTutorial()) {
      for (PillarColumn column : columns) {
        GamePrefs.saveIdolsList(column.getKey(), column.getItems(), column.getSlotCount());
      }
      final var items = reel.getItems();
      final var drops = new Array<StackableHandle>();
      for (var cItem : items) {
        final var item = (ItemCarousel.BuildingItem) cItem;
        drops.add(item.getBuilding());
      }
      GamePrefs.saveDropsToMap(drops, mapName);
    }
    GamePrefs.saveVersion();
  }

  private void recomputeBonuses() {
    // World 2 writes into pillarnBonuses and every other world into pillarBonuses, whichever map
    // is shown.
    GameProgress.Stats dest = (GameProgress.getWorld() == 2) ? pillarnBonuses : pillarBonuses;
    dest.reset();
    int count = 0;
    for (var column : this.columns) {
      // The total idol order across all columns sets the bar fill and the milestones.
      count += column.bonusSum();
      column.applyBonuses(dest);
    }
    // setCount also adds the reached milestone bonuses into dest, which was reset above, so they
    // are not counted twice.
    this.bonusBar.setCount(count, dest);
  }

  @Override
  public boolean zoom(float screenX, float screenY) {
    return false;
  }

  @Override
  public boolean pan(float screenX, float screenY, float deltaX, float deltaY) {
    // While a popup is open, pans are not handled here.
    if (popup != null) return false;
    // Unprojecting both the start and the end of this pan step gives the step in world units, used
    // as the drag delta.
    camera.unproject(this.touchPoint.set(screenX, screenY, 0));
    final float prevX = this.touchPoint.x;
    final float prevY = this.touchPoint.y;
    camera.unproject(this.touchPoint.set(screenX + deltaX, screenY + deltaY, 0));
    if (dragging) {
      // The reel keeps scrolling until it decides the drag pulls an item out, then it returns a
      // marker; from then on the marker follows the finger.
      var marker = this.reel.startDrag(this.touchPoint.x, this.touchPoint.y, this.touchPoint.x - prevX, this.touchPoint.y - prevY);
      if (marker != null) {
        if (this.tutorial != null) {
          this.tutorial.hideArrow();
        }
        this.dragging = false;
        this.activePlacement = marker;
      }
    } else {
      if (this.activePlacement != null) {
        this.activePlacement.setPosition(this.touchPoint.x, this.touchPoint.y, this.touchPoint.x - prevX, this.touchPoint.y - prevY);
      } else if (activeColumn != null) {
        // The first pan after pressing a column idol lifts it out; the index is then spent so tap
        // cannot reuse it.
        this.activePlacement = activeColumn.takeItem(this.extraActTime, this.touchPoint.x, this.touchPoint.y);
        this.extraActTime = -1;
        this.activeColumn = null;
      }
    }
    return true;
  }

  @Override
  public boolean panStop(float screenX, float screenY, int pointer, int button) {
    // While a popup is open, pan ends are not handled here.
    if (popup != null) return false;
    // A pan that was scrolling the reel only ends the reel's touch.
    if (dragging) {
      reel.resetTouch(pointer);
    } else if (this.activePlacement != null) {
      // Dropping back on the reel is tried first; only if the reel refuses are the columns tried.
      if (this.reel.acceptDroppedItem(this.activePlacement)) {
        this.activePlacement = null;
        if (this.tutorial != null) {
          this.tutorial.setSecondaryTarget((ItemCarousel.BuildingItem) this.reel.pickItemForDrag());
        }
        recomputeBonuses();
        return true;
      }
      for (PillarColumn pillarColumn : this.columns) {
        // During the tutorial, only the middle column ("pillar2") accepts drops.
        if (this.tutorial != null && pillarColumn.getKey().compareTo("pillar2") != 0) continue;
        if (pillarColumn.tryInsert(this.activePlacement)) {
          this.activePlacement = null;
          recomputeBonuses();
          // The first successful column drop ends the tutorial: the hint is dropped, the reel is
          // unlocked and the completion flag is saved.
          if (this.tutorial != null) {
            this.tutorial = null;
            this.reel.unlock();
            GamePrefs.setSacredClearingTutorial();
          }
          return true;
        }
      }
      // No target took the idol, so it returns to where it came from.
      releasePlacement();
    }
    return true;
  }

  @Override
  public void clearStage() {
    // Disposes the music and the textures this screen created with new Texture; textures from
    // GameAssets.loadSharedTexture are not disposed here.
    if (this.music != null) {
      this.music.dispose();
      this.music = null;
    }
    batch.dispose();
    treeLeft.dispose();
    treeRight.dispose();
    totemStone.dispose();
    totemShaman.dispose();
    skull.dispose();
    bonusBar.dispose();
    super.clearStage();
  }

  @Override
  protected boolean canGoBack() {
    // Back closes an open popup first; otherwise it leaves to state 7 as the exit button does. It
    // always reports the back press as handled.
    if (popup != null) {
      closePopup();
    } else {
      this.switchState(7);
    }
    return true;
  }

  @Override
  public void render(float delta) {
    this.elapsed += delta;
    // update camera
    camera.update();
    // World x of the viewport's left edge, the pan offset for everything drawn below.
    final float left = camera.position.x - camera.viewportWidth / 2f;
    Fonts.setCamera(camera);

    {
      batch.setProjectionMatrix(camera.combined);
      batch.begin();
      {
        float width = background.getWidth();
        float height = background.getHeight();
        // The background layers are drawn from the ground baseline, all with the width of the
        // first background and scaled by scale3.
        batch.draw(background, left, groundY, width * scale3, height * scale3);
        batch.draw(backgroundMid, left, groundY, width * scale3, backgroundMid.getHeight() * scale3);
        batch.draw(backgroundFar, left, groundY, width * scale3, backgroundFar.getHeight() * scale3);
      }
      // The trees fill the height above the ground at both screen edges, with their width kept in
      // aspect.
      float treeHeight = camera.viewportHeight - groundY;
      float wLeft = treeLeft.getWidth() * treeHeight / treeLeft.getHeight();
      batch.draw(treeLeft, left, groundY, wLeft, treeHeight);
      float wRight = treeRight.getWidth() * treeHeight / (float) treeRight.getHeight();
      batch.draw(treeRight, left + camera.viewportWidth - wRight, groundY, wRight, treeHeight);
      bonusBar.drawBack(batch, left);
      // The panels hang from the top of the view; the second one sits its height plus 20 below the
      // first.
      bonusPanel.draw(batch, camera, -10);
      if (this.bonusPanelB != null) {
        // draw 2nd panel
        bonusPanelB.draw(batch, camera, -bonusPanel.getHeight() - 20);
      }
      // Draw order is back to front: totem stone, columns, ground tiles, bar, shaman, menu strip
      // with reel, hint, and finally the carried idol, so it stays on top.
      batch.draw(this.totemStone, left + (camera.viewportWidth - totemStone.getWidth()) / 2f, groundY);
      for (PillarColumn column : columns) {
        column.draw(batch);
      }
      // Tiles are square, so the region height serves as the tile width.
      final int tileWidth = groundTiles[groundIndices[0]].getRegionHeight();
      // Enough tiles to cover the viewport plus one; e.g. 800 wide with 64-px tiles gives 13 tiles
      // covering 832 px.
      final int n = ((int) camera.viewportWidth + tileWidth) / tileWidth;
      for (int i = 0; i < n; i++) {
        batch.draw(groundTiles[groundIndices[i % groundIndices.length]], left + i * tileWidth, groundY);
      }
      bonusBar.draw(batch, left);
      batch.draw(this.totemShaman, left + (camera.viewportWidth - totemShaman.getWidth()) / 2f, groundY);
      drawGround(batch, left);
      if (this.tutorial != null) {
        this.tutorial.update(delta);
        this.tutorial.draw(batch, camera, 1);
      }
      if (this.activePlacement != null) {
        this.activePlacement.draw(batch);
      }
      batch.end();
    }
    // The reel's update and the scene2d stage (buttons, popup) run after the batch has ended.
    this.reel.k(delta);
    this.stage.act(delta);
    this.stage.draw();
  }

  @Override
  public boolean tap(float screenX, float screenY, int count, int button) {
    // A tap during a reel touch goes to the reel, with x relative to the reel's left edge.
    if (this.dragging) {
      camera.unproject(this.touchPoint.set(screenX, screenY, 0));
      return this.reel.handleTap(this.touchPoint.x - this.reel.getX(), this.touchPoint.y);
    }
    // Priority: close the popup, else return the carried idol, else show the popup for the pressed
    // column idol; otherwise the tap is not handled.
    if (popup != null) {
      closePopup();
    } else if (activePlacement != null) {
      releasePlacement();
    } else if (activeColumn != null) {
      showPopup(activeColumn.getItem(this.extraActTime));
      this.extraActTime = -1;
      this.activeColumn = null;
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
    // The camera is centered so the world x range starts at 0.
    camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, camera.position.z);
    camera.update();
    {
      float w = background.getWidth();
      float h = background.getHeight();
      // The larger ratio ensures the background covers both dimensions; e.g. viewport 1280x720,
      // groundY 120, background 1024x512 gives max(1.25, 600/512 = 1.17) = 1.25.
      scale3 = Math.max(this.camera.viewportWidth / w, (camera.viewportHeight - groundY) / h);
    }
    if (popup != null) {
      float popupWidth = popup.f();
      float popupHeight = popup.c();
      popup.Z((scaledWidth - popupWidth) / 2f, (scaledHeight - popupHeight) / 2f, popupWidth, popupHeight);
      popup.i();
    }
    // Buttons stack down from the top-right corner with 10-px margins.
    float top = scaledHeight - exitButton.c() - 10;
    exitButton.f0(scaledWidth - exitButton.f() - 10, top);
    if (druidMap02Button != null) {
      // top is lowered only when the map02 button exists, so the map01 button sits directly under
      // the exit button when it is alone.
      top -= druidMap02Button.c() + 10;
      druidMap02Button.f0(scaledWidth - druidMap02Button.f() - 10, top);
    }
    if (druidMap01Button != null) {
      druidMap01Button.f0(scaledWidth - druidMap01Button.f() - 10, top - (druidMap01Button.c() + 10));
    }
    for (PillarColumn column : this.columns) {
      // Each column's offsets are applied around the view center and the ground baseline.
      column.layout(camera.viewportWidth / 2f, groundY);
    }
    // The bar spans from the ground baseline to the top of the view.
    bonusBar.setBounds(groundY, camera.viewportHeight - groundY, tileSize);
    float menuTextureHeight = menuMiddle.getTexture().getHeight();
    // The reel takes the width left after both arrows and 40 px of margins, and is centered.
    float carouselWidth = camera.viewportWidth - 40 - arrowLeft.f() - arrowRight.f();
    reel.Z((camera.viewportWidth - carouselWidth) / 2f, 10, carouselWidth, menuTextureHeight - 20);
    {
      // Projecting the menu height through the world camera and through the stage camera converts
      // it into stage units: y = worldPixels * height / stagePixels. The arrows are then centered
      // vertically in the strip.
      camera.project(this.touchPoint.set(0, menuTextureHeight, 0));
      float edgeY = this.touchPoint.y;
      stage.getCamera().project(this.touchPoint.set(0, menuTextureHeight, 0));
      float y = edgeY * menuTextureHeight / this.touchPoint.y;
      arrowLeft.f0(10, (y - arrowLeft.c()) / 2f);
      arrowLeft.i();
      arrowRight.f0(scaledWidth - arrowRight.f() - 10, (y - arrowRight.c()) / 2f);
      arrowRight.i();
    }
  }

  @Override
  public boolean fling(float velocityX, float velocityY, int button) {
    // Flings only matter while the reel is being touched.
    return dragging && this.reel.handleFling(velocityX, velocityY);
  }

  @Override
  public boolean handle(Event event) {
    final Actor actor = event.getTarget();
    if (event instanceof ChangeListener.ChangeEvent) {
      // State 7 is the exit target, shared with canGoBack.
      if (actor == exitButton) {
        this.switchState(7);
        return true;
      } else if (actor == arrowLeft) {
        this.reel.scrollPrevious();
        return true;
      } else if (actor == arrowRight) {
        this.reel.scrollNext();
        return true;
      } else if (this.druidMap02Button != null && actor == this.druidMap02Button) {
        // Each map button switches GameProgress to the other map before changing to that map's
        // state.
        GameProgress.setMapName("map01");
        this.switchState(9);
        return true;
      } else if (this.druidMap01Button != null && actor == this.druidMap01Button) {
        GameProgress.setMapName("map02");
        this.switchState(10);
        return true;
      }
    } else if (event instanceof ItemCarousel.ScrollEdgeEvent) {
      if (actor == this.reel) {
        final var scEvent = (ItemCarousel.ScrollEdgeEvent) event;
        arrowLeft.l0(scEvent.leftAvailable);
        arrowRight.l0(scEvent.rightAvailable);
        return true;
      }
    } else if (event instanceof ItemCarousel.ItemSelectedEvent) {
      if (actor == this.reel) {
        final var selEvent = (ItemCarousel.ItemSelectedEvent) event;
        showPopup(((ItemCarousel.BuildingItem) selEvent.item).getBuilding());
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
    return false;
  }

  @Override
  public boolean touchDown(float x, float y, int pointer, int button) {
    // Cleared on every touch, so only a touch that starts on the reel turns on reel dragging.
    this.dragging = false;
    // The popup swallows touches until a tap closes it.
    if (popup != null) {
      return true;
    } else if (this.activePlacement == null) {
      camera.unproject(this.touchPoint.set(x, y, 0));
      // The reel gets first claim on the touch.
      if (this.reel.beginTouch(this.touchPoint.x, this.touchPoint.y, pointer)) {
        this.dragging = true;
        return true;
      }
      // During the tutorial, column idols cannot be picked up.
      if (this.tutorial == null) {
        int r;
        for (PillarColumn pillarColumn : columns) {
          r = pillarColumn.indexAt(this.touchPoint.x, this.touchPoint.y);
          if (r != -1) {
            activeColumn = pillarColumn;
            // Only records the pressed idol; pan or tap decides later what happens to it.
            extraActTime = r;
            return true;
          }
        }
      }
    }
    return false;
  }

  @Override
  public boolean longPress(float x, float y) {
    return false;
  }

  @Override
  public void pinchStop() {
  }

  // -------------------------------------------------------------------------------------------------------------- //
  public interface PlacementListener {
    /**
     * Receives an idol and the index to put it back at; releasePlacement calls this through the
     * marker's listener.
     */
    void onPlace(ItemCarousel.BuildingItem item, int count);
  }

  /**
   * A bar milestone: once the total idol order reaches threshold, the stat named by kind gets a
   * fixed bonus. icon is the marker line drawn at the threshold height, leftAlign picks its side,
   * and the active and inactive icons are loaded lazily.
   */
  private static class BonusMilestone {
    private final String kind;
    private final int threshold;
    private final Texture icon;
    private final boolean leftAlign;
    private Texture activeIcon;
    private Texture inactiveIcon;
    private boolean reached;

    BonusMilestone(String kind, int threshold, Texture icon, boolean leftAlign) {
      this.kind = kind;
      this.threshold = threshold;
      this.icon = icon;
      this.leftAlign = leftAlign;
    }

    void applyBonus(GameProgress.Stats dest) {
      // attack and def add 1, life and meat add 10; any other kind adds nothing.
      switch (kind) {
        case "attack":
          dest.attack += 1;
          break;
        case "def":
          dest.defence += 1;
          break;
        case "life":
          dest.hp += 10;
          break;
        case "meat":
          dest.meat += 10;
          break;
      }
    }

    void draw(SpriteBatch batch, float minX, float maxX, float startY, float lineHeight) {
      final Texture texture;
      if (reached) {
        texture = activeIcon;
      } else {
        texture = inactiveIcon;
      }
      // line marker
      float y = startY + threshold * lineHeight - (this.icon.getHeight() >> 1);
      // With leftAlign the marker ends at maxX; otherwise it starts at minX.
      batch.draw(this.icon, leftAlign ? maxX - this.icon.getWidth() : minX, y);
      // bonus icon
      float x = (minX + maxX + (leftAlign ? -icon.getWidth() : icon.getWidth()) - texture.getWidth()) / 2f;
      batch.draw(texture, x, y + icon.getHeight() + 1);
    }

    private void dispose() {
      // Null checks are needed because only icons for states that were reached get loaded.
      if (activeIcon != null) activeIcon.dispose();
      if (inactiveIcon != null) inactiveIcon.dispose();
    }

    boolean checkReached(int count) {
      // Also stores the result, which draw and loadIcons read.
      reached = count >= threshold;
      return reached;
    }

    /**
     * Loads only the icon for the current state, once; each state's texture is created at most
     * once.
     */
    void loadIcons() {
      final Texture texture;
      if (reached) {
        if (this.activeIcon != null) {
          return;
        }
        this.activeIcon = texture = new Texture(Gdx.files.internal("interface/sacred_clearing/icon_" + this.kind + "_active.png"));
      } else {
        if (this.inactiveIcon != null) {
          return;
        }
        this.inactiveIcon = texture = new Texture(Gdx.files.internal("interface/sacred_clearing/icon_" + this.kind + "_inactive.png"));
      }
      texture.setFilter(Linear, Linear);
    }
  }

  private static class BonusBar {
    final Array<BonusMilestone> milestones;
    private final Texture barTexture;
    private final NinePatch barRegion;
    private final Texture backTexture;
    private final Texture contentTexture;
    private final Texture lineTexture;
    private final Texture placeTexture;
    /**
     * Label that shows the current total order inside the place badge.
     */
    private final q2.g_2 countLabel;
    /**
     * Total order that fills the bar completely (100).
     */
    private final int maxCount;
    private float x;
    private float y;
    private float height;
    private float bottomOffset;
    private int count;

    BonusBar(int maxCount) {
      this.maxCount = maxCount;
      barTexture = new Texture(Gdx.files.internal("interface/sacred_clearing/bar.png"));
      barTexture.setFilter(Linear, Linear);
      // The bar stretches vertically only: top and bottom borders are a third of its height each,
      // with no side borders.
      barRegion = new NinePatch(barTexture, 0, 0, barTexture.getHeight() / 3, barTexture.getHeight() / 3);
      backTexture = new Texture(Gdx.files.internal("interface/sacred_clearing/bar_back.png"));
      backTexture.setFilter(Linear, Linear);
      contentTexture = new Texture(Gdx.files.internal("interface/sacred_clearing/bar_content.png"));
      contentTexture.setFilter(Linear, Linear);
      lineTexture = new Texture(Gdx.files.internal("interface/sacred_clearing/bar_line.png"));
      lineTexture.setFilter(Linear, Linear);
      placeTexture = new Texture(Gdx.files.internal("interface/village/v_place_cifir.png"));
      placeTexture.setFilter(Linear, Linear);
      countLabel = new q2.g_2("", new q2.g_2.a_2(Fonts.getDefaultFont(), Color.WHITE));
      countLabel.y0(1);
      countLabel.C0(1.1f);
      milestones = createMilestones(lineTexture);
    }

    /**
     * Thresholds grow from 2 to 100, kinds cycle attack, def, life, meat, and the markers
     * alternate sides. The method is static so accumulateBonuses can use it without textures.
     */
    static Array<BonusMilestone> createMilestones(Texture lineTexture) {
      final var milestones = new Array<BonusMilestone>();
      milestones.add(new BonusMilestone("attack", 2, lineTexture, true));
      milestones.add(new BonusMilestone("def", 5, lineTexture, false));
      milestones.add(new BonusMilestone("life", 9, lineTexture, true));
      milestones.add(new BonusMilestone("meat", 14, lineTexture, false));
      milestones.add(new BonusMilestone("attack", 20, lineTexture, true));
      milestones.add(new BonusMilestone("def", 27, lineTexture, false));
      milestones.add(new BonusMilestone("life", 35, lineTexture, true));
      milestones.add(new BonusMilestone("meat", 44, lineTexture, false));
      milestones.add(new BonusMilestone("attack", 55, lineTexture, true));
      milestones.add(new BonusMilestone("def", 68, lineTexture, false));
      milestones.add(new BonusMilestone("life", 83, lineTexture, true));
      milestones.add(new BonusMilestone("meat", 100, lineTexture, false));
      return milestones;
    }

    void draw(SpriteBatch batch, float panX) {
      // The bar is centered horizontally within the back image, whose width follows the bar height
      // at the back texture's aspect.
      float bodyWidth = height * backTexture.getWidth() / backTexture.getHeight();
      float xLeft = x + panX + (bodyWidth - barTexture.getWidth()) / 2f;
      float yBottom = y + bottomOffset;
      float w = barTexture.getWidth();
      // The bar height leaves room above it for the place badge.
      float h = height - bottomOffset - placeTexture.getHeight();
      barRegion.draw(batch, xLeft, yBottom, w, h);
      float w2 = contentTexture.getWidth();
      float h2 = contentTexture.getHeight();
      float cy = (barTexture.getHeight() - h2) / 2f;
      // Fill area height is the bar height minus the bar's vertical padding around the content
      // texture.
      float h3 = h - (barTexture.getHeight() - h2);
      float x2 = (w - w2) / 2f + xLeft;
      float y2 = yBottom + cy;
      // Fill height is proportional to count; e.g. a fill area of 400 with count 25 of 100 gives
      // 100 px.
      batch.draw(contentTexture, x2, y2, w2, h3 * count / maxCount);
      float wPlace = placeTexture.getWidth();
      float hPlace = placeTexture.getHeight();
      float xPlace = xLeft + (w - wPlace) / 2f;
      // The badge sits above the full fill area plus one marker-line height.
      float yPlace = y2 + h3 + lineTexture.getHeight();
      batch.draw(placeTexture, xPlace, yPlace, wPlace, hPlace);
      countLabel.Z(xPlace, yPlace, wPlace, hPlace);
      countLabel.draw(batch, 1);
      final float offset = 2;
      float minX = x2 - offset;
      float maxX = x2 + w2 + offset;
      // One unit of order in pixels, so milestone markers sit at their threshold's fill height.
      float lineHeight = h3 / maxCount;
      for (BonusMilestone milestone : milestones) {
        milestone.draw(batch, minX, maxX, y2, lineHeight);
      }
    }

    private void dispose() {
      barTexture.dispose();
      backTexture.dispose();
      contentTexture.dispose();
      lineTexture.dispose();
      placeTexture.dispose();
      for (BonusMilestone milestone : milestones) {
        milestone.dispose();
      }
    }

    void drawBack(SpriteBatch batch, float panX) {
      float w2 = height * backTexture.getWidth() / backTexture.getHeight();
      batch.draw(backTexture, x + panX, y, w2, height);
    }

    void setBounds(float y, float height, float bottomOffset) {
      // x is always 0; horizontal placement comes only from panX in the draw calls.
      this.x = 0;
      this.y = y;
      this.height = height;
      this.bottomOffset = bottomOffset;
    }

    /**
     * Updates the fill and label, applies every reached milestone bonus into dest, and loads the
     * icon matching each milestone's new state.
     */
    void setCount(int count, GameProgress.Stats dest) {
      this.count = count;
      countLabel.E0("" + count);
      for (BonusMilestone milestone : milestones) {
        if (milestone.checkReached(count)) {
          milestone.applyBonus(dest);
        }
        milestone.loadIcons();
      }
    }
  }

  /**
   * Shows four stat values (meat, health, attack, defence) as icons with text. It holds the stats
   * object itself, so each draw shows its current values.
   */
  private static class BonusPanel {
    private final GameProgress.Stats stats;
    private final Texture placeIcon;
    private final Texture attackIcon;
    private final Texture protectionIcon;
    private final Texture healthIcon;
    private final Texture meatIcon;
    private final BitmapFont font;

    BonusPanel(GameProgress.Stats stats) {
      this.stats = stats;
      placeIcon = GameAssets.loadSharedTexture("interface/bonus_place.png");
      placeIcon.setFilter(Linear, Linear);
      attackIcon = GameAssets.loadSharedTexture("interface/bonus_attack.png");
      attackIcon.setFilter(Linear, Linear);
      protectionIcon = GameAssets.loadSharedTexture("interface/bonus_protection.png");
      protectionIcon.setFilter(Linear, Linear);
      healthIcon = GameAssets.loadSharedTexture("interface/bonus_health.png");
      healthIcon.setFilter(Linear, Linear);
      meatIcon = GameAssets.loadSharedTexture("interface/bonus_meat.png");
      meatIcon.setFilter(Linear, Linear);
      this.font = Fonts.getTextFont();
    }

    private float drawIcon(SpriteBatch batch, Texture texture, String count, float x, float y, float dy) {
      // A backdrop is drawn, then the stat icon on the same spot; the text starts at half the sum
      // of the backdrop and attack icon widths.
      batch.draw(placeIcon, x, y);
      batch.draw(texture, x, y);
      final float halfIconWidth = (placeIcon.getWidth() + attackIcon.getWidth()) >> 1;
      font.draw(batch, count, x + halfIconWidth, y + dy, 0, 1, false);
      // Returns the x just past this backdrop, for chaining icons.
      return x + placeIcon.getWidth();
    }

    public void draw(SpriteBatch batch, Camera camera, float dy) {
      // Four backdrops plus 30 px for three 10-px gaps, centered on the camera.
      final float width = 4 * this.placeIcon.getWidth() + 30;
      final float height = this.placeIcon.getHeight();
      final float x = camera.position.x - width / 2;
      // dy moves the panel down from the top of the view when negative.
      final float y = camera.position.y + camera.viewportHeight / 2 + dy - height;
      // Vertical offset that centers the text on the icon from the font's cap height and descent.
      final float textY = (this.placeIcon.getHeight() >> 1) + this.font.getCapHeight() / 2 + this.font.getDescent() + .5f;
      float curX = x;
      // Meat and health are shown as percentages, while attack and defence are shown as plain
      // values.
      curX = 10 + drawIcon(batch, this.meatIcon, "+" + this.stats.meat + "%", curX, y, textY);
      curX = 10 + drawIcon(batch, this.healthIcon, "+" + this.stats.hp + "%", curX, y, textY);
      curX = 10 + drawIcon(batch, this.attackIcon, "+" + this.stats.attack, curX, y, textY);
      drawIcon(batch, this.protectionIcon, "+" + this.stats.defence, curX, y, textY);
    }

    public float getHeight() {
      return this.placeIcon.getHeight();
    }
  }

  /**
   * A pillar of idols stacked bottom to top. Its prefs key, slot count and offsets from the view
   * center and ground are fixed at construction; layout sets x and y. As a PlacementListener it
   * takes back idols that were lifted from it.
   */
  private class PillarColumn implements PlacementListener {
    String key;
    int      slotCount;
    Array<Idol> items;
    float    x;
    float    y;
    float    offsetX;
    float    offsetY;
    ColumnSlot[] slots;

    PillarColumn(float offsetX, float offsetY, String key, Array<Idol> items, int slotCount, RandomXS128 random) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.key = key;
      this.slotCount = slotCount;
      this.items = items;
      final var period = frames.getAnimationDuration();
      this.slots = new ColumnSlot[slotCount];
      for (int i = 0; i < this.slotCount; i++) {
        // Each slot starts at a random point of the animation, so slots do not pulse in step.
        this.slots[i] = new ColumnSlot(random.nextFloat() * period);
      }
    }

    void applyBonuses(GameProgress.Stats dest) {
      for (Idol idol : items) {
        idol.addRewardsTo(dest);
      }
    }

    boolean tryInsert(ChapterMarker marker) {
      // A last idol whose key contains "top" caps the column.
      final boolean topSlot = items.size > 0 && items.get(items.size - 1).getKey().contains("top");
      if (topSlot && marker.isAvailable()) {
        return false;
      }
      float accV = this.y;
      final int len = this.items.size;
      // A full column refuses any drop.
      if (len < 0 || len >= this.slotCount) return false;
      float lx = marker.getX();
      float ly = marker.getY();
      Idol building = marker.chapter.getBuilding();
      // intersection check
      Texture texture;
      // Walks the stack, accumulating heights; e.g. y=100 with two 60-px idols gives bands 100-160
      // and 160-220, and an append band from 220. A hit inside a band inserts the idol there,
      // pushing the upper ones up; this happens only when marker.isAvailable() is false.
      for (int i = 0; i < items.size; i++) {
        texture = this.items.get(i).getTexture();
        if (!marker.isAvailable()) {
          if (lx > this.x - (texture.getWidth() >> 1) && lx < this.x + (texture.getWidth() >> 1)) {
            if (ly >= accV && ly < accV + texture.getHeight()) {
              this.items.insert(i, building);
              return true;
            }
          }
        }
        accV += texture.getHeight();
      }
      // attach after last item
      if (!topSlot) {
        texture = building.getTexture();
        if (lx > this.x - (texture.getWidth() >> 1) && lx < this.x + (texture.getWidth() >> 1)) {
          if (ly >= accV && ly < accV + texture.getHeight()) {
            this.items.add(building);
            return true;
          }
        }
      }
      return false;
    }

    void draw(SpriteBatch batch) {
      float accV;
      final boolean active = activePlacement != null;
      // slots
      for (int i = 0; i < this.slotCount; i++) {
        // Slot animations are drawn first, behind the idols.
        this.slots[i].drawAt(batch, 0);
      }
      // items
      if (items.size > 0) {
        accV = this.y;
        // While an idol is carried, skulls show each idol's order, centered on it. The bottom
        // idol's skulls are raised half a skull height except on 4-slot columns.
        float skullY = slotCount != 4 ? skull.getHeight() >> 1 : 0;
        for (int i = 0; i < items.size; i++) {
          final Idol building = this.items.get(i);
          final Texture texture = building.getTexture();
          batch.draw(texture, this.x - (texture.getWidth() >> 1), accV);
          if (active) {
            final float skullWidth  = skull.getWidth();
            final int   skullCount  = building.getOrder();
            float       skullX      = this.x - skullCount * skullWidth / 2;
            for (int k = 0; k < skullCount; k++, skullX += skullWidth) {
              batch.draw(skull, skullX, accV + skullY);
            }
          }
          accV += texture.getHeight();
          skullY = 0;
        }
      }
    }

    // returns slot corresponding to next item to add to the column
    ColumnSlot nextSlot() {
      // When the column is full, slot 0 is returned.
      return this.slots[this.items.size < this.slotCount ? this.items.size : 0];
    }

    @Override
    public void onPlace(ItemCarousel.BuildingItem chapter, int count) {
      // Puts the idol back at its original index.
      this.items.insert(count, chapter.getBuilding());
    }

    Idol getItem(int index) {
      // Out-of-range indices, including -1, return null.
      if (index < 0 || index >= items.size) return null;
      return items.get(index);
    }

    int bonusSum() {
      var total = 0;
      for (var item : items) {
        total += item.getOrder();
      }
      return total;
    }

    Array<Idol> getItems() {
      return items;
    }

    int getSlotCount() {
      return slotCount;
    }

    String getKey() {
      return key;
    }

    void layout(float x, float y) {
      this.x = x + this.offsetX;
      this.y = y + this.offsetY;
      // Slots start half a column height above the base, one per column height.
      float y2 = this.y + columnHeight / 2;
      for (int i = 0; i < this.slotCount; i++) {
        this.slots[i].setPosition(this.x, y2);
        y2 += columnHeight;
      }
    }

    /**
     * Returns the index of the idol whose area strictly contains the point, or -1; points on an
     * edge miss.
     */
    int indexAt(float x, float y) {
      if (this.items.size > 0) {
        float accV = this.y;
        for (int i = 0; i < items.size; i++) {
          final Texture texture = this.items.get(i).getTexture();
          if (x > this.x - (texture.getWidth() >> 1) && x < this.x + (texture.getWidth() >> 1)) {
            if (y > accV && y < accV + texture.getHeight()) {
              return i;
            }
          }
          accV += texture.getHeight();
        }
      }
      return -1;
    }

    /**
     * The idol is removed immediately; the marker remembers this column and index, so
     * releasePlacement can reinsert it at the same place.
     */
    ChapterMarker takeItem(int i, float x, float y) {
      if (i < 0 || i >= this.items.size) return null;
      final Idol building = items.get(i);
      items.removeIndex(i);
      final ItemCarousel.BuildingItem item = new ItemCarousel.BuildingItem(building, skull, null);
      return new ChapterMarker(item, x, y, this, i, skull);
    }

    /**
     * An animated empty slot that can serve as a hint target; it reports the first frame's size as
     * its size and never claims to contain a point.
     */
    class ColumnSlot implements HintPanel.Target {
      final Vector2 basePosition;
      float offset;
      Vector2 position = new Vector2();

      ColumnSlot(float offset) {
        this.offset = offset;
        TextureRegion frame = frames.getKeyFrame(0);
        this.basePosition = new Vector2(frame.getRegionWidth(), frame.getRegionHeight());
      }

      void setPosition(float x, float y) {
        this.position.set(x, y);
      }

      @Override
      public boolean contains2(float x, float y, int a, int b) {
        return false;
      }

      @Override
      public Vector2 getAnchor() {
        return position;
      }

      @Override
      public void drawAt(Batch batch, float delta) {
        // The frame follows the shared elapsed time plus this slot's phase; the cast requires the
        // animation frames to be DrawableRegion instances.
        var frame = (GameAssets.DrawableRegion) frames.getKeyFrame(elapsed + offset);
        frame.drawSpriteMirrored(batch, position.x, position.y, false);
      }

      @Override
      public Vector2 getSize() {
        return this.basePosition;
      }
    }
  }
}
