/*
 * Shows a ranking table fetched from a backend on a separate thread. The constructor sets up the
 * background, a hidden loading animation and three text sprites for the player's own rank, score
 * and name, creates two touch regions, and then starts the loader thread. run writes the fetched
 * list into entries and signals the result only through loadState. Each update call on the game
 * loop reads loadState: it builds the table and the player's info once, then keeps blinking the
 * player's row. Key presses and both touch listeners all lead to openScreen(2), and release tears
 * everything down and clears the singleton.
 */
package com.evrebex.game.ranking;

import com.evrebex.game.HudFactory;
import com.evrebex.game.SoundManager;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.font.RankEntry;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextSprite;

import java.util.Vector;

import javax.microedition.gfx.model.TiledSprite;
import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.TextFont;

/**
 * Ranking screen, reached through getInstance. run stores the fetched list and sets loadState.
 * Each update call advances animateHighlight, which builds the table once the data is there and
 * then blinks the player's row.
 */
public class RankingScreen implements GameListener, Runnable {
    /**
     * Single shared screen; getInstance creates it on demand and release sets it back to null.
     */
    private static RankingScreen instance = null;
    /**
     * Passed in this order as the four constructor arguments of panelButton.
     */
    private static final int[] bounds = {0, 390, 640, 200};

    /**
     * Counts update calls while loadState is 3; it resets once it passes 20, so the colour changes
     * once every 21 calls.
     */
    private int animTicks;
    /**
     * Stay at -1 and 0 until run copies them from element 0 of the fetched list.
     */
    private int myRank;
    private long myScore;
    private TiledSprite backButton;
    private AnimatedSprite infoBar;
    private AnimatedSprite background;
    private AnimatedSprite loadingText;
    private TextSprite myRankText;
    private TextSprite myScoreText;
    private TextSprite myNameText;
    /**
     * rowCount rows by four columns; fillTable fills only columns 0, 1 and 3 (rank, score, name).
     */
    private TextSprite[][] cells;
    private TextSprite[][] highlightCells;
    /**
     * Written by the loader thread in run and read on the update side by fillTable after loadState
     * reaches 2.
     */
    private Vector entries;
    private Vector spareEntries;
    private Thread loader;
    /**
     * 0 while fetching, 1 when the fetch returned null, 2 when data arrived, 3 once the table has
     * been built.
     */
    private int loadState;
    private int highlightColor;
    /**
     * Index in cells of the row matching the player's rank; fillTable resets it to -1 before each
     * scan.
     */
    private int highlightRow;
    private int myRow;
    private TiledSprite panelButton;
    private final int whiteColor;
    private final int rowCount;
    /**
     * Passed to getRankList as the number of entries requested.
     */
    private final int maxEntries;

    public RankingScreen() {
        rowCount = 10;
        maxEntries = 10;
        cells = new TextSprite[rowCount][4];
        highlightCells = new TextSprite[rowCount][4];
        loader = null;
        loadState = 0;
        entries = null;
        spareEntries = null;
        loadingText = null;
        whiteColor = 0xffffff;
        backButton = null;
        TextFont font = TextFont.getFont(0, 0, 0);
        AnimationLoader.load("/Rank/script/ranking.anim");
        animTicks = 0;
        highlightColor = 0xff00ff;
        myRank = -1;
        myScore = 0L;
        infoBar = HudFactory.createInfoBar(true);
        background = AnimatedSprite.load(getBackgroundName());
        background.addToLayer(0);
        loadingText = AnimatedSprite.load("Loading");
        loadingText.setAnimation("Loading", 0);
        loadingText.setPosition(279, 200);
        loadingText.addToLayer(1);
        // Kept hidden; hideLoading later stops it and hides it again.
        loadingText.setVisible(false);
        myRankText = new TextSprite("", font, whiteColor);
        // Adds half of font.getHeight() to the y value; a height of 20 puts the rank at 417.
        myRankText.placeAt(443, 407 + (font.getHeight() >> 1), 36);
        myRankText.addToLayer(1);
        myScoreText = new TextSprite("", font, whiteColor);
        // Uses the same half-height offset as the rank text, so a font height of 20 places the
        // score at 414 and the name at 440.
        myScoreText.placeAt(204, 404 + (font.getHeight() >> 1), 36);
        myScoreText.addToLayer(1);
        myNameText = new TextSprite("", font, whiteColor);
        myNameText.placeAt(204, 430 + (font.getHeight() >> 1), 36);
        myNameText.addToLayer(1);
        createButtons();
        // The thread starts last, after every sprite exists, because run only fills entries,
        // myRank, myScore and loadState.
        loader = new Thread(this);
        loader.start();
    }

