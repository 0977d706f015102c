/*
 * Builds a trading window and its pop-up panels for exchanging resources and idols.
 * ResourceTradeWindow shows buy and sell tabs and, optionally, resource and idol sub-tabs. Each
 * tab combination fills a scrolling ItemCarousel, and the last chosen tabs are kept in static
 * fields, so a new window reopens on them. The window listens to its buttons and carousel and
 * forwards item selection upward with a flag saying whether selling is active. The nested
 * TradePanel subclasses show one chosen deal and let the player pick a quantity where that
 * applies; on confirm they fire a pooled request event with the scaled items for an outer listener
 * to apply.
 */
package ui;

import java.util.HashMap;

import app.ui.ModeButton;
import app.ui.StateImageButton;
import app.ui.TextButton;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;
import core.AppContext;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

/**
 * Acts as the listener for every child control it creates, so clicks and carousel events all
 * arrive in handle.
 */
public class ResourceTradeWindow extends q2.o_2 implements EventListener {
	/**
	 * Crystal or amber amount per idol, indexed by the idol's order: order 3 maps to 12 and order
	 * 0 to nothing, so orders must stay within 0..5.
	 */
	private static final int[] TIER_AMOUNTS = {0, 2, 8, 12, 16, 24};
	/**
	 * Static, so the chosen sub-tab (0 resources, 1 idols) survives closing and reopening the
	 * window; it also indexes TITLE_KEYS.
	 */
	private static int selectedSubMode = 0;
	/**
	 * Static trade mode, 0 for buying and 1 for selling, kept between window instances.
	 */
	private static int selectedMode = 0;
	/**
	 * Indexed by selectedSubMode, so the order of these keys must match the sub-mode numbers.
	 */
	private static final String[] TITLE_KEYS = {
			"resources_title",
			"idols_titles",
	};
	private final OverlayScreen screen;
	/**
	 * The player's stock, checked in sell mode to decide which offers can be listed.
	 */
	private final Array<StackableHandle> ownedItems;
	/**
	 * Sell offers; each entry is cast to ItemCarousel.ResourceItem when the sell list is built, so
	 * only that kind may be passed.
	 */
	private final Array<ItemCarousel.CarouselItem> sellDrops;
	/**
	 * Items for the buy-resources carousel, which is built once and then reused.
	 */
	private final Array<ItemCarousel.CarouselItem> crystalDrops;
	private final Image frameView;
	private final NinePatch frame;
	private final StateImageButton closeButton;
	private final ModeButton buyButton;
	private final ModeButton sellButton;
	/**
	 * Goods tied to the current tab, cleared and refilled on every tab change and handed out by
	 * getItems.
	 */
	private final Array<StackableHandle> resultItems = new Array<>();
	/**
	 * The sub-tab buttons exist only when the window is created with allowDownSwitch; otherwise
	 * they stay null.
	 */
	private ModeButton sourceButton;
	private ModeButton idolButton;
	/**
	 * Buy-mode carousels are cached and reused across tab switches, while sell-mode carousels are
	 * rebuilt each time from the current stock.
	 */
	private ItemCarousel skullPanel;
	private ItemCarousel crystalPanel;
	/**
	 * The carousel now attached as a child and observed by this window, or null when the tab has
	 * nothing to show.
	 */
	private ItemCarousel currentPanel;
	private final StateImageButton arrowRight;
	private final StateImageButton arrowLeft;
	/**
	 * Null without sub-tabs; it shows the sub-tab title, not a count.
	 */
	private Label countLabel;
	private final Label emptyLabel;

