/*
 * Builds an achievements screen from GameData: each of twelve slots whose achievement is unlocked
 * gets a trophy sprite, and a selector plus title and reward labels mark the current slot. Key
 * codes from MyMidlet.scene.mapKey move the selection through fixed neighbour tables. Touch hit
 * areas write current directly through the SelectSlot listeners. Both paths end in
 * refreshSelection, which moves the selector, the first flash and the labels together. update runs
 * two separate blink timers that hop the flashes between earned slots, and flashSlots records
 * where each flash sits so that they avoid each other.
 */
package com.evrebex.game.achieve;

import com.evrebex.game.GameData;
import com.evrebex.game.HudFactory;
import com.evrebex.game.RandomUtil;
import com.evrebex.game.SoundManager;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextGrid;

/**
 * Achievements screen with twelve trophy slots, a selector, two blinking flashes and title and
 * reward labels. release frees all of it and clears the instance.
 */
public class AchieveScreen implements GameListener {

    /**
     * Built lazily by getInstance. release sets it back to null, so the next getInstance reloads
     * the animation script and reads the achievements again.
     */
    private static AchieveScreen instance = null;

    /**
     * Full-screen image on layer 0, under the trophies, board and flashes on layer 1 and the
     * selector on layer 2.
     */
    private AnimatedSprite background;

    /**
     * Indexed by slot 0 to 11, the same index used in trophyPos, markerPos, titles, rewards and
     * hitAreas.
     */
    private AnimatedSprite[] trophies;

    // x, y pairs of the twelve trophy slots
    private final int[] trophyPos = new int[]{83, 346, 121, 157, 292, 376, 506, 345, 186, 358, 217, 252, 447, 158, 127, 240, 448, 242, 391, 354, 364, 247, 285, 230};

    // x, y pairs used to place the selector and the flashes
    private final int[] markerPos = new int[]{91, 358, 136, 165, 300, 366, 540, 345, 216, 365, 230, 251, 467, 169, 137, 251, 451, 235, 401, 354, 373, 258, 279, 238};

    /**
     * refreshLabels reads titles[current] and rewards[current], so both arrays need an entry for
     * every slot from 0 to 11.
     */
    private final String[] titles = new String[]{"幸运之星: 比赛模式中连续套3头牛", "套牛达人: 完成大赛3站", "疯狂牛仔: 挑战模式获得2000分", "道具高手: 一场比赛使用5次道具以上", "梦幻勇士: 比赛模式连续套中10头牛", "最强牛仔: 完成大赛5站", "套牛狂: 完成大赛8站", "道具之王: 一场比赛使用10次道具以上", "挑战之星: 比赛模式中获得第一个奖杯", "金牌猎犬: 使用斗牛犬获得一个金牌", "金牌猎人: 收集10个金牌", "西部传奇: 完成大赛12站"};

    private final String[] rewards = new String[]{" 奖励: 积分 100  金币 50", " 奖励: 积分 150  金币 80", " 奖励: 积分 100  金币 50", " 奖励: 积分 150  金币 80", " 奖励: 积分 100  金币 50", " 奖励: 积分 150  金币 80", " 奖励: 积分 150  金币 80", " 奖励: 积分 150  金币 80", " 奖励: 积分 100  金币 50", " 奖励: 积分 100  金币 50", " 奖励: 积分 300  金币 100", " 奖励: 积分 300  金币 100"};

    /**
     * flashes[0] is created by refreshSelection the first time the selected slot holds a trophy.
     * flashes[1] is created by update, and only when more than two trophies are earned.
     */
    private AnimatedSprite[] flashes = new AnimatedSprite[2];

    private TextGrid titleLabel = null;

    private TextGrid rewardLabel = null;

    /**
     * flashTimers[k] and flashSlots[k] belong to flashes[k]. flashSlots holds the slot each
     * flash sits on, so the two flashes can avoid each other.
     */
    private int[] flashTimers = new int[2];

    private int[] flashSlots = new int[2];

    private javax.microedition.gfx.model.TiledSprite backButton = null;

    /**
     * One touch rectangle per slot, earned or not, so touching an empty slot still selects it.
     */
    private javax.microedition.gfx.model.TiledSprite[] hitAreas = new javax.microedition.gfx.model.TiledSprite[12];

