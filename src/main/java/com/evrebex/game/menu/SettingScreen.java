/*
 * Settings menu that shows a background, a back button and two or three check-box options, and
 * keeps them in step with the music, sound and vibration values in GameData. The constructor lays
 * out the sprites and reads the saved values into checkedStates and the check marks. It then
 * attaches the touch listeners, and getInstance keeps that one screen in the static instance. Key
 * input moves a highlight between the options and the back button, using the back button's frame
 * as the focus flag. Keys and touch listeners both confirm through toggleOption or goBack. goBack
 * queues a loading screen and scene 2, while release saves GameData, disposes every sprite and
 * drops the instance.
 */
package com.evrebex.game.menu;

import com.evrebex.game.GameData;
import com.evrebex.game.SoundManager;
import com.evrebex.game.VibrationHelper;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.GameCanvas;
import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.model.TiledSprite;

public class SettingScreen
        implements GameListener {

    /**
     * The one screen shared by every caller of getInstance.
     */
    public static SettingScreen instance = null;
    private AnimatedSprite overlay;
    private final int itemTotal = 3;
    /**
     * Index of the highlighted option for key navigation, kept between 0 and visibleCount - 1; it
     * keeps its value while the back button holds focus, so focus can return to the same option.
     */
    private int selectedIndex;
    /**
     * Extra vertical shift added to every option row: 50 on screens whose type is not 1, and 0 on
     * type 1, which has a third row.
     */
    private int optionOffsetY;
    /**
     * How many option slots are actually built, 2 or 3; loops and navigation limits use this
     * rather than itemTotal, so slots beyond it stay null.
     */
    private int visibleCount;
    /**
     * Mirrors both the check-mark visibility and the stored GameData value for each built option;
     * toggleOption flips all three together.
     */
    private boolean[] checkedStates;
    /**
     * The background and back button go on layer 600 and the options on 601, which puts the
     * options on the layer above.
     */
    final int layerBase = 600;
    final int layerTop = 601;
    final int maxOptions = 15;
    final int itemSpacing = 16;
    private AnimatedSprite menuSprite;
    private AnimatedSprite[] checkMarks;
    private AnimatedSprite[] checkBoxes;
    private AnimatedSprite[] optionTexts;
    /**
     * Touch rectangles, one per built option and centred on its check mark; setListeners attaches
     * the toggle listeners to them.
     */
    private TiledSprite[] hitAreas;
    /**
     * Offsets from the menu centre, one per option. Index 0 and 1 share the top row, and index 2
     * sits 75 pixels lower in the left column, so adding or subtracting 2 moves one row.
     */
    final int offsetX[] = {
            -50, 102, -50, 102
    };
    final int offsetY[] = {
            -72, -72, 3, 3
    };

    /**
     * Package-visible so BackListener can reach it. Key handling reads its frame as focus: frame 1
     * means the back button is selected and frame 0 means an option is.
     */
    AnimatedSprite backButton;

    public SettingScreen() {
        checkedStates = new boolean[itemTotal];
        selectedIndex = 0;
        optionOffsetY = 50;
        visibleCount = 2;
        checkMarks = new AnimatedSprite[itemTotal];
        checkBoxes = new AnimatedSprite[itemTotal];
        optionTexts = new AnimatedSprite[itemTotal];
        hitAreas = new TiledSprite[itemTotal];
        selectedIndex = 0;
        for (int i = 0; i < itemTotal; i++) {
            checkBoxes[i] = null;
            optionTexts[i] = null;
            checkMarks[i] = null;
        }

        // Screen type 1 shows three options with no extra shift; every other type shows two.
        if (GameData.getScreenType() == 1) {
            optionOffsetY = 0;
            visibleCount = 3;
        } else {
            visibleCount = 2;

        }

        menuSprite = AnimatedSprite.load("MenuSetting");
        menuSprite.setAnimation("SettingBG", 0);
        menuSprite.addToLayer(layerBase);
        menuSprite.setPosition(GameControl.getWidth() >> 1, GameControl.getHeight() >> 1);
        backButton = AnimatedSprite.load("SettingBack");
        backButton.setAnimation("Back", 0);
        backButton.addToLayer(layerBase);
        backButton.setPosition(menuSprite.getX() - 50, menuSprite.getY() + 52);
        createOptions();
        // Only screen type 0 starts with the first box highlighted, and silently (silent is 1), so
        // opening the screen plays no sound.
        if (GameData.getScreenType() == 0) {
            setCheckBoxFrame(selectedIndex, true, 1);
        }
        // Listeners come last because they need the hitAreas that createOptions fills.
        setListeners();
    }

    /**
     * Built lazily. release clears instance, so the next call builds a fresh screen.
     */
    public static SettingScreen getInstance() {
        if (instance == null) {
            instance = new SettingScreen();
        }
        return instance;
    }

    // The confirm sound is played only when silent is 0.
    private void setCheckBoxFrame(int option, boolean select, int silent) {
        if (select) {
            checkBoxes[option].setFrame(1);
            if (silent == 0) {
                SoundManager.playSound(SoundManager.confirmSound);
            }
        } else {
            checkBoxes[option].setFrame(0);
        }
    }

    /**
     * Flips one option, updating the flag, the check mark and the GameData value together. Then
     * the matching effect runs: music stops or menu music starts, all sounds stop, or a 100 ms
     * vibration plays when vibration is turned on. The confirm sound is requested after the switch
     * for every option. Key confirm and the touch listeners both call this.
     */
    final void toggleOption(int option) {
        switch (option) {
            case 0:
                if (checkedStates[0]) {
                    checkedStates[0] = false;
                    checkMarks[0].setVisible(false);
                    GameData.setMusicSetting((byte) 0);
                    SoundManager.stopMusic();
                    break;
                }
                checkedStates[0] = true;
                checkMarks[0].setVisible(true);
                GameData.setMusicSetting((byte) 1);
                SoundManager.playMenuMusic();
                break;

            case 1:
                if (checkedStates[1]) {
                    checkedStates[1] = false;
                    checkMarks[1].setVisible(false);
                    GameData.setSoundSetting((byte) 0);
                    SoundManager.stopAllSounds();
                    break;
                }
                checkedStates[1] = true;
                checkMarks[1].setVisible(true);
                GameData.setSoundSetting((byte) 1);
                break;

            case 2:
                if (checkedStates[2]) {
                    checkedStates[2] = false;
                    checkMarks[2].setVisible(false);
                    GameData.setVibrationSetting((byte) 0);
                    break;
                }
                checkedStates[2] = true;
                checkMarks[2].setVisible(true);
                GameData.setVibrationSetting((byte) 1);
                VibrationHelper.vibrateTap(100L);
                break;

            case 3:
                if (checkedStates[3]) {
                    checkedStates[3] = false;
                    checkMarks[3].setVisible(false);
                    GameData.setSfxVolume((byte) 3);
                    break;
                }
                checkedStates[3] = true;
                checkMarks[3].setVisible(true);
                GameData.setSfxVolume((byte) 4);
                break;
        }
        SoundManager.playSound(SoundManager.confirmSound);
    }

    private void switchScene(int index) {
        GameControl.setLoadingScreen(new LoadingScreen());
        // The scene is set before setNextScene receives the index. goBack passes 2.
        GameControl.setNextScene(index);
    }

    /**
     * For each visible option, builds a check box, a label that uses animation frame i, and a
     * check mark at the box position, then shows the mark from the saved setting. Example for a
     * screen type other than 1 with the menu at (240, 160): option 1's box lands at (240+102,
     * 160-72+50) = (342, 138), with its label at (292, 138).
     */
    private void createOptions() {
        for (int i = 0; i < visibleCount; i++) {
            checkBoxes[i] = AnimatedSprite.load("SettingCheckBox");
            checkBoxes[i].setAnimation("Check", 0);
            checkBoxes[i].setPosition(menuSprite.getX() + offsetX[i], menuSprite.getY() + offsetY[i] + optionOffsetY);
            checkBoxes[i].addToLayer(layerTop);
            checkBoxes[i].setVisible(true);
            optionTexts[i] = AnimatedSprite.load("SettingOT");
            optionTexts[i].setAnimation("OT", i);
            optionTexts[i].setPosition(checkBoxes[i].getX() - 50, checkBoxes[i].getY());
            optionTexts[i].addToLayer(layerTop);
            optionTexts[i].setVisible(true);
            checkMarks[i] = AnimatedSprite.load("SettingCheck");
            checkMarks[i].setAnimation("Check", 0);
            checkMarks[i].setPosition(checkBoxes[i].getX(), checkBoxes[i].getY());
            checkMarks[i].addToLayer(layerTop);
            boolean flag;
            switch (i) {
                default:
                    flag = true;
                    break;

                case 0:
                    flag = GameData.getMusicSetting() != 0;
                    break;

                case 1:
                    flag = GameData.getSoundSetting() != 0;
                    break;

                case 2:
                    flag = GameData.getVibrationSetting() != 0;
                    break;

                case 3:
                    flag = GameData.getSfxVolume() == 4;
                    break;
            }
            checkMarks[i].setVisible(flag);
            checkedStates[i] = flag;
            // The hit rectangle is centred on the check mark: a 40x30 mark at (342, 138) gives
            // left 322, top 123, width 40 and height 30.
            hitAreas[i] = new TiledSprite(checkMarks[i].getX() - (checkMarks[i].getWidth() >> 1), checkMarks[i].getY() - (checkMarks[i].getHeight() >> 1), checkMarks[i].getWidth(), checkMarks[i].getHeight());
        }

    }

    /**
     * Takes the hit areas and the back button off the display before release disposes the sprites.
     */
    private void releaseHitAreas() {
        TiledSprite areas[] = hitAreas;
        int count = areas.length;
        for (int j = 0; j < count; j++) {
            TiledSprite area = areas[j];
            Displayable.removeListener(area);
        }

        Displayable.removeListener(backButton);
    }

    /**
     * Shows the pressed frame and requests the confirm sound, then blocks the calling thread for
     * 100 ms before queuing scene 2. An interrupt only prints its trace, and the scene switch
     * still happens.
     */
    final void goBack() {
        SoundManager.playSound(SoundManager.confirmSound);
        backButton.setFrame(1);
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        switchScene(2);
    }

    @Override
    public void onKeyPressed(int index) {
        // Function keys go back whatever has focus.
        if (GameCanvas.isFunctionKey(index)) {
            goBack();
        } else {
            switch (GameControl.getKeyCode(index)) {
                // Code 5 steps the selection forward by one and stops at the last visible option;
                // at the end it re-highlights the same box and plays the sound again. It is
                // ignored while the back button has focus.
                case 5:
                    if (backButton.getFrameIndex() == 0) {
                        if (selectedIndex < visibleCount - 1) {
                            setCheckBoxFrame(selectedIndex, false, 0);
                            selectedIndex++;
                        }
                        setCheckBoxFrame(selectedIndex, true, 0);
                        break;
                    }
                    break;
                // Code 6 moves down. With three options, index 0 goes to 2, index 2 hands focus to
                // the back button, and index 1 stays put. With two options, either index hands
                // focus to the back button.
                case 6:
                    // Move down a row only if an option exists there.
                    if (selectedIndex + 2 < visibleCount && visibleCount == 3) {
                        setCheckBoxFrame(selectedIndex, false, 0);
                        selectedIndex += 2;
                        setCheckBoxFrame(selectedIndex, true, 0);
                    } else if ((selectedIndex >= 2 && visibleCount == 3) || (selectedIndex < 2 && visibleCount != 3)) {
                        setCheckBoxFrame(selectedIndex, false, 0);
                        backButton.setFrame(1);
                        break;
                    }
                    break;
                // Code 2 steps the selection back by one, stops at 0, and is ignored while the
                // back button has focus.
                case 2:
                    if (backButton.getFrameIndex() == 0) {
                        if (selectedIndex > 0) {
                            setCheckBoxFrame(selectedIndex, false, 0);
                            selectedIndex--;
                        }
                        setCheckBoxFrame(selectedIndex, true, 0);
                    }
                    break;
                // Code 1 moves up. From the back button it returns focus to selectedIndex.
                // Otherwise index 2 goes to 0, while index 0 and 1 stay and are re-highlighted.
                case 1:
                    if (backButton.getFrameIndex() == 1) {
                        backButton.setFrame(0);
                        setCheckBoxFrame(selectedIndex, true, 0);
                        break;
                    }
                    if (selectedIndex > 1) {
                        setCheckBoxFrame(selectedIndex, false, 0);
                        selectedIndex -= 2;
                    }
                    setCheckBoxFrame(selectedIndex, true, 0);
                    break;
                // Code 8 confirms: it runs goBack when the back button has focus, and otherwise
                // toggles the highlighted option.
                case 8:
                    if (backButton.getFrameIndex() == 1) {
                        goBack();
                    } else {
                        toggleOption(selectedIndex);
                    }
                    break;
            }
        }
    }

    @Override
    public void onKeyReleased(int index) {

    }

    @Override
    public void update() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void release() {
        // GameData is saved first, and listeners are removed before their sprites are disposed.
        GameData.saveGame();
        releaseHitAreas();
        if (overlay != null) {
            overlay.dispose();
            overlay = null;
        }
        menuSprite.dispose();
        menuSprite = null;
        backButton.dispose();
        backButton = null;
        // Slots at or beyond visibleCount were never built, which is why each one is checked for
        // null.
        for (int i = 0; i < itemTotal; i++) {
            if (checkMarks[i] != null) {
                checkMarks[i].dispose();
                checkMarks[i] = null;
            }
            if (checkBoxes[i] != null) {
                checkBoxes[i].dispose();
                checkBoxes[i] = null;
            }
            if (optionTexts[i] != null) {
                optionTexts[i].dispose();
                optionTexts[i] = null;
            }
        }

        instance = null;
    }

    /**
     * Both toggle listeners for the top row are always attached, but the third only when three
     * options exist, because hitAreas[2] is null otherwise; the back button gets a BackListener.
     */
    public void setListeners() {
        hitAreas[0].setListener(new ToggleFirstListener(this));
        hitAreas[1].setListener(new ToggleSecondListener(this));
        if (visibleCount == 3) {
            hitAreas[2].setListener(new ToggleThirdListener(this));
        }
        backButton.setListener(new BackListener(this));
    }

}