    /**
     * Builds the screen lazily. release clears instance, so the next call builds a new one.
     */
    public static RankingScreen getInstance() {
        if (instance == null) {
            instance = new RankingScreen();
        }
        return instance;
    }

    /**
     * The index goes to GameControl.setNextScene after the LoadingScreen becomes the scene. Every
     * caller here passes 2.
     */
    final void openScreen(int index) {
        GameControl.setLoadingScreen(new LoadingScreen());
        GameControl.setNextScene(index);
    }

    /**
     * Returns true only when loadingText still exists; neither caller uses the result.
     */
    private boolean hideLoading() {
        boolean result = false;
        if (loadingText != null) {
            loadingText.stop();
            loadingText.setVisible(false);
            result = true;
        }
        return result;
    }

    /**
     * Copies the values run stored, plus the current user id, into the three own-info sprites;
     * always returns 1.
     */
    private int updateMyInfo() {
        myRankText.setText(String.valueOf(myRank));
        myScoreText.setText(String.valueOf(myScore));
        myNameText.setText(BackendDispatcher.getUserId());
        return 1;
    }

    /**
     * Lays out at most ten ranked rows, taken from list indexes 1 through 10, with row r at y =
     * 124 + r * 27. Row 2, for example, sits at y 178, with the rank at x 107, the score at 236
     * and the name at 446. Any sprite from an earlier fill is removed from its layer before being
     * replaced, so refilling leaves no duplicates.
     */
    private int fillTable() {
        highlightRow = -1;
        // element 0 holds the player's own entry, the ranked rows follow it
        int myId = 1001;
        if (entries != null) {
            myId = ((RankEntry) entries.elementAt(0)).getRank();
        }
        int row = 0;
        // A list of 12 elements uses indexes 1 through 10 and fills rows 0 through 9, matching
        // rowCount.
        for (int index = 1; index < entries.size() && index < 11; index++) {
            int textColor;
            String nameStr;
            // The player's row is found by comparing ranks, not names; that row gets the fixed
            // label and the highlight value instead of the name and white.
            if (((RankEntry) entries.elementAt(index)).getRank() == myId) {
                highlightRow = row;
                myRow = row;
                textColor = 0xff00ff;
                nameStr = "\u6211\u7684\u6392\u540d";
            } else {
                nameStr = String.valueOf(((RankEntry) entries.elementAt(index)).getName());
                textColor = whiteColor;
            }
            if (cells[row][0] != null) {
                cells[row][0].removeFromLayer();
                cells[row][0] = null;
            }
            cells[row][0] = new TextSprite(String.valueOf(((RankEntry) entries.elementAt(index)).getRank()), TextFont.getFont(0, 0, 8), textColor);
            cells[row][0].placeAt(107, 124 + row * 27, 17);
            cells[row][0].addToLayer(1);
            if (cells[row][1] != null) {
                cells[row][1].removeFromLayer();
                cells[row][1] = null;
            }
            long score = ((RankEntry) entries.elementAt(index)).getScore();
            cells[row][1] = new TextSprite(String.valueOf(score), TextFont.getFont(0, 0, 8), textColor);
            cells[row][1].placeAt(236, 124 + row * 27, 17);
            cells[row][1].addToLayer(1);
            if (cells[row][3] != null) {
                cells[row][3].removeFromLayer();
                cells[row][3] = null;
            }
            cells[row][3] = new TextSprite(nameStr, TextFont.getFont(0, 0, 8), textColor);
            cells[row][3].placeAt(446, 124 + row * 27, 17);
            cells[row][3].addToLayer(1);
            row++;
        }
        return 0;
    }