    private AnimatedSprite selector;

    private AnimatedSprite board;

    /**
     * Package-private so the SelectSlot listeners can set it directly before they call
     * refreshSelection. It holds a slot index from 0 to 11.
     */
    int current;

    /**
     * Set once by initTrophies. update checks it against 2 to decide whether the second flash
     * runs.
     */
    private int trophyCount;

    private AnimatedSprite infoBar;

    public AchieveScreen() {
        // Runs before initTrophies, which loads the "Menu_SL" sprite by name. refreshSelection
        // later loads "Flash" by name.
        AnimationLoader.load("/Achieve/script/achieve.anim");
        selector = null;
        flashes[0] = null;
        this.flashes[1] = null;
        this.titleLabel = null;
        this.rewardLabel = null;
        this.board = null;
        this.current = 0;
        this.trophyCount = 0;
        this.flashTimers[0] = 0;
        this.flashTimers[1] = 0;
        // initTrophies overwrites current with the first earned slot. It also fills flashSlots,
        // which update relies on.
        this.initTrophies();
        this.initHitAreas();
        this.infoBar = HudFactory.createInfoBar(true);
    }

    public static AchieveScreen getInstance() {
        if (instance == null) {
            instance = new AchieveScreen();
        }
        return instance;
    }

    /**
     * Installs a LoadingScreen, then passes sceneId to GameControl.setNextScene. Both exits pass 2.
     */
    private void switchScene(int sceneId) {
        GameControl.setLoadingScreen(new LoadingScreen());
        GameControl.setNextScene(sceneId);
    }

    private void initTrophies() {
        this.background = new AnimatedSprite("/Achieve/image/Menu_Fruition.jpg");
        background.addToLayer(0);

        this.trophies = new AnimatedSprite[12];

        int firstIndex = 0;
        // flashSlots[0] takes the first earned slot, and flashSlots[1] is overwritten by each
        // later one, so it ends on the last. Example: with slots 3, 5 and 9 earned, flashSlots is
        // {3, 9}, current is 3 and trophyCount is 3. With nothing earned, current stays 0 and both
        // flashSlots keep Java's default of 0.
        for (int i = 0; i < 12; i++) {
            this.trophies[i] = null;
            // Unearned slots keep a null sprite. refreshSelection and update test for null before
            // using one.
            if (GameData.isAchievementUnlocked(i) != 0) {
                this.trophies[i] = new AnimatedSprite("/Achieve/image/Menu_Fruition_trophy.png", 100, 132);
                this.trophies[i].setFrame(i);
                this.trophies[i].setPosition(this.trophyPos[i * 2], trophyPos[i * 2 + 1]);
                this.trophies[i].addToLayer(1);

                if (this.trophyCount == 0) {
                    this.flashSlots[0] = i;
                    firstIndex = i;
                } else {
                    this.flashSlots[1] = i;
                }
                this.trophyCount++;
            }
        }
        this.current = firstIndex;

        // The constructor sets selector to null before calling initTrophies, so on construction
        // this block runs. refreshLabels here needs current, which was set just above.
        if (this.selector == null) {
            this.selector = AnimatedSprite.load("Menu_SL");
            this.selector.play("select");
            this.selector.addToLayer(2);
            this.refreshLabels();

            this.board = new AnimatedSprite("/Achieve/image/Menu_Fruition_boart.png");
            // The board sits at y 465, and refreshLabels places both labels at y 470 with z-order
            // 10, on top of the board.
            this.board.setPosition(0, 465);
            this.board.addToLayer(1);
        }

        // Puts the selector, and the first flash if this slot is earned, on the starting slot.
        this.refreshSelection();
        SoundManager.playMusic("menu.ogg");
    }


    /**
     * Package-private so BackListener can call it. It plays no sound because BackListener plays
     * the confirm sound on touch-down.
     */
    final void goBack() {
        switchScene(2);
    }

    private void exitAchieve() {
        SoundManager.playSound(SoundManager.confirmSound);
        switchScene(2);
    }

