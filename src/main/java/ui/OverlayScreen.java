/*
 * Base screen that shows the player's resource stacks and puts modal windows on top of them: an
 * upgrade dialog, an item carousel panel, a trade panel, and two helicopter panels. The stacks in
 * entities are loaded once from GamePrefs and drawn by the renderer in world space, and the
 * scene2d stage is drawn over them. A GestureDetector added to the shared InputMultiplexer sends
 * taps, touches and pans here, while stage actors report back through handle(). Each window is
 * opened by creating it and adding it to the stage, and closed by removing it and nulling its
 * field; canAct() blocks the subclass tap hooks while any trade-related window is open. Trade and
 * upgrade events change the counts in entities and write the same change to GamePrefs.
 */
package ui;

import app.ui.HelikType;
import app.ui.StateImageButton;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import java.util.Locale;
import ui.HelicopterPanel2.HelicopterSelectEvent;
import ui.ItemCarousel.BuildingItem;
import ui.ItemCarousel.CarouselItem;
import ui.ItemCarousel.ItemSelectedEvent;
import ui.ItemCarousel.ResourceItem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

/**
 * Subclasses supply the scene height, extra layout, world-tap handling and what happens after a
 * trade panel closes. handle() only acts on events whose target is an actor this screen currently
 * holds in one of its fields.
 */
public abstract class OverlayScreen extends BaseScreen implements EventListener, GestureDetector.GestureListener {
    /**
     * The same array is handed to the renderer, the upgrade dialog and the trade panels, so a
     * count changed here is seen by all of them without reloading.
     */
    protected final Array<StackableHandle> entities;
    protected final DropListRenderer renderer;
    /**
     * Created for each screen and disposed in clearStage().
     */
    protected final SpriteBatch spriteBatch = new SpriteBatch();
    protected final Texture background;
    protected final Texture placeTexture;
    private final StateImageButton exitButton;
    /**
     * Scratch vector reused by every unproject call, so its x and y are only meaningful right
     * after the call that set them.
     */
    private final Vector3 touchPoint = new Vector3();
    /**
     * When non-null, this hint is drawn instead of the tutorial. openDialog() sets it, and
     * closeDialog(true) or closeOverlayPanel(true) clear it.
     */
    protected HintPanel overlay;
    protected HintPanel tutorial;
    protected StateImageButton toolButton;
    protected ItemUpgradeDialog dialog;
    protected ResourceTradeWindow overlayPanel;
    /**
     * The open trade panel, if any. While it is set, canAct() is false and back closes it first.
     */
    private ResourceTradeWindow.TradePanel activePanel;
    /**
     * The carousel item that opened the current trade panel. Both sell events reset it to null;
     * the create and buy events leave it as is.
     */
    protected CarouselItem pendingTarget;
    /**
     * The helicopter list and the single-helicopter bar take turns: an event from one closes it
     * and opens the other.
     */
    private HelicopterPanel2 sidebar;
    private HelicopterPanel bottomBar;
    private Music ambientSound;

    /**
     * super(game) must run first because the stage and camera used below come from the base class.
     */
    public OverlayScreen(GameController game, String[] dropNames) {
        super(game);

        // Stack counts are read from preferences once, here; after that this array is kept up to
        // date in memory.
        this.entities = GamePrefs.loadDrops(dropNames);
        this.renderer = new DropListRenderer(this.entities);

        this.exitButton = StateImageButton.createDouble(
                "interface/controls/exit_icon.png",
                "interface/controls/exit_icon_pressed.png");
        // The screen passes itself to l, and handle() later matches a ChangeEvent whose target is
        // this button.
        this.exitButton.l(this);
        this.stage.addActor(this.exitButton);

        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(new GestureDetector(this));

        // Загружаем фоновые текстуры
        this.background = new Texture(Gdx.files.internal("interface/village/v_pergam02.png"));
        // Linear filtering smooths these textures when the scale set in resize() stretches them.
        this.background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.placeTexture = new Texture(Gdx.files.internal("interface/village/v_place_cifir.png"));
        this.placeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Music starts as soon as the screen is built, before any resize or render call.
        this.playVillageMusic();
    }

