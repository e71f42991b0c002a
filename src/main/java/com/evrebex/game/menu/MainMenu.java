/*
 * Main menu scene. It builds the background, a seven-button layout with a highlight icon, selector
 * and lock markers, ambient creatures, the version label and touch areas, then starts menu music
 * and logs an entry event. Key presses move a static selected index, and updateSelection moves the
 * icon, selector and hints to match. activateSelection then either exits or sets GameData.variant
 * and hands a scene id to GameControl behind a LoadingScreen. update animates the creatures, and
 * release disposes every sprite, detaches the touch areas and clears the singleton.
 */
package com.evrebex.game.menu;

import com.baidu.mobstat.StatService;
import com.evrebex.game.GameData;
import com.evrebex.game.HudFactory;
import com.evrebex.game.SoundManager;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextGrid;
import com.evrebex.sf.state.LocalResources;

import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.model.TiledSprite;
import javax.microedition.platform.AppInfo;

public class MainMenu implements GameListener {
    private AnimatedSprite background;
    private AnimatedSprite icon;
    private AnimatedSprite selector;
    private static MainMenu instance;
    /**
     * Default label text; the constructor replaces it with AppInfo.getVersionName before
     * drawVersion reads it.
     */
    private static String version = "V0.0.1";
    private AnimatedSprite lockIcon1;
    private AnimatedSprite lockIcon2;
    private AnimatedSprite otSprite;
    private AnimatedSprite keyHint;
    /**
     * Button centres: indexes 0 to 3 are the stacked list and 4 to 6 the bottom row. The same
     * points place the icon, selector, locks, labels and touch areas.
     */
    private final int[][] buttonPositions = {
            {136, 211}, {136, 273}, {136, 334}, {136, 395}, {91, 452}, {173, 452}, {247, 452}};
    /**
     * The index is static, so the highlighted button is kept when release clears the instance and
     * getInstance builds a new menu.
     */
    static int selected = 0;
    final int startIndex = 0;
    final int middleIndex = 1;
    final int lastIndex = 6;
    final int spacing = 10;
    private final int buttonCount = 7;
    private TiledSprite exitButton = null;
    /**
     * Filled by initTouchAreas; releaseButtons walks every slot, so that call must have run first.
     */
    private TiledSprite[] buttons = new TiledSprite[buttonCount];
    private TextGrid overlay = null;
    /**
     * Set to selected + 1 by initTouchAreas. MenuButton0Listener acts only when it is 1.
     */
    int touchState = 0;
    /**
     * Two dragonflies on different routes: A runs the in-place chain starting at stage 1, and B
     * runs the flight chain starting at stage 100.
     */
    private Dragonfly dragonflyA;
    private Dragonfly dragonflyB;
    private Butterfly butterfly;
    private AnimatedSprite infoBar;

    public MainMenu() {
        // This must come before drawVersion, which is called later in the constructor and reads
        // the field.
        version = AppInfo.getVersionName();
        LocalResources.setLocal(true);
        AnimationLoader.load("/Menu/script/menu.anim");
        GameControl.showFavoriteMenu(420, 10);
        initBackground();
        initButtons();
        dragonflyA = new Dragonfly(1);
        dragonflyB = new Dragonfly(100);
        butterfly = new Butterfly();
        infoBar = HudFactory.createInfoBar(true);
        drawVersion();
        initTouchAreas();
        SoundManager.playMusic("menu.ogg");
        StatService.onEvent(GameMidlet.instance, "mainmenu", "In");
    }

    /**
     * Created lazily. release sets instance to null, so the next call builds a fresh menu.
     */
    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    /**
     * Every scene change goes through a LoadingScreen, with the target id handed over through
     * GameControl.setNextScene.
     */
    private void switchScene(int sceneId) {
        GameControl.setLoadingScreen(new LoadingScreen());
        GameControl.setNextScene(sceneId);
    }

    public static void exitGame() {
        // Sound is released before leaving through MyMidlet.exitToPortal. Both a function key and
        // button 4 lead here.
        SoundManager.release();
        MyMidlet.exitToPortal();
    }

    public static void clearState() {
    }