    // 65535 marks a slot without a neighbour in that direction
    private void navigateRight() {
        int next;
        switch (this.current) {
            case 2: {
                next = 4;
                break;
            }
            case 4: {
                next = 0;
                break;
            }
            case 3: {
                next = 9;
                break;
            }
            case 10: {
                next = 11;
                break;
            }
            case 6: {
                next = 1;
                break;
            }
            case 8: {
                next = 10;
                break;
            }
            case 11: {
                next = 5;
                break;
            }
            case 9: {
                next = 2;
                break;
            }
            case 7: {
                next = 65535;
                break;
            }
            case 5: {
                next = 7;
                break;
            }
            default: {
                next = 65535;
                break;
            }
        }

        // Leaves current and the whole display untouched at an edge, so flashTimers[0] is not
        // reset either.
        if (next != 65535) {
            this.current = next;
            this.refreshSelection();
        }
    }

    /**
     * The tables are not inverses of each other. Down takes slot 0 to 4, but up from 4 reaches the
     * default case and stays put.
     */
    private void navigateDown() {
        int next;
        switch (this.current) {
            case 0: {
                next = 4;
                break;
            }
            case 4: {
                next = 2;
                break;
            }
            case 2: {
                next = 9;
                break;
            }
            case 9: {
                next = 3;
                break;
            }
            case 6: {
                next = 65535;
                break;
            }
            case 1: {
                next = 6;
                break;
            }
            case 3: {
                next = 65535;
                break;
            }
            case 8: {
                next = 65535;
                break;
            }
            case 10: {
                next = 8;
                break;
            }
            case 11: {
                next = 10;
                break;
            }
            case 5: {
                next = 11;
                break;
            }
            case 7: {
                next = 5;
                break;
            }
            default: {
                next = 65535;
                break;
            }
        }

        if (next != 65535) {
            this.current = next;
            this.refreshSelection();
        }
    }

    /**
     * Left from 4 goes to 5, while right from 4 goes to 0. Any slot not listed here, such as 5, 6,
     * 10 or 11, has no left neighbour.
     */
    private void navigateLeft() {
        int next;
        switch (this.current) {
            case 1: {
                next = 65535;
                break;
            }
            case 8: {
                next = 6;
                break;
            }
            case 3: {
                next = 8;
                break;
            }
            case 9: {
                next = 10;
                break;
            }
            case 4: {
                next = 5;
                break;
            }
            case 2: {
                next = 11;
                break;
            }
            case 7: {
                next = 1;
                break;
            }
            case 0: {
                next = 7;
                break;
            }
            default: {
                next = 65535;
                break;
            }
        }

        if (next != 65535) {
            this.current = next;
            this.refreshSelection();
        }
    }

    /**
     * Up from 7 goes to 0, and up from 0 stays on 0. Slots 2, 3, 4 and 9 fall to the default case
     * and do not move.
     */
    private void navigateUp() {
        int next;
        switch (this.current) {
            case 1: {
                next = 7;
                break;
            }
            case 6: {
                next = 8;
                break;
            }
            case 0: {
                next = 65535;
                break;
            }
            case 10: {
                next = 9;
                break;
            }
            case 8: {
                next = 3;
                break;
            }
            case 5: {
                next = 4;
                break;
            }
            case 11: {
                next = 2;
                break;
            }
            case 7: {
                next = 0;
                break;
            }
            default: {
                next = 65535;
                break;
            }
        }

        if (next != 65535) {
            this.current = next;
            this.refreshSelection();
        }
    }

    final void refreshSelection() {
        // Guards the markerPos lookup, which reads index current*2+1 and would overrun for any
        // slot above 11.
        if (this.current < 12) {
            // The selector is offset by (+20, +30) and the flash by (+20, +20) from markerPos.
            // Example for slot 0 (91, 358): the selector goes to (111, 388) and the flash to (111,
            // 378).
            this.selector.setPosition(this.markerPos[this.current * 2] + 20, this.markerPos[this.current * 2 + 1] + 30);
            // On an unearned slot the first flash stays wherever it was. flashSlots[0] is never
            // changed here, so update's avoidance check still uses the last slot update chose for
            // it.
            if (this.trophies[this.current] != null) {
                if (this.flashes[0] == null) {
                    this.flashes[0] = AnimatedSprite.load("Flash");
                    this.flashes[0].play("Flash");
                    this.flashes[0].setPosition(this.markerPos[this.current * 2] + 20, this.markerPos[this.current * 2 + 1] + 20);
                    this.flashes[0].addToLayer(1);
                } else {
                    this.flashes[0].setVisible(true);
                    this.flashes[0].setPosition(this.markerPos[this.current * 2] + 20, this.markerPos[this.current * 2 + 1] + 20);
                }
            }
            this.refreshLabels();
            // Restarts the first flash's cycle, so the flash stays visible for 18 more updates
            // after each selection change.
            this.flashTimers[0] = 0;
        }
    }