    /**
     * Returns true only if a dialog was open and has been removed, which lets canGoBack() move on
     * to the next window when it returns false. With resetOverlay false, the hint stays visible.
     */
    protected boolean closeDialog(boolean resetOverlay) {
        if (this.dialog != null) {
            this.stage.getRoot().removeActor(this.dialog);
            this.dialog = null;
            if (resetOverlay) {
                this.overlay = null;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on IdolCreateEvent. It subtracts each selected stack's count from every matching
     * entity, adds one idol under the current map's name, then removes the selected stacks from
     * preferences. For example, wood 10 with 3 wood selected leaves 7. If the selection holds two
     * stacks of the same kind, both are subtracted.
     */
    private void giveToAll(Idol source, Array<StackableHandle> selected) {
        for (StackableHandle drop : this.entities) {
            for (StackableHandle consumed : selected) {
                if (drop.isSameKind(consumed)) {
                    drop.removeCount(consumed.getCount());
                }
            }
        }

        GamePrefs.addDropWithPrefix(source, GameProgress.getMapName(), 1);
        GamePrefs.removeDrops(selected);
    }

    /**
     * Runs on BuyRequestEvent. One pass adds the produced count and subtracts the consumed counts.
     * For example, with stone 4 and gold 6, buying 5 stone for 2 gold gives stone 9 and gold 4 in
     * memory. The same change is then written to preferences.
     */
    private void takeFromAll(ResourceDrop produced, Array<StackableHandle> selected) {
        for (StackableHandle drop : this.entities) {
            if (drop.isSameKind(produced)) {
                drop.addCount(produced.getCount());
            }

            for (StackableHandle consumed : selected) {
                if (drop.isSameKind(consumed)) {
                    drop.removeCount(consumed.getCount());
                }
            }
        }

        GamePrefs.addDrop(produced);
        GamePrefs.removeDrops(selected);
    }

    @Override
    public boolean pinch(Vector2 rect, Vector2 rect1, Vector2 rect2, Vector2 rect3) {
        return false;
    }

    /**
     * Back closes one layer per press, in this order: trade panel (then onPanelDone), dialog,
     * carousel panel. If none is open, the screen is marked done. It always returns true, so back
     * is always consumed here. The helicopter panels are not part of this order.
     */
    @Override
    protected boolean canGoBack() {
        if (this.closeActivePanel()) {
            this.onPanelDone();
        } else if (!this.closeDialog(true) && !this.closeOverlayPanel(true)) {
            this.setStateDone();
        }

        return true;
    }

    private void setStateDone() {
        // The exit button and the back key both set this state value.
        this.state = 5;
    }

    private void closeBottomBar() {
        if (this.bottomBar != null) {
            this.stage.getRoot().removeActor(this.bottomBar);
            this.bottomBar = null;
        }
    }

    /**
     * Same contract as closeDialog(): the result tells canGoBack() whether a window was closed,
     * and resetOverlay decides whether the hint goes too.
     */
    private boolean closeOverlayPanel(boolean resetOverlay) {
        if (this.overlayPanel != null) {
            this.stage.getRoot().removeActor(this.overlayPanel);
            this.overlayPanel = null;
            if (resetOverlay) {
                this.overlay = null;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does not call onPanelDone(); every caller that closes a trade panel calls it right
     * afterwards.
     */
    private boolean closeActivePanel() {
        if (this.activePanel != null) {
            this.stage.getRoot().removeActor(this.activePanel);
            this.activePanel = null;
            return true;
        } else {
            return false;
        }
    }

    private void closeSidebar() {
        if (this.sidebar != null) {
            this.stage.getRoot().removeActor(this.sidebar);
            this.sidebar = null;
        }
    }

    /**
     * World-space drawing through spriteBatch comes first and stage.draw() last, so stage widgets
     * always appear on top of the drops and hints. Fonts gets the camera before drawScene so text
     * drawn inside it uses the current projection.
     */
    @Override
    public void render(float deltaTime) {
        this.camera.update();
        Fonts.setCamera(this.camera);
        this.spriteBatch.setProjectionMatrix(this.camera.combined);
        this.spriteBatch.begin();
        this.drawScene(deltaTime, this.getSceneHeight());
        this.spriteBatch.end();
        this.stage.act(deltaTime);
        this.stage.draw();
    }

    /**
     * Does nothing when music is disabled in preferences. The Music object is created once and set
     * to loop; any exception while loading or playing is swallowed, so audio problems cannot stop
     * the screen from being built.
     */
    private void playVillageMusic() {
        if (GamePrefs.isMusicEnabled()) {
            try {
                if (this.ambientSound == null) {
                    this.ambientSound = Gdx.audio.newMusic(Gdx.files.internal("sounds/village.mp3"));
                    this.ambientSound.setLooping(true);
                }
                this.ambientSound.play();
            } catch (Exception e) {
                // Игнорируем
            }
        }
    }

    /**
     * Music and the batch are disposed before the base cleanup. ambientSound is nulled so a later
     * playVillageMusic() would create a new one.
     */
    @Override
    public void clearStage() {
        if (this.ambientSound != null) {
            this.ambientSound.dispose();
            this.ambientSound = null;
        }
        this.spriteBatch.dispose();
        super.clearStage();
    }

    /**
     * Runs on IdolSellEvent and is the reverse of giveToAll(). The selected stacks' counts are
     * added back to matching entities, one idol is decremented for the current map, and the
     * selected stacks are saved under the map name.
     */
    private void finishGiving(Idol source, Array<StackableHandle> selected) {
        for (StackableHandle drop : this.entities) {
            for (StackableHandle consumed : selected) {
                if (drop.isSameKind(consumed)) {
                    drop.addCount(consumed.getCount());
                }
            }
        }

        GamePrefs.decrementDrop(source, GameProgress.getMapName());
        GamePrefs.saveDrops(selected, GameProgress.getMapName());
    }

    /**
     * Runs on SellRequestEvent and is the reverse of takeFromAll(). The produced count is
     * subtracted and the consumed counts are added back. For example, stone 9 and gold 4, selling
     * 5 stone for 2 gold, gives stone 4 and gold 6.
     */
    private void finishTaking(ResourceDrop produced, Array<StackableHandle> selected) {
        for (StackableHandle drop : this.entities) {
            if (drop.isSameKind(produced)) {
                drop.removeCount(produced.getCount());
            }

            for (StackableHandle consumed : selected) {
                if (drop.isSameKind(consumed)) {
                    drop.addCount(consumed.getCount());
                }
            }
        }

        GamePrefs.removeDrop(produced);
        GamePrefs.saveDrops(selected, GameProgress.getMapName());
    }

    /**
     * Only the dialog, carousel panel and trade panel are checked. tap() and touchDown() deal with
     * the helicopter panels before they ever reach this check.
     */
    protected boolean canAct() {
        return this.dialog == null && this.overlayPanel == null && this.activePanel == null;
    }

    /**
     * A non-null overlay replaces the tutorial for this frame. The tutorial is drawn with
     * sceneHeight, while the overlay is drawn with 1.0F. Afterwards, each open window's items are
     * drawn again among the drops in the order dialog, carousel, trade panel, so a later window's
     * highlights are drawn over an earlier one's.
     */
    protected void drawScene(float deltaTime, float sceneHeight) {
        this.renderer.drawDrops(this.spriteBatch, this.camera);
        if (this.overlay == null) {
            if (this.tutorial != null) {
                this.tutorial.update(deltaTime);
                this.tutorial.draw(this.spriteBatch, this.camera, sceneHeight);
            }
        } else {
            this.overlay.update(deltaTime);
            this.overlay.draw(this.spriteBatch, this.camera, 1.0F);
        }

        if (this.dialog != null) {
            this.renderer.drawMatchingDrops(this.spriteBatch, this.camera, this.dialog.getTargets());
        }

        if (this.overlayPanel != null) {
            this.renderer.drawMatchingDrops(this.spriteBatch, this.camera, this.overlayPanel.getItems());
        }

        if (this.activePanel != null) {
            this.renderer.drawMatchingDrops(this.spriteBatch, this.camera, this.activePanel.getItems());
        }
    }

    /**
     * Passed to the tutorial hint as its last draw argument each frame.
     */
    protected abstract float getSceneHeight();

    /**
     * With a tutorial showing, a tap that misses its hit area is swallowed. A tap that hits it and
     * ends the tutorial is consumed only if the tutorial had no target. If it had a target, the
     * tap falls through so the targeted item also reacts. A tap that hits but does not end the
     * tutorial falls through as well.
     */
    @Override
    public boolean tap(float screenX, float screenY, int pointer, int button) {
        if (this.tutorial != null) {
            boolean hadTarget = this.tutorial.hasTarget();
            if (!this.tutorial.hitTest(screenX, screenY, pointer, button)) {
                return true;
            }

            if (this.finishTutorialStep() && !hadTarget) {
                return true;
            }
        }

        // World coordinates are used only by the last branch; the helicopter branches overwrite
        // touchPoint with stage coordinates.
        this.camera.unproject(this.touchPoint.set(screenX, screenY, 0.0F));
        // A touch outside an open helicopter panel closes it
        if (this.sidebar != null) {
            this.stage.getCamera().unproject(this.touchPoint.set(screenX, screenY, 0.0F));
            // Panel width is the smaller of two thirds of the screen and the panel's maximum,
            // centred. For example, scaledWidth 1280 gives 853.3; with a maximum of 700, the panel
            // spans x 290 to 990.
            float widthFraction = (float)this.scaledWidth * 2.0F / 3.0F;
            float maxWidth = this.sidebar.getMaxWidth();
            float width = Math.min(widthFraction, maxWidth);
            float height = this.sidebar.c();
            if (!(this.touchPoint.x < ((float)this.scaledWidth - width) / 2.0F)
                    && !(this.touchPoint.x > ((float)this.scaledWidth + width) / 2.0F)) {
                if (!(this.touchPoint.y < ((float)this.scaledHeight - height) / 2.0F)
                        && !(this.touchPoint.y > ((float)this.scaledHeight + height) / 2.0F)) {
                    // A tap inside the panel returns false so the stage's own widgets can handle
                    // it.
                    return false;
                }
            }

            // A tap anywhere outside the open panel closes it and consumes the tap.
            this.closeSidebar();
            return true;
        } else if (this.bottomBar != null) {
            this.stage.getCamera().unproject(this.touchPoint.set(screenX, screenY, 0.0F));
            float width = this.bottomBar.f();
            float height = this.bottomBar.c();
            if (!(this.touchPoint.x < ((float)this.scaledWidth - width) / 2.0F)
                    && !(this.touchPoint.x > ((float)this.scaledWidth + width) / 2.0F)) {
                if (!(this.touchPoint.y < ((float)this.scaledHeight - height) / 2.0F)
                        && !(this.touchPoint.y > ((float)this.scaledHeight + height) / 2.0F)) {
                    return false;
                }
            }

            this.closeBottomBar();
            return true;
        } else {
            // A world tap reaches the subclass only when no dialog, carousel or trade panel is
            // open.
            return this.canAct() && this.onTapOutside(this.touchPoint.x, this.touchPoint.y);
        }
    }

    @Override
    public boolean pan(float screenX, float screenY, float deltaX, float deltaY) {
        this.onTapDismiss();
        return true;
    }

    @Override
    public boolean panStop(float screenX, float screenY, int pointer, int amount) {
        return false;
    }

    @Override
    public boolean zoom(float velocityX, float velocityY) {
        return false;
    }

    /**
     * Must use the same centred box as tap() and touchDown(); otherwise taps inside the visible
     * panel would be treated as outside and close it.
     */
    private void layoutSidebar() {
        if (this.sidebar != null) {
            float widthFraction = (float)this.scaledWidth * 2.0F / 3.0F;
            float width = Math.min(widthFraction, this.sidebar.getMaxWidth());
            float height = this.sidebar.c();
            this.sidebar.Z(
                    ((float)this.scaledWidth - width) / 2.0F,
                    ((float)this.scaledHeight - height) / 2.0F,
                    width,
                    height
            );
            this.sidebar.i();
        }
    }

    /**
     * Uses the values of f() and c() as width and height, the same ones tap() and touchDown() use
     * for their bounds test.
     */
    private void layoutBottomBar() {
        if (this.bottomBar != null) {
            float width = this.bottomBar.f();
            float height = this.bottomBar.c();
            this.bottomBar.Z(
                    ((float)this.scaledWidth - width) / 2.0F,
                    ((float)this.scaledHeight - height) / 2.0F,
                    width,
                    height
            );
            this.bottomBar.i();
        }
    }

    /**
     * scale is world units per pixel, chosen so the view fits inside 1280x720. For example,
     * 1920x1080 gives 0.667 and a 1280x720 view, while 2560x1080 gives 0.5 and a 1280x540 view.
     * One scaled side always equals its reference and the other is no larger.
     */
    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        this.scale = Math.min(1280.0F / (float)width, 720.0F / (float)height);
        this.scaledWidth = (float)width * this.scale;
        this.scaledHeight = (float)height * this.scale;
        ((ScreenViewport) this.stage.getViewport()).setUnitsPerPixel(this.scale);
        this.stage.getViewport().update(width, height, true);
        this.camera.viewportWidth = this.scaledWidth;
        this.camera.viewportHeight = this.scaledHeight;
        this.camera.update();
        // The exit button sits 10 units in from the top-right corner and the tool button 10 units
        // in from the bottom-right.
        this.exitButton.g0(this.scaledWidth - 10.0F, this.scaledHeight - 10.0F, 18);
        if (this.toolButton != null) {
            this.toolButton.g0(this.scaledWidth - 10.0F, 10.0F, 20);
        }

        // The subclass lays out its content after the camera and buttons have their new sizes, and
        // before the renderer offset and the windows are placed.
        this.onLayout();
        // Drops are offset to the top edge of the new view.
        this.renderer.setOffset(0.0F, this.camera.viewportHeight);
        if (this.dialog != null) {
            // Three quarters of the view, centred. At 1280x720 that is 960x540 placed at (160,
            // 90), the same box openDialog() and startPanel() use.
            float dialogWidth = this.scaledWidth * 3.0F / 4.0F;
            float dialogHeight = this.scaledHeight * 3.0F / 4.0F;
            this.dialog.Z(
                    (this.scaledWidth - dialogWidth) / 2.0F,
                    (this.scaledHeight - dialogHeight) / 2.0F,
                    dialogWidth,
                    dialogHeight
            );
            this.dialog.i();
        }

        if (this.activePanel != null) {
            float widthFraction = this.scaledWidth * 3.0F / 4.0F;
            float heightFraction = this.scaledHeight * 3.0F / 4.0F;
            this.activePanel.Z(
                    (this.scaledWidth - widthFraction) / 2.0F,
                    (this.scaledHeight - heightFraction) / 2.0F,
                    widthFraction,
                    heightFraction
            );
            this.activePanel.i();
        }

        this.layoutPanel();
        this.layoutSidebar();
        this.layoutBottomBar();
    }

    /**
     * Does nothing if the bar is already open, so repeated select events cannot stack bars.
     */
    private void openBottomBar(HelikType type) {
        if (this.bottomBar == null) {
            this.bottomBar = new HelicopterPanel(type, this);
            this.stage.addActor(this.bottomBar);
            this.layoutBottomBar();
        }
    }

    /**
     * Called only from tap() after a null check, so tutorial is never null here. The tutorial ends
     * when its text is null, or when it is "tutorial11", which also saves the village-tutorial
     * flag. compareTo(...) == 0 matches only that exact string. Any other text keeps the tutorial
     * and returns false.
     */
    protected boolean finishTutorialStep() {
        if (this.tutorial.getText() == null) {
            this.tutorial = null;
            return true;
        } else if (this.tutorial.getText().compareTo("tutorial11") == 0) {
            this.tutorial = null;
            GamePrefs.setVillageTutorial();
            return true;
        }
        return false;
    }

    protected abstract void onLayout();

    /**
     * Centres the carousel panel using its own f() and c() values rather than a fraction of the
     * screen.
     */
    public void layoutPanel() {
        if (this.overlayPanel != null) {
            float width = this.overlayPanel.f();
            float height = this.overlayPanel.c();
            this.overlayPanel.Z(
                    ((float)this.scaledWidth - width) / 2.0F,
                    ((float)this.scaledHeight - height) / 2.0F,
                    width,
                    height
            );
            this.overlayPanel.i();
        }
    }

    @Override
    public boolean fling(float panX, float panY, int pointer) {
        return false;
    }

    @Override
    public boolean longPress(float initialDistance, float distance) {
        return false;
    }

    /**
     * Button presses arrive as ChangeEvent. Every other event is matched by class and then by
     * target identity, so an event from an actor that is no longer held falls through and returns
     * false. Each trade event updates the counts, closes the trade panel and calls onPanelDone(),
     * in that order.
     */
    @Override
    public boolean handle(Event event) {
        Actor target = event.getTarget();
        if (event instanceof ChangeListener.ChangeEvent) {
            if (target == this.exitButton) {
                this.setStateDone();
                return true;
            }

            if (target == this.toolButton) {
                this.openSidebar(HelikType.getCurrent());
                return true;
            }
        } else {
            if (event instanceof Fonts.ConfirmEvent) {
                if (target == this.dialog) {
                    // The item is read before closeDialog() nulls the dialog field.
                    ItemButton clicked = this.dialog.getItem();
                    this.closeDialog(true);
                    clicked.upgrade(this.entities);
                    return true;
                }
            } else if (event instanceof ResourceTradeWindow.IdolSellEvent) {
                if (target == this.activePanel) {
                    this.pendingTarget = null;
                    ResourceTradeWindow.IdolSellEvent sale = (ResourceTradeWindow.IdolSellEvent)event;
                    this.finishGiving(sale.idol, sale.items);
                    this.closeActivePanel();
                    this.onPanelDone();
                    return true;
                }
            } else if (event instanceof ResourceTradeWindow.IdolCreateEvent) {
                if (target == this.activePanel) {
                    ResourceTradeWindow.IdolCreateEvent create = (ResourceTradeWindow.IdolCreateEvent)event;
                    this.giveToAll(create.idol, create.items);
                    this.closeActivePanel();
                    this.onPanelDone();
                    return true;
                }
            } else if (event instanceof ResourceTradeWindow.SellRequestEvent) {
                if (target == this.activePanel) {
                    this.pendingTarget = null;
                    ResourceTradeWindow.SellRequestEvent sale = (ResourceTradeWindow.SellRequestEvent)event;
                    this.finishTaking(sale.item, sale.items);
                    this.closeActivePanel();
                    this.onPanelDone();
                    return true;
                }
            } else if (event instanceof ResourceTradeWindow.BuyRequestEvent) {
                if (target == this.activePanel) {
                    ResourceTradeWindow.BuyRequestEvent buy = (ResourceTradeWindow.BuyRequestEvent)event;
                    this.takeFromAll(buy.item, buy.items);
                    this.closeActivePanel();
                    this.onPanelDone();
                    return true;
                }
            } else if (event instanceof ItemSelectedEvent) {
                if (target == this.overlayPanel) {
                    // The hint is kept (false) because a trade panel replaces the carousel
                    // straight away.
                    this.closeOverlayPanel(false);
                    ItemSelectedEvent selected = (ItemSelectedEvent)event;
                    this.startPanel(selected.item, selected.active);
                    return true;
                }
            } else if (event instanceof Fonts.CloseEvent) {
                if (target == this.dialog) {
                    this.closeDialog(true);
                    return true;
                }

                if (target == this.overlayPanel) {
                    this.closeOverlayPanel(true);
                    return true;
                }

                // Closing a trade panel without trading still calls onPanelDone(), the same as
                // after a completed trade.
                if (target == this.activePanel) {
                    this.closeActivePanel();
                    this.onPanelDone();
                    return true;
                }

                if (target == this.sidebar) {
                    this.closeSidebar();
                    return true;
                }

                if (target == this.bottomBar) {
                    // The type is read before the bar is removed and nulled, so the list can
                    // reopen showing it.
                    HelikType selected = this.bottomBar.getInfo();
                    this.closeBottomBar();
                    this.openSidebar(selected);
                    return true;
                }
            } else {
                // Matched by class only, not by target.
                if (event instanceof HelicopterSelectEvent) {
                    HelikType selected = ((HelicopterSelectEvent)event).vehicle;
                    this.closeSidebar();
                    this.openBottomBar(selected);
                    return true;
                }

                // Subtracts the price from every stack whose id is "crystal". Only the in-memory
                // stacks change here, and the bar stays open.
                if (event instanceof HelicopterPanel.BuyEvent) {
                    HelikType selected = ((HelicopterPanel.BuyEvent)event).info;
                    for (StackableHandle drop : this.entities) {
                        if (drop.id.equals("crystal")) {
                            drop.removeCount(selected.reward);
                        }
                    }
                    return true;
                }

                // The chosen type is saved to preferences, then the bar is swapped back for the
                // list.
                if (event instanceof HelicopterPanel.SelectEvent) {
                    HelikType selected = ((HelicopterPanel.SelectEvent)event).info;
                    GamePrefs.setHelicopterType(selected.id);
                    this.closeBottomBar();
                    this.openSidebar(selected);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Ignored while a trade panel is already open. A building item opens the idol sell or create
     * panel, and a resource item opens the sell or buy panel, each with a one-element target
     * array. Any other item type returns before a panel is created.
     */
    private void startPanel(CarouselItem item, boolean active) {
        if (this.activePanel == null) {
            this.pendingTarget = item;
            if (item instanceof BuildingItem) {
                BuildingItem building = (BuildingItem)item;
                Array<StackableHandle> targets = new Array<>(1);
                targets.add(building.getProduct());
                if (active) {
                    this.activePanel = new ResourceTradeWindow.IdolSellPanel(building.getBuilding(), targets);
                } else {
                    this.activePanel = new ResourceTradeWindow.CreateIdolPanel(building.getBuilding(), targets, this.entities);
                }
            } else {
                if (!(item instanceof ResourceItem)) {
                    return;
                }

                ResourceItem resourceItem = (ResourceItem)item;
                Array<StackableHandle> targets = new Array<>(1);
                targets.add(resourceItem.getTarget());
                if (active) {
                    this.activePanel = new ResourceTradeWindow.SellPanel(resourceItem.getSource(), targets, this.entities);
                } else {
                    this.activePanel = new ResourceTradeWindow.BuyPanel(resourceItem.getSource(), targets, this.entities);
                }
            }

            // Same 3/4 centred box that resize() reapplies, so the panel keeps its place after a
            // resize.
            this.activePanel.l(this);
            float width = this.scaledWidth * 3.0F / 4.0F;
            float height = this.scaledHeight * 3.0F / 4.0F;
            this.activePanel.Z(
                    (this.scaledWidth - width) / 2.0F,
                    (this.scaledHeight - height) / 2.0F,
                    width,
                    height
            );
            this.activePanel.i();
            this.stage.addActor(this.activePanel);
        }
    }

    @Override
    public void pinchStop() {
    }

    /**
     * With a tutorial, the result is just its hit test, using pointer 0 and button 0. With a
     * helicopter panel open, true is returned only for touches outside it, so touches inside are
     * not claimed and reach the stage's widgets. Otherwise, world coordinates go to onTapInside()
     * when no modal window is open.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (this.tutorial != null) {
            return this.tutorial.hitTest(x, y, 0, 0);
        } else if (this.sidebar != null) {
            this.stage.getCamera().unproject(this.touchPoint.set(x, y, 0.0F));
            float widthFraction = (float)this.scaledWidth * 2.0F / 3.0F;
            float maxWidth = this.sidebar.getMaxWidth();
            float width = Math.min(widthFraction, maxWidth);
            float height = this.sidebar.c();
            return this.touchPoint.x < ((float)this.scaledWidth - width) / 2.0F
                    || this.touchPoint.x > ((float)this.scaledWidth + width) / 2.0F
                    || this.touchPoint.y < ((float)this.scaledHeight - height) / 2.0F
                    || this.touchPoint.y > ((float)this.scaledHeight + height) / 2.0F;
        } else if (this.bottomBar != null) {
            this.stage.getCamera().unproject(this.touchPoint.set(x, y, 0.0F));
            float width = this.bottomBar.f();
            float height = this.bottomBar.c();
            return this.touchPoint.x < ((float)this.scaledWidth - width) / 2.0F
                    || this.touchPoint.x > ((float)this.scaledWidth + width) / 2.0F
                    || this.touchPoint.y < ((float)this.scaledHeight - height) / 2.0F
                    || this.touchPoint.y > ((float)this.scaledHeight + height) / 2.0F;
        } else {
            this.camera.unproject(this.touchPoint.set(x, y, 0.0F));
            return this.canAct() && this.onTapInside(this.touchPoint.x, this.touchPoint.y);
        }
    }

    protected abstract boolean onTapInside(float x, float y);

    /**
     * Default ignores world taps; tap() calls this when no window is open.
     */
    protected boolean onTapOutside(float x, float y) {
        return false;
    }

    protected void onTapDismiss() {
    }

    /**
     * Called after a trade panel closes, for any reason.
     */
    protected abstract void onPanelDone();

    /**
     * Only one dialog at a time. Creating a fresh HintPanel makes drawScene() show it instead of
     * the tutorial until closeDialog(true) clears it.
     */
    protected void openDialog(ItemButton item) {
        if (this.dialog == null) {
            this.overlay = new HintPanel();
            this.dialog = new ItemUpgradeDialog(item, this.entities);
            this.dialog.l(this);
            float width = this.scaledWidth * 3.0F / 4.0F;
            float height = this.scaledHeight * 3.0F / 4.0F;
            this.dialog.Z(
                    (this.scaledWidth - width) / 2.0F,
                    (this.scaledHeight - height) / 2.0F,
                    width,
                    height
            );
            this.dialog.i();
            this.stage.addActor(this.dialog);
        }
    }

    private void openSidebar(HelikType type) {
        if (this.sidebar == null) {
            this.sidebar = new HelicopterPanel2(this, type);
            this.sidebar.l(this);
            // Adding at index 0 of the root means the list is drawn behind the other stage actors,
            // and they are hit-tested before it.
            this.stage.getRoot().addActorAt(0, this.sidebar);
            this.layoutSidebar();
        }
    }

    /**
     * A world-space item drawn as an icon with a name slot and a count badge. As a
     * HintPanel.Target, the tutorial can point at it. kind 2 puts the slot above the icon; every
     * other kind places it relative to the bottom of the icon. Subclasses supply the level, icon
     * path, maximum level and extra content.
     */
    public abstract static class ItemButton implements HintPanel.Target {
        protected final Camera camera;
        protected final Texture slotTexture;
        protected final Texture badgeTexture;
        protected final q2.g_2 nameLabel;
        protected final Vector3 touch = new Vector3();
        /**
         * The costs of the next upgrade; upgrade() does nothing while this is empty.
         */
        protected final Array<StackableHandle> linkedItems = new Array<>();
        private final q2.g_2 countLabel;
        /**
         * Current level from initialCount(); the badge and number are hidden when it is 0 or
         * below.
         */
        public int count;
        public String tooltip;
        protected Texture icon;
        protected float scale;
        /**
         * Set by updateHover() and cleared by checkHit() and release(). While true, the slot and
         * badge are drawn at 0.9 size.
         */
        protected boolean pressed;
        protected float originX;
        protected float originY;
        protected int kind;
        protected String textKey;
        /**
         * Zero means no cap; otherwise the top of the slot is limited to this y for kind 2.
         */
        protected int maxHeight;

        /**
         * load() runs at the end of this constructor, so subclass overrides of initialCount(),
         * initContent() and iconPath() run before the subclass's own field initializers and
         * constructor body.
         */
        protected ItemButton(Texture slot, Texture badge, int kind, String name, Camera camera) {
            this.camera = camera;
            this.slotTexture = slot;
            this.badgeTexture = badge;
            this.kind = kind;
            this.textKey = name;
            this.countLabel = new q2.g_2(
                    "",
                    new q2.g_2.a_2(Fonts.getNumberFont(), Color.WHITE)
            );
            this.countLabel.y0(1);
            this.countLabel.C0(1.1F);
            this.nameLabel = new q2.g_2(
                    "",
                    new q2.g_2.a_2(Fonts.getTextFont(), Color.WHITE)
            );
            this.nameLabel.y0(1);
            this.nameLabel.F0(true);
            this.nameLabel.C0(0.8F);
            this.load();
        }

        @Override
        public boolean contains2(float screenX, float screenY, int pointer, int button) {
            this.camera.unproject(this.touch.set(screenX, screenY, 0.0F));
            return this.checkHit(this.touch.x, this.touch.y);
        }

        /**
         * For example, with camera.position.x 960 and viewportWidth 1280, the view's left edge is
         * 320, so a box centred at world x 500 gives anchor x 180. The y value is not shifted.
         */
        @Override
        public Vector2 getAnchor() {
            // For kind 2, the slot width is used. The x coordinate is shifted
            // by camera values before it is returned.
            float width = (this.kind == 2 ? this.slotTexture.getWidth() : this.icon.getWidth()) * this.scale;
            // For kind 2 the box covers the slot plus the top half of the icon.
            float height = (this.kind == 2 ? (float)this.slotTexture.getHeight() * this.scale + (float)this.icon.getHeight() * this.scale / 2.0F : (float)this.icon.getHeight() * this.scale);
            // The box is centred horizontally over the icon.
            float centerX = this.originX + (this.icon.getWidth() * this.scale - width) / 2.0F;
            float centerY = this.kind == 2 ? this.originY + (float)this.icon.getHeight() * this.scale / 2.0F : this.originY;
            return new Vector2(
                    centerX + width / 2.0F - (this.camera.position.x - this.camera.viewportWidth / 2.0F),
                    centerY + height / 2.0F
            );
        }

        /**
         * The float argument is not used; drawing always uses this item's own position and scale.
         */
        @Override
        public void drawAt(Batch batch, float camera) {
            this.draw(batch);
        }

        /**
         * Same box as getAnchor(). containsPoint() uses two thirds of the icon height instead of
         * half, so for kind 2 the hit area is taller than this size.
         */
        @Override
        public Vector2 getSize() {
            float width = (this.kind == 2 ? this.slotTexture.getWidth() : this.icon.getWidth()) * this.scale;
            float height = (this.kind == 2 ? (float)this.slotTexture.getHeight() * this.scale + (float)this.icon.getHeight() * this.scale / 2.0F : (float)this.icon.getHeight() * this.scale);
            return new Vector2(width, height);
        }

        public void draw(Batch batch) {
            batch.draw(this.icon, this.originX, this.originY, this.scale * this.icon.getWidth(), this.scale * this.icon.getHeight());
            this.drawParts(batch);
        }

        /**
         * For kind 2, with originY 100, icon 200, slot 40 and scale 1: the slot top is 340. With
         * maxHeight 320 it is capped to 320, so the centre is 300 and the slot spans 280 to 320,
         * or 282 to 318 while pressed.
         */
        protected void drawParts(Batch batch) {
            float scale = this.pressed ? 0.9F : 1.0F;
            float centerX = this.originX + (float)this.icon.getWidth() * this.scale / 2.0F;
            if (this.kind == 2) {
                float labelHeight = (float)this.slotTexture.getHeight() * this.scale;
                float labelY = this.originY + (float)this.icon.getHeight() * this.scale + labelHeight;
                float baseY = this.maxHeight == 0 ? labelY : Math.min(labelY, this.maxHeight);
                labelY = baseY - ((float)this.slotTexture.getHeight() * this.scale / 2.0F);
                float slotX = centerX - (float)this.slotTexture.getWidth() * this.scale * scale / 2.0F;
                float slotY = labelY - (float)this.slotTexture.getHeight() * this.scale * scale / 2.0F;
                float slotWidth = (float)this.slotTexture.getWidth() * this.scale * scale;
                float slotHeight = (float)this.slotTexture.getHeight() * this.scale * scale;
                // The bottom three quarters of the badge height inside the slot is kept clear; the
                // name goes in the rest.
                float nameHeight = (float)this.badgeTexture.getHeight() * this.scale * scale * 3.0F / 4.0F;
                batch.draw(this.slotTexture, slotX, slotY, slotWidth, slotHeight);
                this.nameLabel.Z(slotX, slotY + nameHeight, slotWidth, slotHeight - nameHeight);
                this.nameLabel.B0(this.scale * scale, this.scale * scale * 0.8F);
                this.nameLabel.draw(batch, 1.0F);
                // Returning here skips both the badge and the count label.
                if (this.count <= 0) {
                    return;
                }

                float badgeX = centerX - (float)this.badgeTexture.getWidth() * this.scale * scale / 2.0F;
                float badgeWidth = (float)this.badgeTexture.getWidth() * this.scale * scale;
                float badgeHeight = (float)this.badgeTexture.getHeight() * this.scale * scale;
                batch.draw(this.badgeTexture, badgeX, slotY, badgeWidth, badgeHeight);
                this.countLabel.Z(badgeX, slotY, badgeWidth, badgeHeight);
            } else {
                // Other kinds centre the slot half a slot height plus 5 units above originY.
                float center = this.originY + (float)this.slotTexture.getHeight() * this.scale / 2.0F + 5.0F;
                float slotX = centerX - (float)this.slotTexture.getWidth() * this.scale * scale / 2.0F;
                float slotHeight = (float)this.slotTexture.getHeight() * this.scale * scale;
                float slotY = center - slotHeight / 2.0F;
                float slotWidth = (float)this.slotTexture.getWidth() * this.scale * scale;
                batch.draw(this.slotTexture, slotX, slotY, slotWidth, slotHeight);
                // The name is given the slot width minus the badge width, leaving room for the
                // badge on the right.
                this.nameLabel.Z(
                        slotX,
                        slotY,
                        (float)(this.slotTexture.getWidth() - this.badgeTexture.getWidth()) * this.scale * scale,
                        slotHeight
                );
                this.nameLabel.B0(this.scale * scale, this.scale * scale * 0.8F);
                this.nameLabel.draw(batch, 1.0F);
                if (this.count <= 0) {
                    return;
                }

                // Integer division happens before the float multiply: a badge 50 wide gives 33,
                // not 33.3.
                float badgeX = centerX + (float)(this.badgeTexture.getWidth() * 2 / 3) * this.scale * scale;
                float badgeY = center - (float)this.badgeTexture.getHeight() * this.scale * scale / 2.0F;
                float badgeWidth = (float)this.badgeTexture.getWidth() * this.scale * scale;
                float badgeHeight = (float)this.badgeTexture.getHeight() * this.scale * scale;
                batch.draw(this.badgeTexture, badgeX, badgeY, badgeWidth, badgeHeight);
                this.countLabel.Z(badgeX, badgeY, badgeWidth, badgeHeight);
            }

            // Reached only when count is above 0, from either layout branch.
            this.countLabel.B0(this.scale * scale, this.scale * scale * 1.1F);
            this.countLabel.draw(batch, 1.0F);
        }

        public abstract void applyTo(ItemUpgradeDialog dialog);

        /**
         * Only runs while there are linked costs and count is below maxCount(). Each linked cost
         * is subtracted from matching storage stacks and removed from preferences, the next level
         * is saved under textKey, and load() re-reads everything. For example, level 2 of 5
         * costing 4 wood takes wood from 10 to 6 and saves level 3.
         */
        protected void upgrade(Array<StackableHandle> storage) {
            if (this.linkedItems.size > 0 && this.count < this.maxCount()) {
                for (StackableHandle source : storage) {
                    for (StackableHandle prerequisite : this.linkedItems) {
                        if (source.isSameKind(prerequisite)) {
                            source.removeCount(prerequisite.getCount());
                        }
                    }
                }

                GamePrefs.removeDrops(this.linkedItems);
                GamePrefs.saveLevel(this.textKey, this.count + 1);
                this.load();
            }
        }

        /**
         * Bounds are half-open on the right and top. For example, an icon 100 wide at originX 50
         * and scale 1 accepts x from 50 up to but not including 150.
         */
        protected boolean containsPoint(float x, float y) {
            Texture texture = this.kind == 2 ? this.slotTexture : this.icon;
            float width = texture.getWidth() * this.scale;
            float height = this.kind == 2
                    ? (float)this.slotTexture.getHeight() * this.scale + (float)this.icon.getHeight() * this.scale * 2.0F / 3.0F
                    : (float)this.icon.getHeight() * this.scale;
            float left = this.originX + (this.icon.getWidth() * this.scale - width) / 2.0F;
            float top = this.kind == 2 ? this.originY + (float)this.icon.getHeight() * this.scale / 2.0F : this.originY;
            return x >= left && x < left + width && y >= top && y < top + height;
        }

        public int getIconWidth() {
            return this.icon.getWidth();
        }

        /**
         * Must be called before drawing or hit testing, since all geometry comes from these three
         * values.
         */
        public void setPosition(float x, float y, float scale) {
            this.originX = x;
            this.originY = y;
            this.scale = scale;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        /**
         * count is set first because iconPath() takes it as its argument. The old icon is disposed
         * before it is replaced, so reloading on each upgrade does not keep earlier textures. The
         * tooltip and name come from the map texts, looked up by textKey.
         */
        protected void load() {
            this.count = this.initialCount();
            this.initContent();
            if (this.icon != null) {
                this.icon.dispose();
            }
            this.icon = new Texture(Gdx.files.internal(this.iconPath(this.count)));
            this.icon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.countLabel.E0(String.format(Locale.getDefault(), "%d", this.count));
            this.tooltip = GameAssets.getMapTexts().get(this.textKey);
            this.nameLabel.E0(this.tooltip);
        }

        /**
         * Clears the pressed look even when the point is inside.
         */
        public boolean checkHit(float x, float y) {
            this.pressed = false;
            return this.containsPoint(x, y);
        }

        public void release() {
            this.pressed = false;
        }

        /**
         * Pressed follows the pointer: true only while the point is inside the hit area.
         */
        public boolean updateHover(float x, float y) {
            this.pressed = this.containsPoint(x, y);
            return this.pressed;
        }

        protected abstract void initContent();

        protected abstract int initialCount();

        /**
         * Receives the current level, so each level can have its own icon.
         */
        protected abstract String iconPath(int level);

        /**
         * Upgrades stop once count reaches this value.
         */
        public abstract int maxCount();
    }
}
