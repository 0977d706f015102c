/*
 * Draws the game's bottom control panel and routes touches on it. It tiles a three-slice
 * background across the screen width, puts a base slot at each end and a money column after the
 * left one, and spaces unit cards evenly in the gap before the right base. setUnits has to run
 * before render, update, onTouch or the card lookups, because it creates the card array and the
 * value arrays those methods read. update ticks card cooldowns and moves the shown money counts
 * toward the live array the cards also read. Cards and the base slot report clicks, spending and
 * deselection back through UnitPanelListener.
 */
package ui;

import app.enemy.PalmMonster;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;
import game.Combatant;
import game.ItemCost;
import game.Recipe;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import graphics.TextColor;
import com.badlogic.gdx.graphics.Texture;

public class UnitPanel {
    
    /**
     * Callbacks the panel and its cards use to ask the game whether a unit may be used, to charge
     * a cost, and to report a cleared selection or a base click.
     */
    public static interface UnitPanelListener {
        public boolean isUnitReady(Recipe unit);
        public void applyEffects(ItemCost[] costs);
        public void onUnitDeselected(Recipe unit);
        public Texture[] getMoneyIcons();
        public void onBaseClicked();
    }
    
    /**
     * A clickable card in the panel row. render calls placeAt with the card's lower-left corner on
     * every frame, and update calls advance with the frame time.
     */
    public static interface UnitCard extends HintPanel.Target {
        void advance(float delta);
        void placeAt(float offsetX, float offsetY);
        Recipe getUnit();
        void disable();
    }
    /**
     * A base slot that draws a combatant's sprite plus a life bar; position holds the slot centre,
     * used for hit tests and as the hint anchor.
     */
    class BaseBar implements HintPanel.Target {
        private Combatant unit;
        private float offsetX, offsetY;
        Vector2 position = new Vector2();
        private final Texture image;
        final Vector2 size;
        BaseBar(Texture image){
            this.image = image;
            // The hit and hint size comes from the slot texture, not from the bar image passed in.
            this.size = new Vector2(basePlace.getWidth(), basePlace.getHeight());
        }
        /**
         * The test uses a half-open box around the centre, so a point on the right or top edge
         * misses; a hit calls the listener's base-click callback.
         */
        @Override public boolean contains2(float x, float y, int touch2, int key) {
            if(x>=(position.x-size.x/2) && y>=(position.y-size.y/2) && x<(position.x+size.x/2) && y<(position.y+size.y/2)){
                notifyClick();
                return true;
            }
            return false;
        }
        @Override public Vector2 getAnchor() {
            return position;
        }
        /**
         * offset keeps the lower-left corner for drawing, position keeps the centre; a 100 by 80
         * slot placed at (5, 10) gets its centre at (55, 50).
         */
        void placeAt(float x, float y){
            offsetX = x;
            offsetY = y;
            position.x = x + size.x/2;
            position.y = y + size.y/2;
        }
        /**
         * Draws nothing while no combatant is set, and isOccupied then reports false, so render
         * does not shift the money column for an empty left slot.
         */
        @Override public void drawAt(Batch canvas, float tx) {
            if(unit==null) return;
            float x = tx + offsetX;
            Texture uni = unit.getSprite();
            // Horizontal inset that centres the bar image inside the slot.
            int uX = (basePlace.getWidth()-image.getWidth()) / 2;
            canvas.draw(basePlace, x, offsetY);
            canvas.draw(uni, ((basePlace.getWidth()-uni.getWidth())/2)+x, 
                    offsetY + basePlace.getHeight()-uni.getHeight());
            // The level check keeps the divisor below from being zero.
            if(unit.getLevel()>0){
                // The bar is scaled by getWidth2 over getLevel: a 100 px bar with 30 of 60 draws
                // 50 px wide.
                float w = image.getWidth() * unit.getWidth2() / unit.getLevel();
                canvas.draw(image, x + uX, offsetY, w, image.getHeight());
                // Alignment 1 with target width 0 centres the number on the slot's middle.
                font.draw(canvas, "" + unit.getWidth2(), x + (basePlace.getWidth()>>1), offsetY +
                    3*image.getHeight()/4 + font.getLineHeight()/2f + font.getDescent(),
                    0, 1, false);
            }
        }
        @Override public Vector2 getSize() {
            return size;
        }
        boolean isOccupied() {
            return unit!=null;
        }
        protected void notifyClick() {
            listener.onBaseClicked();
        }
        void setUnit(Combatant unit) {
            this.unit = unit;
        }
    }
    /**
     * The money column, used only as a hint target: contains2 always returns false, so it never
     * takes a touch.
     */
    class MoneyPanel implements HintPanel.Target {
        float x, y;
        Vector2 position = new Vector2();
        final Vector2 size = new Vector2(moneyPlace.getWidth(), panelHeight);
        @Override public boolean contains2(float x, float y, int touch, int key) {
            return false;
        }
        @Override public Vector2 getAnchor() {
            return position;
        }
        void placeAt(float x, float y){
            this.x = x;
            this.y = y;
            this.position.x = x + this.size.x/2;
            this.position.y = y + this.size.y/2;
        }
        @Override public void drawAt(Batch canvas, float tx) {
            int len = moneyIcons.length;
            float x = this.x + tx;
            // Splits the spare height into len + 1 equal gaps: a 120 px panel with three 30 px
            // entries leaves (120 - 90) / 4 = 7 px above, between and below them.
            int space = (panelHeight - len*moneyPlace.getHeight())/(1+len);
            float y = this.y + space;
            // Text x is the midpoint between the icon's right edge and the slot's right edge.
            float tX = x + ((moneyPlace.getWidth()+moneyIcons[0].getWidth())>>1);
            // Entries stack upward from the panel bottom, so index 0 is lowest.
            for(int i=0; i<len; i++){
                drawEntry(canvas, i, x, y, tX);
                y += moneyPlace.getHeight() + space;
            }
        }
        private void drawEntry(Batch canvas, int i, float x, float y, float tX) {
            canvas.draw(moneyPlace, x, y);
            canvas.draw(moneyIcons[i], x, y);
            // Shows the eased usedValues, not the live amounts, so counts roll toward new totals.
            font.draw(canvas, "" + usedValues[i], tX,
                    y+(moneyPlace.getHeight()>>1)+font.getLineHeight()/2f+font.getDescent()+1, 0, 1, false);
        }
        @Override public Vector2 getSize() {
            return size;
        }
    }
    /**
     * A card that spends its recipe's costs when tapped and then runs a cooldown. A cooldown of 0
     * means ready, above 0 counts down, and -1 (from disable) never counts down and never equals
     * 0, so the card stays unusable.
     */
    public static class ActionCard implements UnitCard {
        Vector2 position = new Vector2();
        protected UnitPanelListener listener;
        final TextureRegion clockSprite;
        final Texture placeImage;
        final Texture barImage;
        final Texture costBar;
        final Texture moneyPlace;
        final Texture[] icons;
        final BitmapFont font;
        final int[] values;
        final Recipe unit;
        final Vector2 size;
        final Texture activeIcon;
        final Texture inactiveIcon;
        float cooldown;
        /**
         * values is the same array setUnits keeps as actualValues, so affordability and cost
         * colours follow changes made to it elsewhere without a refresh.
         */
        ActionCard(UnitPanelListener listener, Texture clockImage, Texture placeImage, Texture barImage, Texture costBar, 
                Texture moneyPlace, Texture[] icons, BitmapFont font, final int[] values, Recipe unit){
            this.listener = listener;
            this.clockSprite = new TextureRegion(clockImage);
            this.placeImage = placeImage;
            this.barImage = barImage;
            this.costBar = costBar;
            this.moneyPlace = moneyPlace;
            this.icons = icons;
            this.font = font;
            this.values = values;
            this.unit = unit;
            // The card is as tall as the slot plus the stat bar when one is given; flying cards
            // have none.
            this.size = new Vector2(placeImage.getWidth(), placeImage.getHeight() + (barImage!=null ? barImage.getHeight() : 0));
            activeIcon = BaseGameScreen.getIcon(unit);
            inactiveIcon = BaseGameScreen.getGreyIcon(unit);
        }
        private boolean isReady() {
            return cooldown==0 && listener.isUnitReady(unit);
        }
        /**
         * Checks run in order (bounds, affordability, readiness), and only a tap that passes all
         * three charges the cost and starts the cooldown.
         */
        @Override public boolean contains2(float x, float y, int touch2, int key) {
            if(x<(position.x-size.x/2) || y<(position.y-size.y/2) || 
                    x>=(position.x+size.x/2) || y>=(position.y+size.y/2)) return false;
            if(!unit.canAfford(values)) return false;
            if(!isReady()) return false;
            activate();
            return true;
        }
        /**
         * When the countdown crosses zero it is clamped to 0 and the deselection callback fires
         * once; a disabled card's -1 is left alone.
         */
        @Override public void advance(float delta) {
            if(cooldown>0){
                cooldown -= delta;
                if(cooldown<=0){
                    cooldown = 0;
                    notifyDeselected();
                }
            }
        }
        @Override public Vector2 getAnchor() {
            return position;
        }
        @Override public void placeAt(float x, float y) {
            this.position.x = x + size.x/2;
            this.position.y = y + size.y/2;
        }
        @Override public Recipe getUnit() {
            return unit;
        }
        @Override public void disable() {
            cooldown = -1;
        }
        /**
         * lX and tY are the card's lower-left corner; tx shifts only x, so the panel can slide
         * sideways.
         */
        @Override public void drawAt(Batch canvas, float tx) {
            float lX = position.x - size.x/2 + tx;
            float tY = position.y - size.y/2;
            Texture icon = unit.canAfford(values) && isReady() ? activeIcon : inactiveIcon;
            ItemCost[] costs = unit.costs;
            Texture icon1 = icons[costs[0].index];
            canvas.draw(placeImage, lX, tY);
            // Stat numbers are centred half a cost-bar width left of the card's right edge.
            float oX = lX + size.x - (costBar.getWidth()>>1);
            if(barImage!=null) {
                canvas.draw(barImage, lX, tY + placeImage.getHeight());
                // Three stat lines are drawn 22 px apart going up from this baseline.
                float oY = tY + 27 + font.getLineHeight();
                String dps = "" + unit.columns;
                // The hp bonus is a percentage of columns: 50 with a 20 percent total shows
                // "50+10". The suffix appears only when the combined bonus is positive.
                if(unit.category.hp + GameProgress.getTotalHp()>0) dps += "+" + (unit.columns * (unit.category.hp + GameProgress.getTotalHp())/100);
                font.draw(canvas, dps, oX, oY, 0, 1, false);
                String def = "" + unit.height;
                // Defence, heal and attack bonuses are flat additions, unlike the hp percentage.
                if(unit.category.defence + GameProgress.getTotalDefence()>0) def += "+" + (unit.category.defence + GameProgress.getTotalDefence());
                font.draw(canvas, def, oX, oY+22, 0, 1, false);
                // Units with rows above zero show their rows with the heal bonus; others show
                // width with the attack bonus.
                if(unit.rows>0){
                    dps = "" + unit.rows;
                    if(unit.category.heal + GameProgress.getTotalHeal()>0) dps += "+" + (unit.category.heal + GameProgress.getTotalHeal());
                } else {
                    dps = "" + unit.width;
                    if(unit.category.attack + GameProgress.getTotalAttack()>0) dps += "+" + (unit.category.attack + GameProgress.getTotalAttack());
                }
                font.draw(canvas, dps, oX, oY+44, 0, 1, false);
            }
            canvas.draw(icon, lX, tY + size.y - icon.getHeight());
            // The clock turns about its centre by 180 * cooldown / speed degrees, starting at 180
            // right after activation and reaching 0 as the cooldown ends.
            if(cooldown>0){
                TextureRegion clock = clockSprite;
                canvas.draw(clock,
                        lX,
                        tY + size.y - clock.getRegionHeight(),
                        clock.getRegionWidth()>>1,
                        clock.getRegionHeight()>>1,
                        clock.getRegionWidth(),
                        clock.getRegionHeight(),
                        1, 1, 180 * cooldown/unit.speed);
            }
            // offset of the second cost slot from the card's left edge
            float cOx = costs.length>1 ? (size.x - costBar.getWidth()) : size.x;
            // Centres the first amount between the first icon's right edge and cOx, which is the
            // card's right edge when there is only one cost.
            float x = (icon1.getWidth() + cOx) / 2 + lX;
            canvas.draw(icon1, lX - 4, tY);
            // Each amount turns to the lacking colour when that cost alone cannot be paid from
            // values.
            font.setColor(unit.canAffordCost(values, costs[0]) ? TextColor.NORMAL : TextColor.LACKING);
            font.draw(canvas, "" + costs[0].amount, x - 4,
                    tY+(moneyPlace.getHeight()>>1)+font.getLineHeight()/2f+font.getDescent()+1, 0, 1, false);
            if(costs.length>1){
                Texture ico = icons[costs[1].index];
                x = lX + cOx + ((costBar.getWidth()+ico.getWidth())>>1);
                canvas.draw(costBar, lX + cOx, tY);
                canvas.draw(ico, lX + cOx - 4, tY);
                font.setColor(unit.canAffordCost(values, costs[1]) ? TextColor.NORMAL : TextColor.LACKING);
                font.draw(canvas, "" + costs[1].amount, x - 4,
                        tY+(moneyPlace.getHeight()>>1)+font.getLineHeight()/2f+font.getDescent()+1, 0, 1, false);
            }
            // The font is shared with other cards and panels, so its colour is reset after
            // drawing.
            font.setColor(TextColor.NORMAL);
        }
        @Override public Vector2 getSize() {
            return size;
        }
        protected void notifyDeselected() {
            listener.onUnitDeselected(unit);
        }
        /**
         * The cooldown length is the recipe's speed; the listener charges the costs right away.
         */
        protected void activate() {
            cooldown = unit.speed;
            listener.applyEffects(unit.costs);
        }
    }
    /**
     * A card for a palm strike recipe. The constructor casts the recipe, so any other Recipe type
     * throws ClassCastException. It has no cooldown: it can fire whenever it is enabled and
     * canStrike allows.
     */
    public static class PalmCard implements UnitCard {
        Vector2 position = new Vector2();
        final PalmMonster.PalmStrikeAction unit;
        final Texture button;
        final Texture iconOn;
        final Texture iconOff;
        final Vector2 size;
        boolean enabled = true;
        PalmCard(Recipe unit){
            this.unit = (PalmMonster.PalmStrikeAction) unit;
            this.button = GameAssets.loadSharedTexture("game3/menu/menu_palm_button.png");
            this.iconOn = GameAssets.loadSharedTexture("game3/menu/menu_icon_palm.png");
            this.iconOff = GameAssets.loadSharedTexture("game3/menu/menu_icon_palm_grey.png");
            this.size = new Vector2(button.getWidth(), button.getHeight());
        }
        private boolean isEnabled() {
            return enabled && unit.canStrike();
        }
        /**
         * Only a hit that lands while the card is usable starts the strike; no cost is charged
         * here.
         */
        @Override public boolean contains2(float x, float y, int touch2, int key) {
            if(x<(position.x-size.x/2) || y<(position.y-size.y/2) || 
                    x>=(position.x+size.x/2) || y>=(position.y+size.y/2)) return false;
            if(!isEnabled()) return false;
            unit.onStart();
            return true;
        }
        @Override public void advance(float delta) {
        }
        @Override public Vector2 getAnchor() {
            return position;
        }
        @Override public void placeAt(float x, float y) {
            this.position.x = x + size.x/2;
            this.position.y = y + size.y/2;
        }
        @Override public Recipe getUnit() {
            return unit;
        }
        /**
         * Nothing in this class sets enabled back to true, so disable is permanent for a card.
         */
        @Override public void disable() {
            this.enabled = false;
        }
        @Override public void drawAt(Batch canvas, float tx) {
            float x = position.x + tx;
            float y = position.y;
            // Same test as isEnabled, so the grey icon shows exactly when taps are refused.
            Texture icon = (enabled && unit.canStrike()) ? iconOn : iconOff;
            canvas.draw(button, x - size.x/2, y - size.y/2);
            canvas.draw(icon, x - (icon.getWidth()>>1), y - (icon.getHeight()>>1));
        }
        @Override public Vector2 getSize() {
            return size;
        }
    }
    /**
     * A cost card that reports deselection as soon as it is used, not when the cooldown ends; the
     * empty notifyDeselected stops the callback from firing a second time on expiry.
     */
    public static class FlyingCard extends ActionCard {
        FlyingCard(UnitPanelListener listener, Texture clockImage, Texture placeImage, Texture barImage, Texture costBar,
                Texture moneyPlace, Texture[] icons, BitmapFont font, final int[] values, Recipe unit) {
            super(listener, clockImage, placeImage, barImage, costBar, moneyPlace, icons, font, values, unit);
        }
        @Override protected void notifyDeselected() {
        }
        @Override protected void activate(){
            cooldown = unit.speed;
            listener.applyEffects(unit.costs);
            listener.onUnitDeselected(unit);
        }
    }
    private final BitmapFont font;
    private final UnitPanelListener listener;
    private final TextureRegion leftSlice;
    private final TextureRegion middleSlice;
    private final TextureRegion rightSlice;
    private final Texture basePlace;
    private final Texture[] moneyIcons;
    /**
     * Height of the background texture; onTouch and the money layout use it as the panel height.
     */
    private final int panelHeight;
    private final BaseBar leftBar;
    private final BaseBar rightBar;
    private final Texture moneyPlace;
    private final MoneyPanel moneyPanel;
    private UnitCard[] cards;
    /**
     * Displayed amounts, eased toward actualValues by update.
     */
    private int[] usedValues;
    /**
     * Live amounts, the same array the action cards hold as values.
     */
    private int[] actualValues;
    /**
     * Panel width in pixels, set by setUnits or setWidth from their actualHeight argument.
     */
    private int width;
    /**
     * Time gathered since the last easing step.
     */
    private float delta;
    