    private void refreshLabels() {
        javax.microedition.gfx.TextFont font = javax.microedition.gfx.TextFont.getFont(0, 0, 0);
        if (this.titleLabel != null) {
            // Clears the previous grid's items before the field is replaced, so repeated
            // selections don't stack old text.
            this.titleLabel.resetItems();
        }
        // Title box spans x 20 to 370 (20 + 350), which is exactly where the reward box starts.
        // The two boxes sit side by side across x 20 to 670.
        this.titleLabel = new TextGrid(this.titles[this.current], font, 0xffffff, 20, 470,
                350, 50, 2);
        this.titleLabel.setZOrder(10);

        if (this.rewardLabel != null) {
            this.rewardLabel.resetItems();
        }
        this.rewardLabel = new TextGrid(this.rewards[this.current], font, 0xffffff, 370, 470,
                300, 50, 2);
        this.rewardLabel.setZOrder(10);
    }

    /**
     * Passes every slot hit area and the back button to Displayable.removeListener. release calls
     * this first.
     */
    private void releaseHitAreas() {
        for (javax.microedition.gfx.model.TiledSprite hitArea : this.hitAreas) {
            javax.microedition.gfx.Displayable.removeListener(hitArea);
        }
        javax.microedition.gfx.Displayable.removeListener(this.backButton);
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // Keys accepted by GameCanvas.isFunctionKey leave at once, before any game action is looked
        // up.
        if (GameCanvas.isFunctionKey(keyCode)) {
            // goBack plays no sound here, whereas exitAchieve does.
            goBack();
        } else switch (MyMidlet.scene.mapKey(keyCode)) {
            case 1: {
                navigateLeft();
                break;
            }
            case 2: {
                navigateRight();
                break;
            }
            case 6: {
                navigateUp();
                break;
            }
            case 5: {
                navigateDown();
                break;
            }
            case 8: {
                exitAchieve();
                break;
            }
        }
    }

    // blinks the flashes and moves each one to a random earned trophy
    @Override
    public void update() {
        // The first flash cycles every 36 updates: it is hidden at tick 18, then shown and moved
        // at tick 36, when its timer returns to 0.
        int i = 0;
        this.flashTimers[i]++;
        if (this.flashTimers[i] == 18) {
            if (this.flashes[i] != null) {
                this.flashes[i].setVisible(false);
            }
        } else if (this.flashTimers[i] == 36) {
            if (this.flashes[i] != null) {
                this.flashes[i].setVisible(true);
            }

            int tries = 0;
            int candidate;
            // The condition is checked after each draw, so at most 10 draws are tested. If all 10
            // fail, an 11th draw is made unchecked, tries reaches 11 and the result is replaced
            // below. A draw is rejected if its slot has no trophy or holds the second flash.
            do {
                candidate = RandomUtil.seededInt(12, 0);
            } while (++tries <= 10 && (this.trophies[candidate] == null || candidate == this.flashSlots[1]));

            // Example: with only slot 4 earned and flashSlots[1] also 4, no draw can pass, so the
            // flash stays on flashSlots[0].
            if (tries > 10) {
                candidate = this.flashSlots[0];
            }

            this.flashSlots[0] = candidate;
            if (this.flashes[0] != null) {
                this.flashes[0].setPosition(this.markerPos[candidate * 2] + 20, this.markerPos[candidate * 2 + 1] + 20);
            }
            this.flashTimers[0] = 0;
        }

        // The second flash runs only with three or more earned slots. Its cycle is 50 updates
        // (hidden at 25, shown and moved at 50), so it first appears 50 updates after
        // construction.
        if (this.trophyCount > 2) {
            this.flashTimers[1]++;
            if (this.flashTimers[1] == 25) {
                if (this.flashes[1] != null) {
                    this.flashes[1].setVisible(false);
                }
            } else if (this.flashTimers[1] == 50) {
                // Created without a position. It is placed a few lines below, in the same tick,
                // before it is drawn on a later frame.
                if (this.flashes[1] == null) {
                    this.flashes[1] = AnimatedSprite.load("Flash");
                    this.flashes[1].play("Flash");
                    this.flashes[1].addToLayer(1);
                }

                if (this.flashes[1] != null) {
                    this.flashes[1].setVisible(true);
                }

                int tries2 = 0;
                int candidate2;
                do {
                    candidate2 = RandomUtil.seededInt(12, 0);
                } while (++tries2 <= 10 && (this.trophies[candidate2] == null || candidate2 == this.flashSlots[0]));

                if (tries2 > 10) {
                    candidate2 = this.flashSlots[1];
                }

                this.flashSlots[1] = candidate2;
                if (this.flashes[1] != null) {
                    this.flashes[1].setPosition(this.markerPos[candidate2 * 2] + 20, this.markerPos[candidate2 * 2 + 1] + 20);
                }
                this.flashTimers[1] = 0;
            }
        }
    }