    /**
     * Acts as a step of a small state machine driven by loadState, which run sets from the other
     * thread.
     */
    private void animateHighlight() {
        if (loadState == 1) {
            hideLoading();
        } else if (loadState == 2) {
            // State 2 runs only once: moving to state 3 stops the table from being rebuilt on
            // later updates.
            hideLoading();
            fillTable();
            updateMyInfo();
            loadState = 3;
        } else if (loadState == 3 && myRow != -1) {
            animTicks++;
            if (animTicks > 20) {
                animTicks = 0;
                // Switches between the two highlight values, so each change undoes the previous
                // one.
                if (highlightColor == 0xff00ff) {
                    highlightColor = 18687;
                } else {
                    highlightColor = 0xff00ff;
                }
                for (int col = 0; col < 4; col++) {
                    if (highlightCells[myRow][col] != null) {
                        highlightCells[myRow][col].setColor(highlightColor);
                    }
                }
                // Recolours the table row only when this fill actually found the player's rank
                // among the listed entries.
                if (highlightRow != -1) {
                    for (int col = 0; col < 4; col++) {
                        if (cells[myRow][col] != null) {
                            cells[myRow][col].setColor(highlightColor);
                        }
                    }
                }
            }
        }
    }

    private String getBackgroundName() {
        String name;
        // Backend type 0 selects the alternate background; types 1, 2 and any other value fall
        // back to the default.
        switch (BackendDispatcher.backendType) {
            case 0:
                name = "RankingBGZY";
                break;
            case 1:
            case 2:
            default:
                name = "RankingBG";
                break;
        }
        return name;
    }

    final void goBack() {
        openScreen(2);
    }

    private void createButtons() {
        // The four values from bounds are passed in order as the constructor arguments.
        panelButton = new TiledSprite(bounds[0], bounds[1], bounds[2], bounds[3]);
        if (panelButton != null) {
            panelButton.setListener(new ExitTouchListener(this));
        }
        // The y argument is 28 below GameControl.getHeight(); a height of 480 gives 452.
        backButton = new TiledSprite(500, GameControl.getHeight() - 28, 90, 28);
        backButton.setListener(new BackTouchListener(this));
    }

    /**
     * Detaches both touch listeners; only panelButton is checked for null first.
     */
    private void removeButtons() {
        Displayable.removeListener(backButton);
        if (panelButton != null) {
            Displayable.removeListener(panelButton);
        }
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // A function key and the key that mapScene maps to 8 both open index 2; only the second
        // one plays the confirm sound.
        if (GameCanvas.isFunctionKey(keyCode)) {
            goBack();
        } else if (MyMidlet.scene.mapKey(keyCode) == 8) {
            SoundManager.playSound(SoundManager.confirmSound);
            openScreen(2);
        }
    }

    @Override
    public void release() {
        // Detaches the touch listeners before any sprites or text are disposed or removed below.
        removeButtons();
        if (infoBar != null) {
            infoBar.dispose();
            infoBar = null;
        }
        if (background != null) {
            background.dispose();
            background = null;
        }
        if (loadingText != null) {
            loadingText.dispose();
            loadingText = null;
        }
        if (entries != null) {
            entries.removeAllElements();
            entries = null;
        }
        if (spareEntries != null) {
            spareEntries.removeAllElements();
            spareEntries = null;
        }
        // Only the reference is dropped; the thread itself is not stopped here.
        if (loader != null) {
            loader = null;
        }
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < 4; col++) {
                if (cells[row][col] != null) {
                    cells[row][col].removeFromLayer();
                    cells[row][col] = null;
                }
                if (highlightCells[row][col] != null) {
                    highlightCells[row][col].removeFromLayer();
                    highlightCells[row][col] = null;
                }
            }
        }
        if (myScoreText != null) {
            myScoreText.removeFromLayer();
            myScoreText = null;
        }
        if (myNameText != null) {
            myNameText.removeFromLayer();
            myNameText = null;
        }
        if (myRankText != null) {
            myRankText.removeFromLayer();
            myRankText = null;
        }
        // With instance cleared, the next getInstance builds a new screen and starts a new fetch.
        instance = null;
    }

    @Override
    public void onKeyReleased(int keyCode) {
    }

    @Override
    public void update() {
        animateHighlight();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void run() {
        // Runs on the loader thread, requesting maxEntries entries with a second argument of 1.
        entries = BackendDispatcher.getRankList(maxEntries, 1);
        if (entries == null) {
            loadState = 1;
        } else {
            // the first entry describes the player's own rank and score
            RankEntry entry = (RankEntry) entries.elementAt(0);
            myRank = entry.getRank();
            myScore = entry.getScore();
            // The name field of element 0 is parsed as a number; if it is not numeric, parseInt
            // throws and loadState stays 0.
            int playerCount = Integer.parseInt(entry.getName());
            if (myRank - 1 < playerCount) {
            }
            // Set last, after myRank and myScore, so the update side sees both values once it
            // reads state 2.
            loadState = 2;
        }
    }
}