    public UnitPanel(UnitPanelListener listener, BitmapFont font) {
        this.listener = listener;
        this.font = font;
        // The background is cut into three equal-width thirds: a left cap, a middle piece to tile,
        // and a right cap.
        Texture slider = GameAssets.loadSharedTexture("game/menu/menu_down_back.png");
        leftSlice = new TextureRegion(slider,
                0,
                0,
                slider.getWidth()/3,
                slider.getHeight());
        middleSlice = new TextureRegion(slider,
                slider.getWidth()/3,
                0,
                slider.getWidth()/3,
                slider.getHeight());
        rightSlice = new TextureRegion(slider,
                slider.getWidth()/3*2,
                0,
                slider.getWidth()/3,
                slider.getHeight());
        Texture place = GameAssets.loadSharedTexture("game/menu/menu_baza_place.png");
        this.basePlace = place;
        // Money icons are read once here; their count sets how many money rows are drawn.
        this.moneyIcons = listener.getMoneyIcons();
        this.panelHeight = slider.getHeight();
        Texture bar = GameAssets.loadSharedTexture("game/menu/menu_baza_life.png");
        leftBar = new BaseBar(bar);
        rightBar = new BaseBar(bar);
        moneyPlace = GameAssets.loadSharedTexture("game/menu/menu_money_place.png");
        moneyPanel = new MoneyPanel();
    }
    /**
     * Checks the live amounts, not the displayed ones, and also tests the recipes behind palm
     * cards.
     */
    public boolean hasAffordableUnit() {
        for(UnitCard card : cards){
            if(card.getUnit().canAfford(actualValues)) return true;
        }
        return false;
    }
    public void render(Batch canvas, float tx) {
        // Centres the base slots vertically in the panel.
        float y = ((panelHeight - basePlace.getHeight())>>1);
        int midW = middleSlice.getRegionWidth();
        int midH = middleSlice.getRegionHeight();
        //--------------- draw panel:
        int barW = middleSlice.getRegionWidth();
        // x1 is where the right cap starts; the middle pieces fill from barW up to it.
        int x1 = width - barW;
        // The right base sits 5 px in from the panel's right edge.
        float x2 = width - 5 - basePlace.getWidth();
        canvas.draw(leftSlice, tx, 0);
        for(int x=barW; x<x1; x+=midW){
            // The last middle piece is cut to fit: with width 800 and 100 px slices, x1 is 700 and
            // five full pieces fill 100 to 600.
            canvas.draw(middleSlice, x + tx, 0, Math.min(midW, x1-x), midH);
        }
        canvas.draw(rightSlice, x1 + tx, 0);
        //--------------- left base:
        leftBar.placeAt(5, y);
        leftBar.drawAt(canvas, tx);
        //--------------- right base:
        rightBar.placeAt(x2, y);
        rightBar.drawAt(canvas, tx);
        //--------------- place for info:
        float x = 5;
        // The money column moves right past the left slot only when a base is set there.
        if(leftBar.isOccupied()) x += basePlace.getWidth() + 5;
        moneyPanel.placeAt(x, 0);
        moneyPanel.drawAt(canvas, tx);
        //--------------- place for cards:
        float x0 = x + moneyPanel.getSize().x;
        if(cards!=null && cards.length>0){
            float total = 0;
            for(UnitCard card : cards){
                total += card.getSize().x;
            }
            // Leftover width is split into cards.length + 1 equal gaps: from x0 200 to x2 900 with
            // 500 px of cards, 200 px gives 50 px gaps for three cards.
            float s = x2 - x0 - total;
            float p = s/(cards.length+1);
            x = x0 + p;
            float iy = y;
            for(UnitCard card : cards){
                card.placeAt(x, iy);
                card.drawAt(canvas, tx);
                x += card.getSize().x + p;
            }
        }
    }
    /**
     * The test matches the case setUnits turns into a PalmCard (no rows, no width, no category),
     * so this finds the first palm card or returns null.
     */
    public UnitCard findEmptySlot() {
        for(UnitCard card : cards){
            Recipe u = card.getUnit();
            if(u.rows == 0 && u.width == 0 && u.category == null) return card;
        }
        return null;
    }
    /**
     * Matches by reference, so only the exact recipe object given to setUnits is found.
     */
    public UnitCard findCard(Recipe pack) {
        for(UnitCard card : cards){
            if(card.getUnit() == pack) return card;
        }
        return null;
    }
    public HintPanel.Target getRightBar() {
        return rightBar;
    }
    public int getPanelHeight() {
        return panelHeight;
    }
    public HintPanel.Target getLeftBar() {
        return leftBar;
    }
    public HintPanel.Target getMoneyPanel() {
        return moneyPanel;
    }
    public UnitCard[] getCards() {
        return cards;
    }
    /**
     * Loads the shared card textures, attaches the two bases, and copies values into usedValues so
     * the first frame shows the true amounts. values itself is kept, not copied. When units is
     * null, the previous cards stay.
     */
    public void setUnits(Combatant allyBase, Combatant enemyBase, 
            int actualHeight, Recipe[] units, final int[] values) {
        Texture clock = GameAssets.loadSharedTexture("game/menu/menu_unit_clock.png");
        Texture place = GameAssets.loadSharedTexture("game/menu/menu_unit_place.png");
        Texture bar = GameAssets.loadSharedTexture("game/menu/menu_unit_cost_bar.png");
        leftBar.setUnit(allyBase);
        rightBar.setUnit(enemyBase);
        this.width = actualHeight;
        this.actualValues = values;
        this.usedValues = new int[values.length];
        System.arraycopy(values, 0, usedValues, 0, values.length);
        if(units!=null){
            cards = new UnitCard[units.length];
            Texture actionBar = null;
            Texture attackBar = null;
            Texture flyingBar = null;
            // Each recipe is sorted in order: rows above zero gives a healer card, width above
            // zero an attacker card, a null category a palm card, and anything else a flying card.
            // Each stat bar is loaded at most once per call.
            for(int i=0; i<units.length; i++){
                if(units[i].rows>0){
                    if(actionBar==null){
                        actionBar = GameAssets.loadSharedTexture("game2/menu/menu_unit_place_heal.png");
                    }
                    cards[i] = new ActionCard(listener, clock, place, actionBar, bar, moneyPlace, moneyIcons, font, values, units[i]);
                } else if(units[i].width>0){
                    if(attackBar==null){
                        attackBar = GameAssets.loadSharedTexture("game/menu/menu_unit_place_attack.png");
                    }
                    cards[i] = new ActionCard(listener, clock, place, attackBar, bar, moneyPlace, moneyIcons, font, values, units[i]);
                } else if(units[i].category == null) {
                    cards[i] = new PalmCard(units[i]);
                } else {
                    if(flyingBar==null){
                        flyingBar = GameAssets.loadSharedTexture("game3/menu/menu_pter_place.png");
                    }
                    // Flying cards use the flying artwork as their slot and pass no stat bar, so
                    // they draw no stat lines and stay shorter.
                    cards[i] = new FlyingCard(listener, clock, flyingBar, null, bar, moneyPlace, moneyIcons, font, values, units[i]);
                }
            }
        }
    }
    /**
     * Action cards lock through their -1 cooldown and palm cards through their enabled flag.
     */
    public void disableCards() {
        for(UnitCard card : cards){
            card.disable();
        }
    }
    public void setWidth(int actualHeight) {
        width = actualHeight;
    }
    /**
     * Any touch below the panel height is taken, even when nothing is hit; cards are tried in
     * order, the first hit wins, and only the right base slot is tested after them.
     */
    public boolean onTouch(float x, float y, int touch2, int key) {
        if(y<panelHeight){
            for(UnitCard card : cards){
                if(card.contains2(x, y, touch2, key)) return true;
            }
            rightBar.contains2(x, y, touch2, key);
            return true;
        }
        return false;
    }
    /**
     * Cooldowns tick every call, but the money easing steps only after more than 0.05 s have
     * gathered, and the remainder is dropped.
     */
    public void update(float delta) {
        for(UnitCard card : cards){
            card.advance(delta);
        }
        this.delta += delta;
        if(this.delta>0.05f){
            this.delta = 0;
            // move the displayed values halfway towards the actual ones
            for(int i=actualValues.length-1; i>=0; i--) {
                if(usedValues[i]>actualValues[i]){
                    // Going down takes the floor of the midpoint: 10 toward 3 shows 6, 4, then 3.
                    usedValues[i] = (actualValues[i]+usedValues[i])/2;
                } else if(usedValues[i]<actualValues[i]){
                    // The +1 rounds the midpoint up, so rising counts also reach the target: 3
                    // toward 10 shows 7, 9, then 10.
                    usedValues[i] = (actualValues[i]+usedValues[i]+1)/2;
                }
            }
        }
    }
}