    @Override
    public void onKeyReleased(int keyCode) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    public void initHitAreas() {
        for (int i = 0; i < 12; i++) {
            // Hit areas use trophyPos with the trophy frame size (100 by 132), not markerPos, so
            // each rectangle matches the trophy image for that slot.
            this.hitAreas[i] = new javax.microedition.gfx.model.TiledSprite(this.trophyPos[i * 2], this.trophyPos[i * 2 + 1], 100, 132);
        }

        // The listener on slot k selects slot k.
        this.hitAreas[0].setListener(new SelectSlot0(this));
        this.hitAreas[1].setListener(new SelectSlot1(this));
        this.hitAreas[2].setListener(new SelectSlot2(this));
        this.hitAreas[3].setListener(new SelectSlot3(this));
        this.hitAreas[4].setListener(new SelectSlot4(this));
        this.hitAreas[5].setListener(new SelectSlot5(this));
        this.hitAreas[6].setListener(new SelectSlot6(this));
        this.hitAreas[7].setListener(new SelectSlot7(this));
        this.hitAreas[8].setListener(new SelectSlot8(this));
        this.hitAreas[9].setListener(new SelectSlot9(this));
        this.hitAreas[10].setListener(new SelectSlot10(this));
        this.hitAreas[11].setListener(new SelectSlot11(this));

        // The back button's y is 28 below the value from GameControl.getHeight(). A value of 480
        // puts it at y 452, and its 28-pixel height ends at 480.
        this.backButton = new javax.microedition.gfx.model.TiledSprite(500, GameControl.getHeight() - 28, 90, 28);
        // BackListener plays the confirm sound on touch-down and calls goBack on touch-up.
        this.backButton.setListener(new BackListener(this));
    }

    @Override
    public void release() {
        int i = 0;
        // Listeners are removed before any sprite is disposed, so later touches no longer reach
        // this screen.
        this.releaseHitAreas();

        if (this.background != null) {
            this.background.dispose();
            this.background = null;
        }
        if (this.infoBar != null) {
            this.infoBar.dispose();
            this.infoBar = null;
        }
        if (this.selector != null) {
            this.selector.dispose();
            this.selector = null;
        }

        for (i = 0; i < 2; ++i) {
            if (this.flashes[i] != null) {
                this.flashes[i].dispose();
                this.flashes[i] = null;
            }
        }

        for (i = 0; i < 12; ++i) {
            if (this.trophies[i] != null) {
                this.trophies[i].dispose();
                this.trophies[i] = null;
            }
        }

        if (this.titleLabel != null) {
            // The label grids are emptied but not set to null. They are dropped when the instance
            // is cleared below.
            this.titleLabel.resetItems();
        }

        if (this.rewardLabel != null) {
            this.rewardLabel.resetItems();
        }

        if (this.board != null) {
            this.board.dispose();
            this.board = null;
        }
        // The next getInstance builds a new screen, which reloads the script and reads the
        // unlocked achievements again.
        instance = null;
    }
}