	/**
	 * Builds every control once; updateSelection then fills the tab content from the stored static
	 * selection.
	 */
	public ResourceTradeWindow(OverlayScreen screen, Array<StackableHandle> items, boolean allowDownSwitch, Array<ItemCarousel.CarouselItem> crystalDrops, Array<ItemCarousel.CarouselItem> sellDrops) {
		this.screen = screen;
		this.ownedItems = items;
		this.crystalDrops = crystalDrops;
		this.sellDrops = sellDrops;
		// panel background
		Texture back = new Texture(AppContext.files.resolve("interface/drops/res_place.png"));
		back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// All four nine-patch borders are a third of the texture width, so a 96-pixel texture
		// gives 32-pixel borders and a 32-pixel stretchable centre; the texture height is not
		// used.
		int side = back.getWidth() / 3;
		frame = new NinePatch(back, side, side, side, side);
		frameView = new Image(frame);
		addActor(frameView);
		// trade mode buttons
		buyButton = ModeButton.create("interface/controls/button_hi_active.png", "interface/controls/button_hi_noactive.png", true);
		buyButton.setLocalizedText("buy_title");
		buyButton.addListener(this);
		addActor(buyButton);
		sellButton = ModeButton.create("interface/controls/button_hi_active.png", "interface/controls/button_hi_noactive.png", true);
		sellButton.setLocalizedText("sell_title");
		sellButton.addListener(this);
		addActor(sellButton);
		if (allowDownSwitch) {
			// item source selector
			sourceButton = ModeButton.create("interface/controls/button_down_active.png", "interface/controls/button_down_noactive.png", false);
			sourceButton.setIcons("interface/controls/icon_source_active.png", "interface/controls/icon_source_noactive.png");
			sourceButton.addListener(this);
			addActor(sourceButton);
			idolButton = ModeButton.create("interface/controls/button_down_active.png", "interface/controls/button_down_noactive.png", false);
			idolButton.setIcons("interface/controls/icon_idol_active.png", "interface/controls/icon_idol_noactive.png");
			idolButton.addListener(this);
			addActor(idolButton);
		}
		// arrows
		arrowLeft = StateImageButton.createSingle("interface/controls/arrow_left.png");
		arrowLeft.addListener(this);
		addActor(arrowLeft);
		arrowRight = StateImageButton.createSingle("interface/controls/arrow_right.png");
		arrowRight.addListener(this);
		addActor(arrowRight);
		// tab name
		if (allowDownSwitch) {
			// When there are no sub-tab buttons, the stored sub-mode is reset to resources below,
			// so such a window never opens on the idol list left over from an earlier window.
			countLabel = new Label(GameAssets.getMapTexts().get(TITLE_KEYS[selectedSubMode]), new Label.LabelStyle(Fonts.getBodyFont(), Color.ACCENT));
			countLabel.setAlignment(1);
			countLabel.setFontScale(0.8f);
			addActor(countLabel);
		} else
			selectedSubMode = 0;
		// shown when there is nothing to list
		emptyLabel = new Label(GameAssets.getMapTexts().get("nothing_to_sell"), new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
		emptyLabel.setAlignment(1);
		// close button
		closeButton = StateImageButton.createSingle("interface/controls/close_icon.png");
		closeButton.addListener(this);
		addActor(closeButton);
		// init state
		updateSelection(selectedMode, selectedSubMode);
	}

	/**
	 * Fires a pooled close event from this window and returns it to the pool straight after, so
	 * listeners must not keep the event once they have handled it.
	 */
	private void fireBackEvent() {
		Fonts.CloseEvent event = Pools.obtain(Fonts.CloseEvent.class);
		fire(event);
		Pools.free(event);
	}

	/**
	 * Switches tabs and rebuilds the carousel. It does nothing when the tab is unchanged and a
	 * carousel exists, but an empty tab (currentPanel null) is rebuilt on every call; this is also
	 * how the constructor gets its first content.
	 */
	private void updateSelection(int mode, int subMode) {
		if (selectedMode != mode || selectedSubMode != subMode || currentPanel == null) {
			// Only 0 and 1 are handled. Any other value leaves selectedMode and the tab buttons as
			// they were, but still reaches the rebuild below and ends with the empty label.
			if (mode == 0) {
				selectedMode = 0;
				buyButton.select();
				sellButton.deselect();
				buyButton.setSelected(true);
				sellButton.setSelected(false);
			} else if (mode == 1) {
				selectedMode = 1;
				sellButton.select();
				buyButton.deselect();
				sellButton.setSelected(true);
				buyButton.setSelected(false);
			}
			// The sub-tab controls are null-checked here because resources is the sub-mode used by
			// windows without them.
			if (subMode == 0) {
				selectedSubMode = 0;
				if (countLabel != null)
					countLabel.setText(GameAssets.getMapTexts().get(TITLE_KEYS[selectedSubMode]));
				if (sourceButton != null) {
					sourceButton.select();
					sourceButton.setSelected(true);
				}
				if (idolButton != null)
					idolButton.setSelected(false);
			} else if (subMode == 1) {
				// The idol sub-tab is reachable only through idolButton, so this branch relies on
				// the sub-tab controls existing.
				selectedSubMode = 1;
				countLabel.setText(GameAssets.getMapTexts().get(TITLE_KEYS[selectedSubMode]));
				idolButton.select();
				idolButton.setSelected(true);
				sourceButton.setSelected(false);
			}
			// The old carousel is unsubscribed and detached before a new one is chosen; cached buy
			// carousels keep their state and can be attached again later.
			if (currentPanel != null) {
				currentPanel.removeListener(this);
				removeActor(currentPanel);
				currentPanel = null;
			}
			if (emptyLabel.hasParent())
				removeActor(emptyLabel);
			resultItems.clear();
			// The first idol's texture sets the reference size for every carousel item, so
			// Idol.allItems must not be empty.
			Texture texture = new Idol(Idol.allItems().get(0)).getTexture();
			float dropWidth = texture.getWidth();
			float dropHeight = texture.getHeight();
			// item width scaled to the frame size, keeping the drop's aspect ratio
			float ddWidth = frame.getMiddleHeight() * dropWidth / dropHeight;
			if (mode == 0) {
				if (subMode == 0) {
					// resources
					ConfigEntry candy = ConfigEntry.findByTypeAndId(16, "amber");
					resultItems.add(new ResourceDrop(candy));
					if (crystalPanel == null) {
						crystalPanel = new ItemCarousel(crystalDrops, ddWidth, null, false);
						crystalPanel.installGestureListener();
					}
					ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
					resultItems.add(new ResourceDrop(crystal));
					currentPanel = crystalPanel;
				} else if (subMode == 1) {
					// idols
					ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
					// The skull list is built only the first time; each featured idol gets a
					// crystal price taken from TIER_AMOUNTS by its order.
					if (skullPanel == null) {
						// initial skull list
						Texture skull = new Texture(AppContext.files.resolve("interface/skull.png"));
						Array<ItemCarousel.CarouselItem> skullList = new Array<>();
						for (ConfigEntry entry : Idol.featuredItems()) {
							Idol idol = new Idol(entry);
							skullList.add(new ItemCarousel.BuildingItem(idol, skull, new ResourceDrop(crystal, TIER_AMOUNTS[idol.getOrder()])));
						}
						skull.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						skullPanel = new ItemCarousel(skullList, ddWidth, skull, true);
						skullPanel.installGestureListener();
					}
					currentPanel = skullPanel;
					resultItems.add(new ResourceDrop(crystal));
				}
			} else if (mode == 1) {
				if (subMode == 0) {
					// inventory items
					Array<ItemCarousel.CarouselItem> list = new Array<>();
					// An offer is listed only if the first owned stack of the same kind holds at
					// least one offer's worth; an offer of 10 against 7 owned is skipped. The
					// search stops at the first matching stack even when that stack is too small.
					for (ItemCarousel.CarouselItem carouselItem : sellDrops) {
						StackableHandle sellItem = ((ItemCarousel.ResourceItem) carouselItem).getSource();
						for (StackableHandle owned : ownedItems) {
							if (owned.isSameKind(sellItem)) {
								if (owned.getCount() >= sellItem.getCount()) {
									list.add(carouselItem);
									// list and resultItems grow together, so their entries stay
									// index-aligned.
									resultItems.add(sellItem);
								}
								break;
							}
						}
					}
					// With nothing sellable, no carousel is made and the empty label is shown
					// instead.
					if (resultItems.size > 0) {
						currentPanel = new ItemCarousel(list, ddWidth, null, false);
						currentPanel.installGestureListener();
					}
				} else if (subMode == 1) {
					// idols
					ConfigEntry candy = ConfigEntry.findByTypeAndId(16, "amber");
					Texture skull = GameAssets.loadSharedTexture("interface/skull.png");
					skull.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					// Saved idol stacks for the current map.
					Array<StackableHandle> idols = GamePrefs.loadDropsWithPrefix(GameProgress.getMapName());
					Array<ItemCarousel.CarouselItem> list = new Array<>();
					for (StackableHandle idol : idols) {
						// Each owned copy gets its own entry, so a stack of 3 adds three identical
						// entries, each priced in amber by TIER_AMOUNTS.
						for (int i = idol.getCount(); i > 0; i--)
							list.add(new ItemCarousel.BuildingItem(new Idol(idol.entry), skull, new ResourceDrop(candy, TIER_AMOUNTS[((Idol)idol).getOrder()])));
					}
					if (list.size > 0) {
						currentPanel = new ItemCarousel(list, ddWidth, skull, false);
						currentPanel.installGestureListener();
						resultItems.add(new ResourceDrop(candy));
					}
				}
			}
			// A shown carousel reports scroll edges and selections back to handle. Otherwise both
			// arrows are hidden, and this method never shows them again, so their later visibility
			// comes only from ScrollEdgeEvent.
			if (currentPanel != null) {
				currentPanel.addListener(this);
				addActor(currentPanel);
			} else {
				arrowLeft.setVisible(false);
				arrowRight.setVisible(false);
				addActor(emptyLabel);
			}
			// The content size has changed, so the owning screen is asked to lay the panel out
			// again.
			screen.layoutPanel();
		}
	}

	/**
	 * Positions every child: the tab row above the frame, the sub-tabs along its bottom edge and
	 * the carousel centred inside it. Tabs overlap by a third of their height; with a 60-high tab
	 * and a 200-wide buy button, buy starts at 20 and sell at 20 + 200 − 20 = 200.
	 */
	@Override
	public void Q0() {
		float tabWidth = buyButton.getHeight();
		float tabWidth2 = sourceButton != null ? sourceButton.getHeight() : 0;
		float trueWidth = getWidth();
		// The frame takes the height left under the tab row.
		float trueHeight = getHeight() - tabWidth;
		frameView.setBounds(0, 0, trueWidth, trueHeight);
		frameView.validate();
		float x = tabWidth / 3f;
		// Tabs sit 4.5 units below the frame top so they overlap its edge; the sub-tabs use the
		// same 4.5 above the bottom.
		float y = trueHeight - 4.5f;
		buyButton.setBounds(x, y, buyButton.getWidth(), tabWidth);
		buyButton.validate();
		x += buyButton.getWidth() - tabWidth / 3;
		sellButton.setBounds(x, y, sellButton.getWidth(), tabWidth);
		sellButton.validate();
		// Sub-tabs start just past the frame's left border.
		float end = frame.getLeftWidth();
		if (sourceButton != null) {
			sourceButton.setBounds(end, 4.5f, sourceButton.getWidth(), tabWidth2);
			sourceButton.validate();
			end += sourceButton.getWidth() - tabWidth2 / 3;
		}
		if (idolButton != null) {
			idolButton.setBounds(end, 4.5f, idolButton.getWidth(), tabWidth2);
			idolButton.validate();
		}
		if (currentPanel != null) {
			// The carousel is sized for five items at the frame's middle height and is 1.5 middle
			// heights tall, matching what c and f report.
			float innerWidth = currentPanel.itemOffset(5, frame.getMiddleHeight());
			float innerHeight = frame.getMiddleHeight() * 3f / 2f;
			currentPanel.setBounds((trueWidth - innerWidth) / 2f, (trueHeight - innerHeight) / 2f, innerWidth, innerHeight);
		} else
			emptyLabel.setPosition(trueWidth / 2f, trueHeight / 2f, 1);
		// arrows
		arrowLeft.setPosition(10, trueHeight / 2f, 8);
		arrowLeft.validate();
		arrowRight.setPosition(trueWidth - 10, trueHeight / 2f, 16);
		arrowRight.validate();
		// tab title
		if (countLabel != null) {
			countLabel.setBounds(0, trueHeight - frame.getTopHeight(), trueWidth, frame.getTopHeight());
			countLabel.validate();
		}
		// close button
		closeButton.setPosition(trueWidth - closeButton.getWidth() / 2, trueHeight - closeButton.getHeight() / 2);
		closeButton.validate();
	}

	/**
	 * Returned array is owned by this panel.
	 */
	public Array<StackableHandle> getItems() {
		// The contents change whenever the tab changes, so callers should read it again after a
		// switch.
		return resultItems;
	}

	/**
	 * Hands a selection to the carousel to apply later; it is ignored when the tab is empty.
	 */
	public void selectDrop(ItemCarousel.CarouselItem item) {
		if (currentPanel != null)
			currentPanel.setPendingSelection(item);
	}

	/**
	 * Height needed: the frame borders around 1.5 middle heights for the carousel, plus the tab
	 * row above. Example: borders of 32, a middle of 32 and tabs of 60 give 32 + 48 + 32 + 60 =
	 * 172.
	 */
	@Override
	public float c() {
		return frame.getTopHeight() + frame.getMiddleHeight() * 3f / 2f + frame.getBottomHeight() + buyButton.getHeight();
	}

	/**
	 * Width needed: the frame's side borders plus five carousel items, or six middle widths when
	 * the tab is empty, so the empty label still has room.
	 */
	@Override
	public float f() {
		if (currentPanel != null)
			return frame.getLeftWidth() + frame.getRightWidth() + currentPanel.itemOffset(5, frame.getMiddleHeight());
		else
			return frame.getLeftWidth() + frame.getRightWidth() + frame.getMiddleWidth() * 6;
	}

	/**
	 * Routes clicks by target identity. A tab click keeps the other axis, so switching between buy
	 * and sell keeps the sub-tab, and switching sub-tabs keeps the mode.
	 */
	@Override
	public boolean handle(Event event) {
		if (event instanceof ChangeEvent) {
			Actor target = event.getTarget();
			if (target == closeButton) {
				fireBackEvent();
				return true;
			} else if (target == arrowLeft) {
				if (currentPanel != null)
					currentPanel.scrollPrevious();
				return true;
			} else if (target == arrowRight) {
				if (currentPanel != null)
					currentPanel.scrollNext();
				return true;
			} else if (target == buyButton) {
				updateSelection(0, selectedSubMode);
				return true;
			} else if (target == sellButton) {
				updateSelection(1, selectedSubMode);
				return true;
			} else if (target == sourceButton) {
				updateSelection(selectedMode, 0);
				return true;
			} else if (target == idolButton) {
				updateSelection(selectedMode, 1);
				return true;
			}
		} else if (event instanceof ItemCarousel.ScrollEdgeEvent) {
			// Only events from the current carousel count, so a detached earlier carousel cannot
			// toggle the arrows.
			if (event.getTarget() == currentPanel) {
				ItemCarousel.ScrollEdgeEvent scrollEdgeEvent = (ItemCarousel.ScrollEdgeEvent) event;
				arrowLeft.setVisible(scrollEdgeEvent.leftAvailable);
				arrowRight.setVisible(scrollEdgeEvent.rightAvailable);
				return true;
			}
		} else if (event instanceof ItemCarousel.ItemSelectedEvent) {
			if (event.getTarget() == currentPanel) {
				((ItemCarousel.ItemSelectedEvent) event).active = selectedMode == 1;
				fire(event);
				return true;
			}
		} return false;
	}

	/**
	 * Base for a single-deal pop-up. It creates the frame, title label, content column and close
	 * button, then calls buildContent before the subclass constructor body runs. A field a
	 * subclass assigns in buildContent must have no initializer, because Java runs subclass field
	 * initializers after this constructor and would overwrite it.
	 */
	public static abstract class TradePanel extends q2.o_2 implements EventListener {
		/**
		 * The thing being bought, sold or created.
		 */
		final StackableHandle item;
		final boolean isBuy;
		/**
		 * Price or payout list for one unit.
		 */
		final Array<StackableHandle> items;
		private final NinePatch frame;
		private final Image frameView;
		private final StateImageButton closeButton;
		protected final Label descriptionLabel;
		VerticalGroup contentList;
		/**
		 * Null when the deal cannot be afforded; layout and handle then act as if there were no
		 * confirm button.
		 */
		TextButton confirmButton;

		TradePanel(StackableHandle item, boolean isBuy, Array<StackableHandle> items) {
			this.item = item;
			this.isBuy = isBuy;
			this.items = items;
			// panel background
			Texture back = new Texture(AppContext.files.resolve("interface/drops/res_place.png"));
			back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			int side = back.getWidth() / 3;
			frame = new NinePatch(back, side, side, side, side);
			frameView = new Image(frame);
			addActor(frameView);
			// title
			descriptionLabel = new Label("", new Label.LabelStyle(Fonts.getBodyFont(), Color.ACCENT));
			descriptionLabel.setAlignment(1);
			descriptionLabel.setFontScale(0.8f);
			addActor(descriptionLabel);
			// content
			contentList = new VerticalGroup();
			contentList.center();
			addActor(contentList);
			// close button
			closeButton = StateImageButton.createSingle("interface/controls/close_icon.png");
			closeButton.addListener(this);
			addActor(closeButton);
			// content
			buildContent();
		}

		/**
		 * Centres the frame around the content. Width is the larger of content plus borders and
		 * padding, or title plus two close-button widths. Height is content plus close-button
		 * height plus either the confirm button and padding or the bottom border. Positions are
		 * multiplied by the X scale.
		 */
		@Override
		public void Q0() {
			float trueWidth = getWidth();
			float trueHeight = getHeight();
			float scale = getScaleX();
			float center = trueWidth * scale / 2f;
			float padding = 10 * scale;
			contentList.pad(padding);
			contentList.setBounds(0, 0, trueWidth * scale, trueHeight * scale);
			contentList.validate();
			float closeButtonExpansion = closeButton.getWidth() / 6;
			float maxWidth = Math.max(contentList.getPrefWidth() + frame.getLeftWidth() + frame.getRightWidth() + padding * 2, descriptionLabel.getPrefWidth() + closeButton.getWidth() * 2);
			float maxHeight = contentList.getPrefHeight() + closeButton.getHeight();
			maxHeight += confirmButton != null ? confirmButton.getHeight() + padding : frame.getBottomHeight();
			frameView.setBounds((trueWidth - maxWidth) * scale / 2f, (trueHeight - maxHeight) * scale / 2f, maxWidth * scale, maxHeight * scale);
			frameView.validate();
			// Reused as the frame's top edge: a 400-high panel with a 200-high frame puts the top
			// at (400 + 200) / 2 = 300.
			maxHeight = (trueHeight + maxHeight) / 2f;
			descriptionLabel.setBounds(0, (maxHeight - frame.getTopHeight()) * scale, trueWidth * scale, frame.getTopHeight() * scale);
			descriptionLabel.validate();
			// The close button sits at the frame's top-right corner, pushed outward by a sixth of
			// its width.
			closeButton.setPosition((trueWidth + maxWidth) * scale / 2f - closeButton.getWidth() + closeButtonExpansion, maxHeight * scale - closeButton.getHeight() + closeButtonExpansion);
			closeButton.validate();
			// confirm button
			float y = frameView.getY() + padding;
			if (confirmButton != null) {
				// Align 4 anchors the confirm button by its bottom centre, padding above the
				// frame's bottom edge.
				confirmButton.setPosition(center, y, 4);
				confirmButton.setSize(confirmButton.getWidth(), confirmButton.getHeight());
				confirmButton.validate();
			}
		}

		/**
		 * Returned array is owned by this panel.
		 */
		public Array<StackableHandle> getItems() {
			return items;
		}

		abstract void onConfirm();

		abstract void buildContent();

		/**
		 * Returns the size the panel was given, not a size derived from its content.
		 */
		@Override
		public float c() {
			return getHeight();
		}

		@Override
		public float f() {
			return getWidth();
		}

		/**
		 * Confirm is acted on only when confirmButton exists; the close event is pooled and freed
		 * right after firing.
		 */
		@Override
		public boolean handle(Event event) {
			if (event instanceof ChangeEvent) {
				Actor target = event.getTarget();
				if (target == confirmButton) {
					onConfirm();
					return true;
				} else if (target == closeButton) {
					Fonts.CloseEvent closeEvent = Pools.obtain(Fonts.CloseEvent.class);
					fire(closeEvent);
					Pools.free(closeEvent);
					return true;
				}
			} return false;
		}

	}

	/**
	 * Buys a resource in whole multiples of a unit deal, capped by the price items the player
	 * owns.
	 */
	public static class BuyPanel extends TradePanel {
		StateImageButton minusButton, plusButton;
		Label countLabel, maxLabel;
		Array<Label> maxLabels = new Array<>();
		/**
		 * maxQuantity starts unbounded and is lowered by each price item in the constructor.
		 */
		int quantity = 1, maxQuantity = Integer.MAX_VALUE;

		public BuyPanel(ResourceDrop cost, Array<StackableHandle> preparedItems, Array<StackableHandle> owned) {
			super(cost, true, preparedItems);
			boolean resourceAvailable = true;
			// Owned stacks keyed by id, used for the price lookups.
			HashMap<String, StackableHandle> list = StackableHandle.mergeByKey(owned);
			// price
			Table group = new Table();
			group.defaults().padRight(-10f);
			for (StackableHandle item : items) {
				Texture itemTexture = item.getTexture();
				Image icon = new Image(itemTexture);
				group.add(icon).size(itemTexture.getWidth(), itemTexture.getHeight());
				Color color = Color.NORMAL;
				StackableHandle ownedItem = list.get(item.id);
				// A missing or short price item sets maxQuantity to 0, and because later items
				// only take Math.min, it stays 0. Otherwise the cap is how many units the stock
				// pays for: 8 crystal with 30 owned allows 3, and 2 amber with 5 owned allows 2,
				// so the cap is 2.
				if (ownedItem == null || ownedItem.getCount() < item.getCount()) {
					color = Color.DISABLED;
					maxQuantity = 0;
					resourceAvailable = false;
				} else
					maxQuantity = Math.min(maxQuantity, ownedItem.getCount() / item.getCount());
				// Each label goes into maxLabels at the same index as its price item, so
				// refreshLabels can scale it.
				maxLabel = new Label("", new Label.LabelStyle(Fonts.getTitleFont(), color));
				maxLabels.add(maxLabel);
				group.add(maxLabel).height(itemTexture.getHeight()).padRight(30);
			}
			contentList.addActor(group);
			// buy button
			if (resourceAvailable) {
				confirmButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
				confirmButton.setLocalizedText("buy_title");
				confirmButton.addListener(this);
				addActor(confirmButton);
			} else {
				Label descriptionLabel = new Label(GameAssets.getMapTexts().get("not_enough_res"), new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
				descriptionLabel.setAlignment(1);
				contentList.addActor(descriptionLabel);
			}
			// Runs after the field initializers, so quantity is already 1 and the buttons from
			// buildContent exist.
			refreshLabels();
		}

		/**
		 * Sends scaled copies of both the price and the bought resource; with quantity 3, a unit
		 * price of 8 crystal becomes 24. The event is pooled, so listeners must copy anything they
		 * keep.
		 */
		@Override
		void onConfirm() {
			Array<StackableHandle> newList = new Array<>(items.size);
			for (StackableHandle item : items)
				newList.add(new ResourceDrop(item.entry, item.getCount() * quantity));
			BuyRequestEvent event = Pools.obtain(BuyRequestEvent.class);
			event.items = newList;
			event.item = new ResourceDrop(item.entry, item.getCount() * quantity);
			fire(event);
			Pools.free(event);
		}

		/**
		 * Runs from the TradePanel constructor, before this class's field initializers, which is
		 * why countLabel, minusButton and plusButton have none.
		 */
		@Override
		void buildContent() {
			ResourceDrop itemHandle = (ResourceDrop) item;
			// description
			I18NBundle texts = GameAssets.getMapTexts();
			descriptionLabel.setText(texts.get("buy_title") + " " + texts.get("res_" + itemHandle.id));
			// how much we buy and increment buttons
			Stack current = new Stack();
			Table currentAmount = new Table();
			Texture itemTexture = itemHandle.getTexture();
			Image icon = new Image(itemTexture);
			currentAmount.add(icon).size(itemTexture.getWidth(), itemTexture.getHeight());
			countLabel = new Label("", new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
			currentAmount.add(countLabel).height(itemTexture.getHeight());
			current.add(currentAmount);
			HorizontalGroup group = new HorizontalGroup();
			minusButton = StateImageButton.createTriple("interface/controls/minus_icon.png", "interface/controls/minus_icon_pressed.png", "interface/controls/minus_icon_disabled.png");
			minusButton.addListener(this);
			group.addActor(minusButton);
			plusButton = StateImageButton.createTriple("interface/controls/plus_icon.png", "interface/controls/plus_icon_pressed.png", "interface/controls/plus_icon_disabled.png");
			plusButton.addListener(this);
			group.addActor(plusButton);
			group.space(minusButton.getWidth() * 2);
			current.add(group);
			contentList.addActor(current);
			// price title
			Label descriptionLabel = new Label(GameAssets.getMapTexts().get("sell_price"), new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
			descriptionLabel.setAlignment(1);
			contentList.addActor(descriptionLabel);
		}

		/**
		 * Minus is disabled at 1 and plus at the cap; with a maxQuantity of 0, plus is always
		 * disabled.
		 */
		void refreshLabels() {
			ResourceDrop itemHandle = (ResourceDrop) item;
			minusButton.setDisabled(quantity <= 1);
			plusButton.setDisabled(quantity >= maxQuantity);
			countLabel.setText("" + itemHandle.getCount() * quantity);
			// Each price label shows its own price item's count.
			for (int i = 0; i < maxLabels.size; i++)
				maxLabels.get(i).setText("" + items.get(i).getCount() * quantity);
		}

		/**
		 * Keeps quantity within 1..maxQuantity; other events go to the base handler for confirm
		 * and close.
		 */
		@Override
		public boolean handle(Event event) {
			if (event instanceof ChangeEvent) {
				Actor target = event.getTarget();
				if (target == minusButton) {
					if (quantity > 1) {
						quantity--;
						refreshLabels();
					}
					return true;
				} else if (target == plusButton) {
					if (quantity < maxQuantity) {
						quantity++;
						refreshLabels();
					}
					return true;
				}
			} return super.handle(event);
		}

	}

	/**
	 * Obtained from a pool and freed right after firing, so a listener must take what it needs
	 * while handling it.
	 */
	public static class BuyRequestEvent extends Event {
		// price items multiplied by the chosen quantity
		public Array<StackableHandle> items;
		// bought resource multiplied by the chosen quantity
		public ResourceDrop item;
	}

	/**
	 * Pooled like BuyRequestEvent and freed as soon as it has been fired.
	 */
	public static class SellRequestEvent extends Event {
		// price items multiplied by the chosen quantity
		public Array<StackableHandle> items;
		// sold resource multiplied by the chosen quantity
		public ResourceDrop item;

	}

	/**
	 * Sells a resource in whole multiples of a unit, capped by how many units the owned amount
	 * covers.
	 */
	public static class SellPanel extends TradePanel {
		Stack quantityList;
		StateImageButton minusButton, plusButton;
		Label countLabel, valueLabel;
		Array<Label> valueLabels = new Array<>();
		int quantity = 1, maxQuantity;
		/**
		 * Holds only the sold handle, which getItems returns instead of the payout list.
		 */
		Array<StackableHandle> selectedItems = new Array<>(1);

		public SellPanel(ResourceDrop itemHandle, Array<StackableHandle> items, Array<StackableHandle> owned) {
			super(itemHandle, true, items);
			// how many units the owned amount allows
			maxQuantity = StackableHandle.mergeByKey(owned).get(itemHandle.id).getCount() / itemHandle.getCount();
			// With less than one unit, the amount is greyed and no sell button is made.
			boolean itemAvailable = maxQuantity >= 1;
			// how much we want to sell
			Table currentAmount = new Table();
			Texture itemTexture = itemHandle.getTexture();
			Image icon = new Image(itemTexture);
			currentAmount.add(icon).size(itemTexture.getWidth(), itemTexture.getHeight());
			countLabel = new Label("", new Label.LabelStyle(Fonts.getTitleFont(), itemAvailable ? Color.NORMAL : Color.DISABLED));
			currentAmount.add(countLabel).height(itemTexture.getHeight());
			// quantityList was created by buildContent during the super constructor, so it already
			// exists here.
			quantityList.add(currentAmount);
			// how much we will get
			Table valueList = new Table();
			for (StackableHandle price : items) {
				Texture priceTexture = price.getTexture();
				Image priceIcon = new Image(priceTexture);
				valueList.add(priceIcon).size(priceTexture.getWidth(), priceTexture.getHeight());
				valueLabel = new Label("", new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
				valueLabels.add(valueLabel);
				valueList.add(valueLabel).height(priceTexture.getHeight()).padRight(30);
			}
			contentList.addActor(valueList);
			// sell button
			if (itemAvailable) {
				confirmButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
				confirmButton.setLocalizedText("sell_title");
				confirmButton.addListener(this);
				addActor(confirmButton);
			} else {
				Label descriptionLabel = new Label(GameAssets.getMapTexts().get("not_enough_res"), new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
				descriptionLabel.setAlignment(1);
				contentList.addActor(descriptionLabel);
			}
			refreshLabels();
			// The handle passed in is the one getItems exposes.
			selectedItems.add(itemHandle);
		}

		@Override
		public Array<StackableHandle> getItems() {
			return selectedItems;
		}

		/**
		 * Scales both the payout and the sold resource by quantity before firing the pooled event.
		 */
		@Override
		void onConfirm() {
			Array<StackableHandle> newList = new Array<>(items.size);
			for (StackableHandle item : items)
				newList.add(new ResourceDrop(item.entry, item.getCount() * quantity));
			SellRequestEvent event = Pools.obtain(SellRequestEvent.class);
			event.items = newList;
			event.item = new ResourceDrop(item.entry, item.getCount() * quantity);
			fire(event);
			Pools.free(event);
		}

		/**
		 * Creates quantityList and the buttons that the subclass constructor body uses afterwards.
		 */
		@Override
		void buildContent() {
			ResourceDrop item = (ResourceDrop) this.item;
			// description
			I18NBundle texts = GameAssets.getMapTexts();
			descriptionLabel.setText(texts.get("sell_title") + " " + texts.get("res_" + item.id));
			// increment buttons
			quantityList = new Stack();
			HorizontalGroup group = new HorizontalGroup();
			minusButton = StateImageButton.createTriple("interface/controls/minus_icon.png", "interface/controls/minus_icon_pressed.png", "interface/controls/minus_icon_disabled.png");
			minusButton.addListener(this);
			group.addActor(minusButton);
			plusButton = StateImageButton.createTriple("interface/controls/plus_icon.png", "interface/controls/plus_icon_pressed.png", "interface/controls/plus_icon_disabled.png");
			plusButton.addListener(this);
			group.addActor(plusButton);
			group.space(minusButton.getWidth() * 2);
			quantityList.add(group);
			contentList.addActor(quantityList);
		}

		/**
		 * Payout labels share indexes with items, so each shows its own unit payout times
		 * quantity.
		 */
		void refreshLabels() {
			ResourceDrop itemHandle = (ResourceDrop) item;
			minusButton.setDisabled(quantity <= 1);
			plusButton.setDisabled(quantity >= maxQuantity);
			countLabel.setText("" + itemHandle.getCount() * quantity);
			for (int i = 0; i < valueLabels.size; i++)
				valueLabels.get(i).setText("" + items.get(i).getCount() * quantity);
		}

		/**
		 * Same 1..maxQuantity bounds as in the buy panel; other events fall through to confirm and
		 * close.
		 */
		@Override
		public boolean handle(Event event) {
			if (event instanceof ChangeEvent) {
				Actor target = event.getTarget();
				if (target == minusButton) {
					if (quantity > 1) {
						quantity--;
						refreshLabels();
					}
					return true;
				} else if (target == plusButton) {
					if (quantity < maxQuantity) {
						quantity++;
						refreshLabels();
					}
					return true;
				}
			} return super.handle(event);
		}

	}

	public static class IdolCreateEvent extends Event {
		/**
		 * Cost of the idol.
		 */
		public Array<StackableHandle> items;
		/**
		 * Idol to create.
		 */
		public Idol idol;
	}

	/**
	 * Shows one idol's creation cost at a fixed quantity; the confirm button appears only if every
	 * price item is covered.
	 */
	public static class CreateIdolPanel extends TradePanel {

		public CreateIdolPanel(Idol idol, Array<StackableHandle> items, Array<StackableHandle> owned) {
			super(idol, false, items);
			boolean resourceAvailable = true;
			HashMap<String, StackableHandle> list = StackableHandle.mergeByKey(owned);
			// price
			Table group = new Table();
			group.defaults().padRight(-10f);
			for (StackableHandle item : items) {
				Texture itemTexture = item.getTexture();
				Image icon = new Image(itemTexture);
				group.add(icon).size(itemTexture.getWidth(), itemTexture.getHeight());
				Color color = Color.NORMAL;
				StackableHandle ownedItem = list.get(item.id);
				if (ownedItem == null || ownedItem.getCount() < item.getCount()) {
					color = Color.DISABLED;
					resourceAvailable = false;
				}
				// The numbers are unit prices, greyed when the stock does not cover them.
				group.add(new Label("" + item.getCount(), new Label.LabelStyle(Fonts.getTitleFont(), color))).height(itemTexture.getHeight()).padRight(30);
			}
			contentList.addActor(group);
			// buy button
			if (resourceAvailable) {
				confirmButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
				confirmButton.setLocalizedText("buy_title");
				confirmButton.addListener(this);
				addActor(confirmButton);
			} else {
				Label descriptionLabel = new Label(GameAssets.getMapTexts().get("not_enough_res"), new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
				descriptionLabel.setAlignment(1);
				contentList.addActor(descriptionLabel);
			}
		}

		@Override
		void onConfirm() {
			// Passes the panel's own items array and the idol, without scaling.
			IdolCreateEvent event = Pools.obtain(IdolCreateEvent.class);
			event.items = items;
			event.idol = (Idol) item;
			fire(event);
			Pools.free(event);
		}

		@Override
		void buildContent() {
			Idol idol = (Idol) item;
			// description
			I18NBundle texts = GameAssets.getMapTexts();
			descriptionLabel.setText(String.format(texts.get(idol.isAtTop() ? "create_idol_top_title" : "create_idol_title"), idol.getOrder()));
			// hint
			int idolOrder = idol.getOrder();
			String hintText = texts.get("idol_hint1") + " ";
			switch (idolOrder) {
				case 1: hintText += texts.get("idol_hint2"); break;
				case 5: hintText += texts.get("idol_hint4"); break;
				default: hintText += String.format(texts.get("idol_hint3"), idolOrder);
			}
			Label descriptionLabel = new Label(hintText, new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
			descriptionLabel.setAlignment(1);
			descriptionLabel.setFontScale(0.8f);
			contentList.addActor(descriptionLabel);
			// new idol
			contentList.addActor(new Image(idol.getTexture()));
			// price title
			Label valueLabel = new Label(GameAssets.getMapTexts().get("sell_price"), new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
			valueLabel.setAlignment(1);
			contentList.addActor(valueLabel);
		}

	}

	public static class IdolSellEvent extends Event {
		/**
		 * Price of the idol.
		 */
		public Array<StackableHandle> items;
		/**
		 * Idol to sell.
		 */
		public Idol idol;

	}

	/**
	 * Offers one idol for its price. Only the first price item is displayed, and the confirm
	 * button is always shown.
	 */
	public static class IdolSellPanel extends TradePanel {
		/**
		 * getItems returns this one-idol list instead of the price list.
		 */
		Array<StackableHandle> idolItems = new Array<>(1);

		public IdolSellPanel(Idol idol, Array<StackableHandle> preparedItems) {
			super(idol, true, preparedItems);
			idolItems.add(idol);
		}

		@Override
		public Array<StackableHandle> getItems() {
			return idolItems;
		}

		@Override
		void onConfirm() {
			IdolSellEvent event = Pools.obtain(IdolSellEvent.class);
			event.items = items;
			event.idol = (Idol) item;
			fire(event);
			Pools.free(event);
		}

		@Override
		void buildContent() {
			Idol idol = (Idol) item;
			// description
			I18NBundle texts = GameAssets.getMapTexts();
			// Special idols use the one-time title keys; in both cases isAtTop picks the top
			// variant.
			String key;
			if (idol.isSpecial())
				key = idol.isAtTop() ? "create_idol_top_title_onetime" : "create_idol_title_onetime";
			else
				key = idol.isAtTop() ? "create_idol_top_title" : "create_idol_title";
			descriptionLabel.setText(String.format(texts.get(key), idol.getOrder()));
			// hint
			int idolOrder = idol.getOrder();
			String hintText = texts.get("idol_hint1") + " ";
			switch (idolOrder) {
				case 1: hintText += texts.get("idol_hint2"); break;
				case 5: hintText += texts.get("idol_hint4"); break;
				default: hintText += String.format(texts.get("idol_hint3"), idolOrder);
			}
			if (idol.isSpecial()) {
				GameProgress.Stats rewards = idol.getRewards();
				if (rewards != null) {
					// Counts the positive stats so the joining text can tell which one comes last.
					int numRewards = 0;
					if (rewards.hp > 0)
						numRewards++;
					if (rewards.defence > 0)
						numRewards++;
					if (rewards.attack > 0)
						numRewards++;
					if (rewards.meat > 0)
						numRewards++;
					String sep = ",";
					// Each stat except the last is preceded by a comma, and the last by the
					// idol_hint6 text. Example: hp 5 and attack 2 give a count of 2, so hp gets a
					// comma, the count drops to 1, and attack gets idol_hint6; a single stat gets
					// idol_hint6 alone.
					if (rewards.hp > 0) {
						hintText += (numRewards > 1 ? sep : " " + texts.get("idol_hint6")) + " " + String.format(texts.get("idol_hint_hp"), rewards.hp);
						numRewards--;
					} if (rewards.defence > 0) {
						hintText += (numRewards > 1 ? sep : " " + texts.get("idol_hint6")) + " " + String.format(texts.get("idol_hint_def"), rewards.defence);
						numRewards--;
					} if (rewards.attack > 0) {
						// Before attack, a line break follows the comma when more stats come after
						// it.
						hintText += (numRewards > 1 ? sep + "\n" : " " + texts.get("idol_hint6")) + " " + String.format(texts.get("idol_hint_attack"), rewards.attack);
						numRewards--;
					} if (rewards.meat > 0) {
						hintText += (numRewards > 1 ? sep : " " + texts.get("idol_hint6")) + " " + String.format(texts.get("idol_hint_meat"), rewards.meat);
					}
				}
				// Special idols end with an extra hint line even when getRewards returned null.
				hintText += (".\n" + texts.get("idol_hint5"));
			} else
				hintText += ".";
			Label descriptionLabel = new Label(hintText, new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
			descriptionLabel.setAlignment(1);
			descriptionLabel.setFontScale(0.8f);
			contentList.addActor(descriptionLabel);
			// new idol
			contentList.addActor(new Image(idol.getTexture()));
			// price title
			Label valueLabel = new Label(GameAssets.getMapTexts().get("sell_price"), new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL));
			valueLabel.setAlignment(1);
			contentList.addActor(valueLabel);
			Table group = new Table();
			group.defaults().padRight(-10f);
			// Needs at least one price item, and only the first one is shown.
			StackableHandle item = items.get(0);
			Texture itemTexture = item.getTexture();
			group.add(new Image(itemTexture)).size(itemTexture.getWidth(), itemTexture.getHeight());
			group.add(new Label("" + item.getCount(), new Label.LabelStyle(Fonts.getTitleFont(), Color.NORMAL))).height(itemTexture.getHeight()).padRight(30);
			contentList.addActor(group);
			// sell button
			confirmButton = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
			confirmButton.setLocalizedText("sell_title");
			confirmButton.addListener(this);
			addActor(confirmButton);
		}

	}

}