    public static void pauseBriefly() {
        try {
            // Blocks the calling thread for 100 ms; ActionTouchListener calls this before
            // confirming. An interrupt ends the pause early and is printed.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void initBackground() {
        background = new AnimatedSprite("/Menu/image/MainMenu_BG.jpg");
        background.setFrame(0);
        // The creatures also go on layer 0, while the icon, lock and label sprites use 6 and the
        // selector uses 7.
        background.addToLayer(0);
    }

    private void initButtons() {
        icon = new AnimatedSprite("/Menu/image/MainMenu_Icon_H.png", 144, 64);
        icon.setFrame(0);
        icon.setAnchor(icon.getWidth() >> 1, icon.getHeight() >> 1);
        icon.addToLayer(6);
        selector = AnimatedSprite.load("Menu_SL");
        selector.play("select");
        selector.addToLayer(7);
        keyHint = new AnimatedSprite("/Menu/image/MainMenu_Key_OT.png", 64, 24);
        keyHint.setFrame(0);
        keyHint.setAnchor(keyHint.getWidth() >> 1, keyHint.getHeight() >> 1);
        keyHint.addToLayer(6);
        // Shown only while one of the round buttons 4 to 6 is selected.
        keyHint.setVisible(false);
        // A lock icon exists only when its flag is 1: challengeLocked covers button 1 and luckyDrawLocked covers
        // button 2.
        if (GameData.challengeLocked == 1) {
            lockIcon1 = new AnimatedSprite("/Menu/image/MainMenu_Lock.png");
            lockIcon1.setFrame(0);
            lockIcon1.setAnchor(lockIcon1.getWidth() >> 1, lockIcon1.getHeight() >> 1);
            lockIcon1.setPosition(buttonPositions[1][0] - 5, buttonPositions[1][1] - 10);
            lockIcon1.addToLayer(6);
            // Only one label sprite is made. When both flags are 1, the challenge branch creates
            // it with frame 0, and updateSelection later sets the frame and position for whichever
            // locked button is selected.
            if (otSprite == null) {
                otSprite = new AnimatedSprite("/Menu/image/MainMenu_OT.png", 172, 48);
                otSprite.setFrame(0);
                otSprite.setAnchor(otSprite.getWidth() >> 1, otSprite.getHeight() >> 1);
                // The label sits 143 right of and 30 above the button centre, e.g. button 1 at
                // (136, 273) gives (279, 243).
                otSprite.setPosition(buttonPositions[1][0] + 143, buttonPositions[1][1] - 30);
                otSprite.addToLayer(6);
                otSprite.setVisible(false);
            }
        }
        if (GameData.luckyDrawLocked == 1) {
            lockIcon2 = new AnimatedSprite("/Menu/image/MainMenu_Lock.png");
            lockIcon2.setFrame(0);
            lockIcon2.setAnchor(lockIcon2.getWidth() >> 1, lockIcon2.getHeight() >> 1);
            lockIcon2.setPosition(buttonPositions[2][0] - 5, buttonPositions[2][1] - 10);
            lockIcon2.addToLayer(6);
            if (otSprite == null) {
                otSprite = new AnimatedSprite("/Menu/image/MainMenu_OT.png", 172, 48);
                otSprite.setFrame(1);
                otSprite.setAnchor(otSprite.getWidth() >> 1, otSprite.getHeight() >> 1);
                otSprite.setPosition(buttonPositions[2][0] + 143, buttonPositions[2][1] - 30);
                otSprite.addToLayer(6);
                otSprite.setVisible(false);
            }
        }
        // Called once here so the highlight matches selected from the start, which may be a button
        // kept from an earlier menu.
        updateSelection();
    }

    /**
     * Relies on initButtons having created otSprite whenever challengeLocked or luckyDrawLocked is 1.
     */
    final void updateSelection() {
        // An out-of-range index leaves every sprite as it was.
        if (selected >= 0 && selected < buttonCount) {
            if (selected == 1 && GameData.challengeLocked == 1) {
                icon.setFrame(selected);
                icon.setPosition(buttonPositions[selected][0], buttonPositions[selected][1]);
                otSprite.setFrame(0);
                otSprite.setPosition(buttonPositions[1][0] + 143, buttonPositions[1][1] - 30);
                otSprite.setVisible(true);
            } else if (selected == 2 && GameData.luckyDrawLocked == 1) {
                icon.setFrame(selected);
                icon.setPosition(buttonPositions[selected][0], buttonPositions[selected][1]);
                otSprite.setFrame(1);
                otSprite.setPosition(buttonPositions[2][0] + 143, buttonPositions[2][1] - 30);
                otSprite.setVisible(true);
            } else {
                icon.setFrame(selected);
                icon.setPosition(buttonPositions[selected][0], buttonPositions[selected][1]);
                if (otSprite != null) {
                    otSprite.setVisible(false);
                }
            }
            if (selected < 4) {
                // List buttons put the selector 84 right and 17 down, e.g. button 0 gives (220,
                // 228).
                selector.setPosition(buttonPositions[selected][0] + 84, buttonPositions[selected][1] + 17);
                keyHint.setVisible(false);
            } else {
                // Round buttons put the selector 38 below and the key hint 40 up and left, e.g.
                // button 4 gives selector (91, 490) and hint (51, 412). keyHint.setFrame receives 0 to 2.
                selector.setPosition(buttonPositions[selected][0], buttonPositions[selected][1] + 38);
                keyHint.setPosition(buttonPositions[selected][0] - 40, buttonPositions[selected][1] - 40);
                keyHint.setFrame(selected - 4);
                keyHint.setVisible(true);
            }
        }
    }

    /**
     * From any list button, Up jumps to round button 4. Within the round row it steps left and
     * wraps 4 to 6, e.g. 6 goes to 5.
     */
    private void moveUp() {
        if (selected < 4) {
            selected = 4;
            updateSelection();
        } else if (selected == 4) {
            selected = 6;
            updateSelection();
        } else {
            selected--;
            updateSelection();
        }
    }

    /**
     * From any list button, Down jumps to 6. In the round row it steps right and wraps 6 to 4, so
     * Up and Down move opposite ways along the bottom row.
     */
    private void moveDown() {
        if (selected < 4) {
            selected = 6;
            updateSelection();
        } else if (selected == 6) {
            selected = 4;
            updateSelection();
        } else {
            selected++;
            updateSelection();
        }
    }

    /**
     * From any round button, Left goes to list button 3. From 0 it goes to 5; otherwise it steps
     * to the previous list button.
     */
    private void moveLeft() {
        if (selected >= 4) {
            selected = 3;
            updateSelection();
        } else if (selected == 0) {
            selected = 5;
            updateSelection();
        } else {
            selected--;
            updateSelection();
        }
    }

    /**
     * Right steps down the list from 0 to 3, then 3 goes to 5 and 5 back to 0. From 4 or 6, Right
     * does nothing.
     */
    private void moveRight() {
        if (selected < 3) {
            selected++;
            updateSelection();
        } else if (selected == 3) {
            selected = 5;
            updateSelection();
        } else if (selected == 5) {
            selected = 0;
            updateSelection();
        }
    }

    final void activateSelection() {
        // The confirm sound plays for any valid index, even when the chosen mode is locked and
        // nothing else happens.
        if (selected >= 0 && selected < buttonCount) {
            SoundManager.playSound(SoundManager.confirmSound);
        }
        switch (selected) {
            case 0:
                GameData.variant = 0;
                switchScene(7);
                break;
            case 1:
                // With a lock flag of 1 only the sound plays; the variant change and scene switch
                // need the flag to be 0.
                if (GameData.challengeLocked == 0) {
                    GameData.variant = 1;
                    switchScene(1);
                }
                break;
            case 2:
                if (GameData.luckyDrawLocked == 0) {
                    GameData.variant = 2;
                    switchScene(9);
                }
                break;
            case 3:
                switchScene(6);
                break;
            case 4:
                exitGame();
                break;
            case 5:
                switchScene(11);
                break;
            case 6:
                switchScene(5);
                break;
        }
    }

    private void drawVersion() {
        String text = version;
        // Backend type 0 passes 5, 500 and 36, and every other value, including 1 and 2, passes
        // 620, 500 and 40, each with colour 0xFFFFFF. release removes the message again with
        // hideMessage.
        switch (BackendDispatcher.backendType) {
            case 0:
                MyMidlet.scene.showMessage(text, 5, 500, 36, 0xFFFFFF);
                break;
            case 1:
                MyMidlet.scene.showMessage(text, 620, 500, 40, 0xFFFFFF);
                break;
            case 2:
                MyMidlet.scene.showMessage(text, 620, 500, 40, 0xFFFFFF);
                break;
            default:
                MyMidlet.scene.showMessage(text, 620, 500, 40, 0xFFFFFF);
        }
    }

    /**
     * Detaches the seven button areas and the exit area from Displayable, so their listeners,
     * which hold this menu, are no longer registered.
     */
    private void releaseButtons() {
        TiledSprite[] buttons = this.buttons;
        for (TiledSprite button : buttons) {
            Displayable.removeListener(button);
        }
        Displayable.removeListener(exitButton);
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // A function key exits at once. Other keys go through the scene's mapKey, where 1, 2, 5
        // and 6 move left, up, down and right and 8 activates. Any other mapped value is ignored.
        if (GameCanvas.isFunctionKey(keyCode)) {
            exitGame();
        } else {
            switch (MyMidlet.scene.mapKey(keyCode)) {
                case 1:
                    moveLeft();
                    break;
                case 2:
                    moveUp();
                    break;
                case 5:
                    moveDown();
                    break;
                case 6:
                    moveRight();
                    break;
                case 8:
                    activateSelection();
                    break;
            }
        }
    }

    @Override
    public void onKeyReleased(int keyCode) {
    }

    @Override
    public void release() {
        // Listeners are detached first. Then each owned sprite and creature is disposed and
        // nulled, the version message is hidden and the idle timer is reset before the singleton
        // is cleared.
        releaseButtons();
        if (infoBar != null) {
            infoBar.dispose();
            infoBar = null;
        }
        if (overlay != null) {
            overlay.resetItems();
            overlay = null;
        }
        if (background != null) {
            background.dispose();
            background = null;
        }
        if (icon != null) {
            icon.dispose();
            icon = null;
        }
        if (keyHint != null) {
            keyHint.dispose();
            keyHint = null;
        }
        if (selector != null) {
            selector.dispose();
            selector = null;
        }
        if (lockIcon1 != null) {
            lockIcon1.dispose();
            lockIcon1 = null;
        }
        if (lockIcon2 != null) {
            lockIcon2.dispose();
            lockIcon2 = null;
        }
        if (otSprite != null) {
            otSprite.dispose();
            otSprite = null;
        }
        if (dragonflyA != null) {
            dragonflyA.dispose();
            dragonflyA = null;
        }
        if (dragonflyB != null) {
            dragonflyB.dispose();
            dragonflyB = null;
        }
        if (butterfly != null) {
            butterfly.dispose();
            butterfly = null;
        }
        MyMidlet.scene.hideMessage();
        GameControl.resetIdleTimer();
        instance = null;
    }

    /**
     * Drives the creatures' animation each call. After release they are null and this does nothing.
     */
    @Override
    public void update() {
        if (dragonflyA != null) {
            dragonflyA.advance();
        }
        if (dragonflyB != null) {
            dragonflyB.advance();
        }
        if (butterfly != null) {
            butterfly.update();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    public void initTouchAreas() {
        // This is read from selected when the areas are built, so the button-0 listener acts only
        // if button 0 was selected at that moment.
        touchState = selected + 1;
        // four wide list buttons, then three small round buttons along the bottom
        for (int index = 0; index < 4; index++) {
            // List areas are 150 by 50 and centred on each button, e.g. button 0 gets (61, 186,
            // 150, 50).
            buttons[index] = new TiledSprite(buttonPositions[index][0] - 75,
                    buttonPositions[index][1] - 25, 150, 50);
        }
        // Round areas are 60 by 60 around each centre, e.g. button 4 gets (61, 422, 60, 60).
        for (int index = 4; index < buttonCount; index++) {
            buttons[index] = new TiledSprite(buttonPositions[index][0] - 30,
                    buttonPositions[index][1] - 30, 60, 60);
        }
        buttons[0].setListener(new MenuButton0Listener(this));
        buttons[1].setListener(new MenuButton1Listener(this));
        buttons[2].setListener(new MenuButton2Listener(this));
        buttons[3].setListener(new MenuButton3Listener(this));
        buttons[4].setListener(new MenuButton4Listener(this));
        buttons[5].setListener(new MenuButton5Listener(this));
        buttons[6].setListener(new MenuButton6Listener(this));
        // The exit area is 90 by 28 at x 500, with its top 28 above the screen height so that it
        // runs along the bottom edge.
        exitButton = new TiledSprite(500, GameControl.getHeight() - 28, 90, 28);
        exitButton.setListener(new ExitListener(this));
    }
}
