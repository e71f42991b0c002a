/*
 * Runs the shop screen as a lazily created singleton. It builds sprites and labels for five props,
 * a dog item that shows while it is unbought and a gift pack that shows when the backend type is
 * not 3, and moves a selection between them through a small set of modes. Key presses reach the
 * move methods. Each move sets mode and selectedIndex, then calls updateCursor, which repositions
 * the highlight, picks the chat line and rebuilds the description through updateDialog. Purchases
 * go from purchase through checkBuy; on success the counts in GameData rise, refreshProps
 * recomputes purchased flags and frames, and the game is saved. With backend type 3 the charge is
 * handed to an external payment call, and items are granted only when onResult reports success.
 * update drives three frame counters, and release disposes everything and clears the singleton.
 */
package com.evrebex.game.level;

import com.evrebex.game.HudFactory;
import com.evrebex.game.RandomUtil;
import com.evrebex.game.GameData;
import com.evrebex.game.SoundManager;
import com.evrebex.game.TextLayout;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.game.menu.MainMenu;
import com.evrebex.sf.recharge.RechargePage;
import com.evrebex.sf.recharge.ResultListener;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextSprite;
import com.evrebex.sf.listener.GameListener;

import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.TextFont;
import javax.microedition.gfx.model.TiledSprite;
import javax.microedition.platform.RuntimeFlags;
import javax.microedition.purchase.PurchaseManager;

/**
 * Implements ResultListener for payment results and GameListener for key, frame and lifecycle
 * callbacks; the touch listeners built in bindListeners are each given this instance.
 */
public class ShopScreen implements ResultListener, GameListener {
    /**
     * 构造
     */
    public ShopScreen() {
        // 加载动画资源
        AnimationLoader.load("/Shop/script/shop.anim");
        // The mode starts at modeNone so that refreshProps below skips the dog swap, which only
        // applies in modeDog.
        setMode(modeNone);
        // 初始化精灵显示
        initSprites();
        // 商品数据初始化
        refreshProps();
        // The gold label is only built when the backend type is not 3, the same guard
        // updateGoldLabel uses before touching it.
        initGoldLabel();
        // The info label must exist before updateCursor below, because updateDialog sets its text.
        initInfoLabel();
        infoBar = HudFactory.createInfoBar(true);
        selectedIndex = 1;
        iconSprite.setFrame(1);
        // The mode becomes modeEnter only after refreshProps has run, so the dog swap is skipped;
        // iconSprite frame 1, set just before, shows the start item as highlighted.
        setMode(modeEnter);
        // Places the highlight and fills the description panel for the starting mode.
        updateCursor();
        // Listeners are bound last because they attach to sprites made in initSprites, including
        // dog sprites that exist only while the dog is unbought.
        bindListeners();
        // 如果是移动MM项目，就使用商城自身API接口
        if (RuntimeFlags.getBrand().equals("MobileMarket")) {
            // On that brand the payment handler is stored in GameData, where checkBuy and
            // bindDialogListener read it later.
            GameData.paymentHandler = PurchaseManager.getInstance(GameData.productCode, GameData.signatureKey);
        }
    }
    
    /**
     * 获得商城界面对象（单例）
     *
     * @return 界面对象
     */
    public static ShopScreen getInstance() {
        // Builds the screen on first use; release sets instance back to null, so the next call
        // builds a fresh screen from the current item counts.
        if (instance == null)
            instance = new ShopScreen();
        return instance;
    }

    /**
     * 购买
     *
     * @return 可以购买返回0
     */
    private int checkBuy(int price, int index) {
        // Returns 0 when the purchase may go ahead, -1 when coins are short, -4 when the backend
        // poll fails and -5 when payment is handed off; purchase grants nothing on -3, -4 or -5.
        if (BackendDispatcher.getBackendType() != 3) {
            // Example: with 30 coins and a price of 50 this returns -1, and purchase opens the
            // recharge page instead of granting the item.
            if (GameData.getCoins() < price)
                return -1;
            // For backend types 2 and 4 the purchase is also confirmed through pollStatus with the
            // item name and quantity 1; any answer other than 1 cancels it.
            if (BackendDispatcher.backendType == 2 || BackendDispatcher.backendType == 4) {
                int ret = BackendDispatcher.pollStatus(price, GameData.getItemName(index), 1);
                if (ret != 1)
                    return -4;
            }
        } else {
            // Only on this brand does the SDK purchase start, and the result callback is bound
            // before the purchase call so the answer reaches this screen.
            if (RuntimeFlags.getBrand().equals("MobileMarket")) {
                // 移动MM的需要使用商城SDK接口支付
                bindDialogListener();
                GameData.paymentHandler.purchase(GameData.getProductId(index));
            }
            // Always -5 on this path, so purchase grants nothing now; items arrive later through
            // onResult and onBuySuccess.
            return -5;
        }
        return 0;
    }

    /**
     * 获取对话框
     *
     * @param forcedIndex 文字编号
     * @return 消息内容
     */
    private String getChatText(int forcedIndex) {
        StringBuffer sb = new StringBuffer();
        // Without the dog (item 5), a line is drawn at random from four and redrawn until it
        // differs from the previous one; forcedIndex is ignored in this branch.
        if (GameData.getItemCount((byte) 5) == 0) {
            int next;
            do {
                // lastTextIndex starts at -1, so the first draw is accepted at once.
                next = RandomUtil.nextInt(4);
            } while (lastTextIndex == next);
            lastTextIndex = next;
            switch (lastTextIndex) {
                case 0:
                    sb.append("\u8bf7\u628a\u6211\u5e26\u8d70\u5427\uff01\u4e3b\u4eba\u2026");
                    break;
                case 1:
                    sb.append("\u5bf9\u4ed8\u5c0f\u725b\uff1f\u5c0f\u83dc\u4e00\u789f\uff01");
                    break;
                case 2:
                    sb.append("\u4eb2\uff0c\u62cd\u6211\u5427\uff0c\u5305\u90ae\u5594\uff01");
                    break;
                case 3:
                    sb.append("\u6211\u662f\u4e56\u4e56\u5ba0\u7269\u5594\uff01");
                    break;

            }
        } else {
            // With the dog owned, -1 picks 0 or 1, differing from the last line. If the last was
            // 0, the loop repeats until it draws 1; after a forced line such as 5, either value is
            // accepted.
            if (forcedIndex == -1) {
                int next;
                do {
                    next = RandomUtil.nextInt(2);
                } while (lastTextIndex == next);
                lastTextIndex = next;
            } else
                lastTextIndex = forcedIndex;
            switch (lastTextIndex) {
                case 0:
                    sb.append("\u4e3b\u4eba\u2026^\u5f39\u836f\u5145\u8db3\u4e86\u4e48\uff1f\u6709\u6728\u6709\uff1f");
                    break;
                case 1:
                    sb.append("\u6ca1\u9053\u5177\uff0c\u600e\u4e48\u6df7\u554a\uff1f");
                    break;
                case 2:
                    sb.append("\u4eb2\uff01\u4f60\u592a\u6709\u7231\u4e86\uff01");
                    break;
                case 3:
                    sb.append("\u7ed9\u6211\u4e70\u4e2a\u795e\u9a6c\u9524\u5427\uff1f");
                    break;
                case 4:
                    sb.append("\u8fd9\u662f\u51b0\u6fc0\u51cc\u4e48\uff1f\u5403\u8d27\u2026");
                    break;
                case 5:
                    sb.append("\u592a\u725bX\u4e86\uff0c\u795e\u8bdd\u6b66\u5668\u554a\uff1f");
                    break;
                case 6:
                    sb.append("\u6709\u4e86\u5b83\uff0c\u8170\u4e0d\u9178\uff0c\u817f\u4e5f\u4e0d\u75bc\u4e86\uff01");
                    break;
                case 7:
                    sb.append("\u6709\u95f9\u949f\uff0c\u6211\u5c31\u4e0d\u7761\u61d2\u89c9\u4e86\uff01");
                    break;
                case 8:
                    sb.append("\u5de8\u5212\u7b97\uff01\u8d85\u8d5e\uff01");
                    break;
            }
        }
        // An index with no case leaves the buffer empty, giving an empty line.
        return sb.toString();
    }

    /**
     * 显示对话框
     *
     * @param forcedIndex 文字编号
     */
    private void showChat(int forcedIndex) {
        // Forced lines only appear once the dog is owned; without it, only random calls (-1)
        // replace the chat, so moving over props keeps the current line.
        if (GameData.getItemCount((byte) 5) == 0 && forcedIndex != -1)
            return;
        TextFont f = TextFont.getFont(0, 0, 8);
        // The previous layout's rows are released before replacing it, so old text does not stay
        // on screen.
        if (chatPanel != null) {
            chatPanel.releaseRows();
            chatPanel = null;
        }
        chatPanel = new TextLayout();
        chatPanel.setNormalColor(0xFFFFFF);
        chatPanel.setNormalFont(f);
        chatPanel.setLineSpacing(2);
        chatPanel.setLayer(1);
        int x, y, width, height;
        // The text box sits in one place while the dog is for sale and in another once the idle
        // dog is shown.
        if (GameData.getItemCount((byte) 5) == 0) {
            x = 245;
            y = 340;
            width = 335;
            height = 388;
        } else {
            x = 131;
            y = 342;
            width = 285;
            height = 387;
        }
        chatPanel.layoutText(getChatText(forcedIndex), x, y, width, height);
        chatPanel.showGroup(0);
        // Each line lasts 100 update frames; update then calls showChat(-1) for a new random line.
        speechTimer = 100;
    }

    /**
     * 获取价格的显示
     *
     * @param index 道具编号
     */
    private int getPrice(int index) {
        // Casts the index to byte; callers pass 0 to 5 or 14.
        return GameData.getItemPrice((byte) index);
    }

    /**
     * 打开游戏
     *
     * @param sceneId 进入游戏的原因
     */
    private void switchScene(int sceneId) {
        // Saves first, so counts changed in the shop are stored before the loading screen and the
        // next scene take over.
        GameData.saveGame();
        GameControl.setLoadingScreen(new LoadingScreen());
        GameControl.setNextScene(sceneId);
    }

    /**
     * 初始化精灵
     */
    private void initSprites() {
        // Builds every shop sprite once; which dog layout is built depends on item 5's count at
        // this moment, and refreshProps swaps layouts after a dog purchase.
        TextFont f = TextFont.getFont(0, 0, 8);
        background = new AnimatedSprite("/Shop/image/Menu_Shop_BG.jpg");
        background.setFrame(0);
        background.setPosition(0, 0);
        background.addToLayer(0);
        // The arrow starts hidden at screen centre; update blinks it while hintTimer counts down.
        arrowSprite = new AnimatedSprite("/Shop/image/Shop_SX.png");
        arrowSprite.setFrame(0);
        arrowSprite.setAnchor(arrowSprite.getWidth() >> 1, arrowSprite.getHeight() >> 1);
        arrowSprite.setPosition(320, 240);
        arrowSprite.addToLayer(12);
        arrowSprite.setVisible(false);
        propSprites = new AnimatedSprite[propCount];
        priceLabels = new TextSprite[propCount];
        for (int i = 0; i < propCount; ++i) {
            // Each prop uses two frames of the 102x80 sheet: i*2 while buyable, i*2+1 once
            // refreshProps marks it purchased. Example: prop 3 shows frame 6, then frame 7.
            propSprites[i] = new AnimatedSprite("/Shop/image/Menu_Shop_Prop.png", 102, 80);
            propSprites[i].setFrame(i * 2);
            propSprites[i].setAnchor(propSprites[i].getWidth() >> 1, propSprites[i].getHeight() >> 1);
            propSprites[i].setPosition(propPositions[i][0], propPositions[i][1]);
            propSprites[i].addToLayer(0);
            StringBuffer buf = new StringBuffer();
            int price = GameData.getItemPrice((byte) i);
            // Backend type 3 shows the fixed text from getPriceText with a per-unit suffix instead
            // of the in-game currency price.
            if (BackendDispatcher.getBackendType() == 3) {
                buf.append(getPriceText(i));
                buf.append("元/个");
            } else {
                buf.append(price);
                buf.append("元宝");
            }
            priceLabels[i] = new TextSprite(buf.toString(), f, 0);
            // Bottom-row props (3 and 4) get their price label 43 pixels above the centre, top-row
            // ones 39.
            if (i > 2)
                priceLabels[i].placeAt(propPositions[i][0], propPositions[i][1] - 43, 33);
            else
                priceLabels[i].placeAt(propPositions[i][0], propPositions[i][1] - 39, 33);
            priceLabels[i].addToLayer(1);
        }
        // 尚未购买斗牛犬
        if (GameData.getItemCount((byte) 5) == 0) {
            // bodySprite is created only here, so a non-null bodySprite means the dog is still for
            // sale; the move methods test it to decide whether the dog slot can be reached.
            headSprite = AnimatedSprite.load("Shop_Dog");
            headSprite.play("head");
            headSprite.setPosition(184, 387);
            headSprite.addToLayer(1);
            bodySprite = AnimatedSprite.load("Shop_Dog");
            bodySprite.setAnimation("body", 0);
            bodySprite.setPosition(144, 405);
            bodySprite.addToLayer(0);
            signSprite = new AnimatedSprite("/Shop/image/Menu_Shop_pai.png");
            signSprite.setFrame(0);
            signSprite.setAnchor(signSprite.getWidth() >> 1, signSprite.getHeight() >> 1);
            signSprite.setPosition(149, 469);
            signSprite.addToLayer(0);
            StringBuffer buf = new StringBuffer();
            int price = GameData.getItemPrice((byte) 5);
            if (BackendDispatcher.getBackendType() == 3) {
                buf.append(getPriceText(5));
                buf.append("元/个");
            } else {
                buf.append(price);
                buf.append("元宝");
            }
            signLabel = new TextSprite(buf.toString(), f, 0);
            signLabel.placeAt(149, 469 - (f.getHeight() >> 1), 17);
            signLabel.addToLayer(1);
            boardSprite = new AnimatedSprite("/Shop/image/Menu_Shop_OT_boart2.png");
            boardSprite.setFrame(0);
            boardSprite.setTransform(2);
            boardSprite.setAnchor(boardSprite.getWidth() >> 1, boardSprite.getHeight() >> 1);
            boardSprite.setPosition(284, 364);
            boardSprite.addToLayer(0);
            // Shows the first random line and starts the 100-frame chat timer.
            showChat(-1);
        } else {
            // With the dog owned, only the idle dog and the plain board are built; bodySprite,
            // signSprite and signLabel stay null.
            headSprite = AnimatedSprite.load("Dog_Idle");
            headSprite.play("idle");
            headSprite.setPosition(-10, 526);
            headSprite.addToLayer(0);
            boardSprite = new AnimatedSprite("/Shop/image/Menu_Shop_OT_boart.png");
            boardSprite.setFrame(0);
            boardSprite.setAnchor(boardSprite.getWidth() >> 1, boardSprite.getHeight() >> 1);
            boardSprite.setPosition(203, 365);
            boardSprite.addToLayer(0);
            showChat(-1);
        }
        // The gift pack (item 14) and its flash sprite exist only when the backend type is not 3;
        // moveLeft uses the same check before entering modeIntro.
        if (BackendDispatcher.getBackendType() != 3) {
            giftPackSprite = new AnimatedSprite("/Shop/image/Menu_Shop_LB.png");
            giftPackSprite.setFrame(0);
            giftPackSprite.setAnchor(giftPackSprite.getWidth() >> 1, giftPackSprite.getHeight() >> 1);
            giftPackSprite.setPosition(giftPackPos[0], giftPackPos[1]);
            giftPackSprite.addToLayer(0);
            // Built only if not already set; update toggles its visibility every 18 frames.
            if (flashSprite == null) {
                flashSprite = AnimatedSprite.load("Flash");
                flashSprite.play("Flash");
                flashSprite.setPosition(40, 134);
                flashSprite.addToLayer(1);
            }
            StringBuffer buf = new StringBuffer();
            buf.append(GameData.getItemPrice((byte) 14));
            buf.append("元宝");
            giftPackPriceLabel = new TextSprite(buf.toString(), f, 0);
            giftPackPriceLabel.placeAt(giftPackPricePos[0], giftPackPricePos[1] - (f.getHeight() >> 1), 17);
            giftPackPriceLabel.addToLayer(1);
        }
        // The start-game item; frame 1 is its highlighted look, set whenever modeEnter is entered.
        iconSprite = new AnimatedSprite("/Shop/image/Menu_Shop_Icon.png", 152, 52);
        iconSprite.setFrame(0);
        iconSprite.setAnchor(iconSprite.getWidth() >> 1, iconSprite.getHeight() >> 1);
        iconSprite.setPosition(extraPositions[0][0], extraPositions[0][1]);
        iconSprite.addToLayer(2);
        tableSprite = new AnimatedSprite("/Shop/image/Menu_Shop_OT.png", 100, 28);
        tableSprite.setFrame(0);
        tableSprite.setAnchor(tableSprite.getWidth() >> 1, tableSprite.getHeight() >> 1);
        tableSprite.setPosition(460, 400);
        if (BackendDispatcher.backendType != 3)
            tableSprite.addToLayer(2);
        selectHighlight = AnimatedSprite.load("Select_HL");
        selectHighlight.play("HL");
        selectHighlight.addToLayer(3);
        // The award effect sits on a very high layer and stays hidden until a purchase plays it.
        awardEffect = AnimatedSprite.load("EF_Award");
        awardEffect.setAnimation("EF_Award", 0);
        awardEffect.setPosition(0, 0);
        awardEffect.addToLayer(2000);
        awardEffect.setVisible(false);
    }

    /**
     * 设置当前模式
     *
     * @param mode 模式
     */
    final void setMode(int mode) {
        // Only stores the mode; callers then call updateCursor to refresh the highlight and texts.
        this.mode = mode;
    }

    /**
     * 获取价格的显示
     *
     * @param index 道具编号
     */
    private String getPriceText(int index) {
        // Fixed prices shown for backend type 3; any index outside 0 to 5 gives null.
        String ret = null;
        switch (index) {
            case 0:
                ret = "1";
                break;
            case 1:
                ret = "1";
                break;
            case 2:
                ret = "1";
                break;
            case 3:
                ret = "4";
                break;
            case 4:
                ret = "2";
                break;
            case 5:
                ret = "6.5";
                break;
        }
        return ret;
    }

    /**
     * 当前金币
     */
    private void initGoldLabel() {
        // On backend type 3 no gold label is made, so goldLabel stays null.
        if (BackendDispatcher.getBackendType() != 3) {
            StringBuffer buf = new StringBuffer();
            buf.append("当前元宝:");
            buf.append(GameData.getCoins());
            TextFont f = TextFont.getFont(0, 0, 0);
            goldLabel = new TextSprite(buf.toString(), f, 0);
            goldLabel.placeAt(goldLabelPos[0], goldLabelPos[1] - (f.getHeight() >> 1), 17);
            goldLabel.addToLayer(1);
        }
    }

    /**
     * 更新当前金币
     */
    private void updateGoldLabel() {
        // Same guard as initGoldLabel, so goldLabel is only touched when it was created.
        if (BackendDispatcher.getBackendType() != 3) {
            StringBuffer buf = new StringBuffer();
            buf.append("当前元宝:");
            buf.append(GameData.getCoins());
            goldLabel.setText(buf.toString());
        }
    }

    /**
     * 获取当前模式文字显示
     *
     * @return 文字
     */
    private String getModeText() {
        // The text depends on the mode and, for props, on selectedIndex; modeEnter and modeNone
        // give an empty string.
        StringBuffer buf = new StringBuffer();
        if (mode == modeProp) {
            switch (selectedIndex) {
                case 0:
                    // Screen type 1 gets the tap wording; other screen types name the direction
                    // key that fires the item.
                    if (GameData.getScreenType() == 1)
                        buf.append("将牛击晕，使其减速50%，持续8秒，可累加，点击释放。");
                    else
                        buf.append("将牛击晕，使其减速50%，持续8秒，可累加，按左方向键释放。");
                    break;
                case 1:
                    if (GameData.getScreenType() == 1)
                        buf.append("让牛进入冰冻状态，持续8秒，可累加，点击释放。");
                    else
                        buf.append("让牛进入冰冻状态，持续8秒，可累加，按上方向键释放。");
                    break;
                case 2:
                    if (GameData.getScreenType() == 1)
                        buf.append("释放雷神之怒，捕获范围内可捕获的所有动物，持续6秒，可累加，点击释放。");
                    else
                        buf.append("释放雷神之怒，捕获范围内可捕获的所有动物，持续6秒，可累加，按右方向键释放。");
                    break;
                case 3:
                    buf.append("可一次成功套住所有种类的牛，购买后长期有效。");
                    break;
                case 4:
                    buf.append("获得30秒额外的时间，购买后长期有效。");
                    break;
            }
        } else if (mode == modeDog) {
            if (BackendDispatcher.backendType == 3)
                buf.append("拥有一条可以帮你捕牛的斗牛犬，购买后长期有效。");
            else
                buf.append("拥有一条可以帮你捕牛的斗牛犬，购买后长期有效。");
        } else if (mode == modeIntro)
            buf.append("暑假大礼大派送^   神马锤X1^   霜冻之星X1^   雷神之怒X1");
        return buf.toString();
    }

    /**
     * 初始化提示信息
     */
    private void initInfoLabel() {
        // Starts empty; updateDialog and updateInfoLabel fill it.
        TextFont f = TextFont.getFont(0, 0, 0);
        infoLabel = new TextSprite("", f, 0xFFFFFF);
        infoLabel.placeAt(infoPos[0], infoPos[1] - (f.getHeight() >> 1), 20);
        infoLabel.addToLayer(1);
    }

    /**
     * 更新提示信息
     */
    private void updateInfoLabel() {
        // Builds the name line: the item name plus a status, which is the current count or the cap
        // notice for items 0 to 2, and a bought marker for items 3 and 4.
        StringBuffer buf = new StringBuffer();
        if (mode == modeProp) {
            buf.append(GameData.getItemName(selectedIndex));
            byte count = GameData.getItemCount((byte) selectedIndex);
            // Example: with 42 of item 0 and no purchased flag, the line reads the name, the owned
            // label, 42 and the unit.
            if (selectedIndex < 3) {
                if (purchased[selectedIndex] > 0) {
                    buf.append("(已达上限99个)");
                } else {
                    buf.append(" 当前拥有:");
                    buf.append(count);
                    buf.append("个");
                }
            } else if (count > 0) {
                buf.append("(已购买)");
            }
        } else if (mode == modeDog) {
            buf.append(GameData.getItemName(5));
            if (GameData.getItemCount((byte) 5) > 0) {
                buf.append("（已购买）");
            }
        } else if (mode == modeIntro) {
            buf.append(GameData.getItemName(14));
        }
        infoLabel.setText(buf.toString());
    }

    /**
     * 更新提示对话框
     */
    private void updateDialog() {
        // Each call replaces confirmPanel with a new layout, releasing the previous rows first so
        // two texts never overlap.
        if (mode == modeProp || mode == modeDog || mode == modeIntro) {
            updateInfoLabel();
            TextFont f = TextFont.getFont(0, 0, 8);
            if (confirmPanel != null) {
                confirmPanel.releaseRows();
                confirmPanel = null;
            }
            confirmPanel = new TextLayout();
            confirmPanel.setNormalColor(0xFFFFFF);
            confirmPanel.setNormalFont(f);
            confirmPanel.setLineSpacing(2);
            confirmPanel.setLayer(1);
            int x = infoPos[0];
            // The description starts one font height below the info label's anchor point.
            int y = infoPos[1] + f.getHeight();
            confirmPanel.layoutText(getModeText(), x, y, 574, 408);
            confirmPanel.showGroup(0);
        } else if (mode == modeEnter) {
            if (confirmPanel != null) {
                confirmPanel.releaseRows();
                confirmPanel = null;
            }
            infoLabel.setText("确认键进入游戏");
            TextFont f = TextFont.getFont(0, 0, 8);
            confirmPanel = new TextLayout();
            confirmPanel.setNormalColor(0xFFFFFF);
            confirmPanel.setNormalFont(f);
            confirmPanel.setLineSpacing(2);
            confirmPanel.setLayer(1);
            int x = infoPos[0];
            int y = infoPos[1] + f.getHeight();
            confirmPanel.layoutText("购买道具更能体验游戏的快感", x, y, 574, 408);
            confirmPanel.showGroup(0);
        }
    }

    /**
     * 更新选择指针
     */
    final void updateCursor() {
        // A value of 1 makes the next update hide the arrow, cutting short any blink started by a
        // refused purchase.
        hintTimer = 1;
        if (mode == modeProp) {
            // The highlight is offset 40 right and 20 down from the selected prop's centre.
            selectHighlight.setPosition(propPositions[selectedIndex][0] + 40, propPositions[selectedIndex][1] + 20);
            // The table sprite shows, with frame 0, only under the two one-time props 3 and 4.
            if (selectedIndex != 4 && selectedIndex != 3) {
                tableSprite.setFrame(1);
                tableSprite.setVisible(false);
            } else {
                tableSprite.setFrame(0);
                tableSprite.setVisible(true);
            }
            if (selectedIndex == 3)
                tableSprite.setPosition(460, 380);
            else
                tableSprite.setPosition(460, 380);
            // 设置显示对话内容
            showChat(selectedIndex + 3);
        } else if (mode == modeDog) {
            // The dog slot uses a fixed highlight position and shows table frame 1.
            selectHighlight.setPosition(223, 458);
            tableSprite.setFrame(1);
            tableSprite.setVisible(true);
            tableSprite.setPosition(460, 380);
        } else if (modeIntro == mode) {
            tableSprite.setVisible(false);
            selectHighlight.setPosition(90, 210);
            showChat(8);
        } else if (mode == modeEnter) {
            selectHighlight.setPosition(extraPositions[0][0] + 80, extraPositions[0][1] + 20);
            tableSprite.setVisible(false);
        }
        // Runs last, so the texts match the mode the caller just set.
        updateDialog();
    }

    /**
     * 选择的道具
     */
    private void moveUp() {
        // Props form a grid, with 0 to 2 on the top row and 3 and 4 below, so up subtracts 3 on
        // the bottom row and does nothing on the top row.
        if (getMode() == modeProp) {
            if (selectedIndex >= 3) {
                MainMenu.clearState();
                selectedIndex -= 3;
                updateCursor();
            }
        } else if (getMode() == modeDog) {
            // Up from the dog goes to prop 4.
            MainMenu.clearState();
            selectedIndex = 4;
            setMode(modeProp);
            updateCursor();
        } else if (getMode() == modeEnter) {
            // From the start item, up goes to the dog while it is for sale, otherwise to prop 4;
            // frame 0 removes the start item's highlight.
            if (bodySprite != null) {
                MainMenu.clearState();
                selectedIndex = 5;
                setMode(modeDog);
                iconSprite.setFrame(0); //取消继续菜单项高亮
            } else {
                MainMenu.clearState();
                selectedIndex = 4;
                iconSprite.setFrame(0);  //取消继续菜单项高亮
                setMode(modeProp);
            }
            updateCursor();
        }
    }

    /**
     * 选择的道具
     */
    private void moveDown() {
        // Example: down on prop 0 gives prop 3 and on prop 1 gives prop 4; on props 2, 3 or 4 it
        // leaves the grid for the dog slot if the dog is unbought, otherwise for the start item.
        if (getMode() == modeProp) {
            if (selectedIndex < 2) {
                MainMenu.clearState();
                selectedIndex += 3;
                updateCursor();
            } else {
                if (bodySprite != null) {
                    MainMenu.clearState();
                    selectedIndex = 5;
                    setMode(modeDog);
                } else {
                    MainMenu.clearState();
                    selectedIndex = 0;
                    iconSprite.setFrame(1);//控制继续菜单项高亮
                    setMode(modeEnter);
                }
                updateCursor();
            }
        } else if (getMode() == modeDog) {
            // Down from the dog goes to the start item, with index 0.
            MainMenu.clearState();
            selectedIndex = 0;
            iconSprite.setFrame(1);//控制继续菜单项高亮
            setMode(modeEnter);
            updateCursor();
        } else if (getMode() == modeIntro) {
            // Down from the gift pack enters the grid at prop 3.
            MainMenu.clearState();
            selectedIndex = 3;
            setMode(modeProp);
            updateCursor();
        }
    }

    /**
     * 选择的道具
     */
    private void moveLeft() {
        // Left on prop 0 reaches the gift pack (index 14) only when the backend type is not 3, the
        // same condition under which the gift pack is built.
        if (getMode() == modeProp) {
            if (selectedIndex > 0) {
                MainMenu.clearState();
                --selectedIndex;
                updateCursor();
            } else if (BackendDispatcher.getBackendType() != 3) {
                MainMenu.clearState();
                selectedIndex = 14;
                setMode(modeIntro);
                updateCursor();
            }
        } else if (getMode() == modeEnter) {
            if (bodySprite != null) {
                MainMenu.clearState();
                selectedIndex = 5;
                setMode(modeDog);
                iconSprite.setFrame(0); //取消继续菜单项高亮
            } else {
                MainMenu.clearState();
                selectedIndex = 4;
                iconSprite.setFrame(0);  //取消继续菜单项高亮
                setMode(modeProp);
            }
            updateCursor();
        }
    }

    /**
     * 选择的道具
     */
    private void moveRight() {
        // Right follows index order 0 to 4, so from prop 2 it moves to prop 3 on the next row; at
        // 4 it stops.
        if (getMode() == modeProp) {
            if (selectedIndex < 4) {
                MainMenu.clearState();
                ++selectedIndex;
                updateCursor();
            }
        } else if (getMode() == modeDog) {
            MainMenu.clearState();
            selectedIndex = 0;
            iconSprite.setFrame(1);//控制继续菜单项高亮
            setMode(modeEnter);
            updateCursor();
        } else if (getMode() == modeIntro) {
            MainMenu.clearState();
            selectedIndex = 0;
            setMode(modeProp);
            updateCursor();
        }
    }

    /**
     * 选择
     */
    private void onSelect() {
        // The centre key goes through purchase, which also starts the game when the mode is
        // modeEnter.
        purchase();
    }

    /**
     * 更新道具显示
     */
    private void refreshProps() {
        // Recomputes flags from GameData: consumables 0 to 2 count as purchased at 99 or more,
        // one-time items 3 and 4 at 1 or more. This loop only sets flags and never clears them.
        for (byte i = 0; i < propCount; ++i) {
            if (i < 3) {
                if (GameData.getItemCount(i) >= 99)
                    purchased[i] = 1;
            } else {
                if (GameData.getItemCount(i) > 0)
                    purchased[i] = 1;
            }
            // Purchased props switch to their odd frame.
            if (purchased[i] != 0 && propSprites[i] != null) {
                propSprites[i].setFrame(i * 2 + 1);
            }
        }
        // The dog swap runs only in modeDog after item 5 rose above 0; the bodySprite check makes
        // it happen once, since bodySprite is nulled inside.
        if (mode == modeDog) {
            if (GameData.getItemCount((byte) 5) > 0 &&
                    bodySprite != null) {
                headSprite.dispose();
                headSprite = null;
                bodySprite.dispose();
                bodySprite = null;
                signSprite.dispose();
                signSprite = null;
                signLabel.removeFromLayer();
                signLabel = null;
                boardSprite.dispose();
                boardSprite = null;
                headSprite = AnimatedSprite.load("Dog_Idle");
                headSprite.play("idle");
                headSprite.setPosition(-10, 526);
                headSprite.addToLayer(0);
                boardSprite = new AnimatedSprite("/Shop/image/Menu_Shop_OT_boart.png");
                boardSprite.setFrame(0);
                boardSprite.setAnchor(boardSprite.getWidth() >> 1, boardSprite.getHeight() >> 1);
                boardSprite.setPosition(203, 365);
                boardSprite.addToLayer(0);
                showChat(2);
            }
        }
    }

    /**
     * 尝试购买
     */
    final void purchase() {
        // modeStarted is set before leaving so the start item cannot trigger twice. 4 is the game
        // scene passed on by switchScene.
        if (mode == modeEnter) {
            SoundManager.playSound(SoundManager.confirmSound);
            setMode(modeStarted);
            switchScene(4);
        } else if (mode == modeProp || mode == modeDog || mode == modeIntro) {
            // For props, a purchased slot is refused; consumables 0 to 2 also start a 61-frame
            // arrow blink to signal the cap.
            if (mode == modeProp) {
                if (purchased[selectedIndex] != 0) {
                    if (selectedIndex >= 0 && selectedIndex <= 2) {
                        hintTimer = 61;
                    }
                    return;
                }
            } else if (mode == modeDog) {
                // The dog is bought once; if item 5 is already owned, nothing happens.
                selectedIndex = 5;
                if (GameData.getItemCount((byte) 5) > 0)
                    return;
            } else {
                // The gift pack adds one each of items 0 to 2, so it is refused with the arrow
                // blink when any of them is at the cap.
                selectedIndex = 14;
                if (purchased[0] != 0 || purchased[1] != 0 || purchased[2] != 0) {
                    hintTimer = 61;
                    return;
                }
            }
            // Resets the blink so the next update hides the arrow.
            hintTimer = 1;
            SoundManager.playSound(SoundManager.confirmSound);
            int price = getPrice(selectedIndex);
            // Example: prop 3 priced 40 with 100 coins on a backend type other than 2, 3 or 4
            // returns 0; the count goes from 0 to 1, refreshProps marks the prop purchased and
            // coins drop to 60.
            int ret = checkBuy(price, selectedIndex);
            if (ret == -1) {
                GameControl.setOverlay(RechargePage.getCurrentPage());
            } else if (ret != -3 && ret != -4 && ret != -5) {
                // The award effect plays over the bought slot, except for the dog, with a
                // HideAwardCallback given this screen.
                if (selectedIndex != 5) {
                    awardEffect.setVisible(true);
                    awardEffect.stop();
                    awardEffect.playWithCallback("EF_Award", new HideAwardCallback(this));
                    if (selectedIndex == 14)
                        awardEffect.setPosition(giftPackPos[0], giftPackPos[1]);
                    else
                        awardEffect.setPosition(propPositions[selectedIndex][0], propPositions[selectedIndex][1]);
                }
                if (selectedIndex == 14) {
                    // Counts are stored as bytes, so each new count is cast after adding 1, and
                    // every granted item is reported with reportPurchase.
                    GameData.setItemCount((byte) 0, (byte) (GameData.getItemCount((byte) 0) + 1));
                    GameData.reportPurchase(0, 1);
                    GameData.setItemCount((byte) 1, (byte) (GameData.getItemCount((byte) 1) + 1));
                    GameData.reportPurchase(1, 1);
                    GameData.setItemCount((byte) 2, (byte) (GameData.getItemCount((byte) 2) + 1));
                    GameData.reportPurchase(2, 1);
                } else {
                    byte n = (byte) (GameData.getItemCount((byte) selectedIndex) + 1);
                    GameData.setItemCount((byte) selectedIndex, n);
                    GameData.reportPurchase(selectedIndex, 1);
                }
                // Must run after the counts change, so the flags and frames reflect the new
                // totals.
                refreshProps();
                updateInfoLabel();
                // The price read before checkBuy is the one deducted, and the gold label is
                // refreshed to match.
                if (BackendDispatcher.getBackendType() != 3) {
                    GameData.setTotalCoins(GameData.getCoins() - price);
                    updateGoldLabel();
                }
                // Saved at once, so the grant persists before any scene change.
                GameData.saveGame();
            }
        }
    }

    /**
     * 返回
     */
    final void onBack() {
        SoundManager.playSound(SoundManager.confirmSound);
        // 2 is the main menu, the scene left to through the back key.
        switchScene(2);
    }

    /**
     * 获得当前模式
     *
     * @return 当前模式
     */
    private int getMode() {
        return mode;
    }

    /**
     * 增加监听
     */
    private void bindListeners() {
        // Each prop gets its own listener class, so the slot index is fixed by the class rather
        // than passed in.
        propSprites[0].setListener(new Prop0TouchListener(this));
        propSprites[1].setListener(new Prop1TouchListener(this));
        propSprites[2].setListener(new Prop2TouchListener(this));
        propSprites[3].setListener(new Prop3TouchListener(this));
        propSprites[4].setListener(new Prop4TouchListener(this));
        // Dog and gift-pack sprites exist only in some layouts, hence the null checks; the back
        // button is a 90 by 28 touch area at x 500, 28 pixels above the bottom edge.
        if (headSprite != null) {
            headSprite.setListener(new DogHeadTouchListener(this));
        }
        if (bodySprite != null)
            bodySprite.setListener(new DogBodyTouchListener(this));
        if (giftPackSprite != null) {
            giftPackSprite.setListener(new GiftPackTouchListener(this));
        }
        iconSprite.setListener(new StartGameTouchListener(this));
        backButton = new TiledSprite(500,
                GameControl.getHeight() - 28, 90, 28);
        backButton.setListener(new BackTouchListener(this));
    }

    /**
     * 释放按钮
     */
    private void releaseButtons() {
        for (AnimatedSprite propSprite : propSprites)
            Displayable.removeListener(propSprite);
        Displayable.removeListener(headSprite);
        Displayable.removeListener(bodySprite);
        Displayable.removeListener(giftPackSprite);
        Displayable.removeListener(iconSprite);
        Displayable.removeListener(backButton);
    }

    /**
     * 绑定对话框监听
     */
    private void bindDialogListener() {
        // Sets the payment handler's result callback to this screen before the SDK purchase
        // starts; GameData.paymentHandler is assigned in the constructor only on the matching
        // brand.
        GameData.paymentHandler.setResultCallback(new PurchaseResultCallback(this));
    }

    /**
     * 按键事件处理
     *
     * @param key 按键类型
     */
    @Override
    public void onKeyPressed(int key) {
        // Function keys leave the shop and digit keys are ignored; other keys go through the
        // scene's key mapping.
        if (GameCanvas.isFunctionKey(key))
            onBack();
        else if (GameCanvas.isDigitKey(key))
            return;
        else {
            switch (MyMidlet.scene.mapKey(key)) {
                case 1: // 上
                    moveUp();
                    break;
                case 6: // 下
                    moveDown();
                    break;
                case 2: // 左
                    moveLeft();
                    break;
                case 5: // 右
                    moveRight();
                    break;
                case 8: // 中
                    onSelect();
                    break;
            }
        }
    }

    /**
     * 购买回调
     *
     * @param result 结果
     * @param price  费用
     */
    @Override
    public void onResult(int result, int price) {
        // Acts only for backend type 3 and only on result 1; the price argument is not read.
        if (BackendDispatcher.getBackendType() == 3) {
            if (result == 1) {
                onBuySuccess();
            }
        }
    }

    /**
     * 卸载资源
     */
    @Override
    public void release() {
        // Listeners are removed before the sprites are disposed; afterwards every reference is
        // null.
        releaseButtons();
        if (infoBar != null) {
            infoBar.dispose();
            infoBar = null;
        }
        if (propSprites != null) {
            int len = propSprites.length;
            for (int i = 0; i < len; i++) {
                if (propSprites[i] != null) {
                    propSprites[i].dispose();
                    propSprites[i] = null;
                }
            }
            propSprites = null;
        }
        if (selectHighlight != null) {
            selectHighlight.dispose();
            selectHighlight = null;
        }
        if (background != null) {
            background.dispose();
            background = null;
        }
        if (tableSprite != null) {
            tableSprite.dispose();
            tableSprite = null;
        }
        if (iconSprite != null) {
            iconSprite.dispose();
            iconSprite = null;
        }
        if (bodySprite != null) {
            bodySprite.dispose();
            bodySprite = null;
        }
        if (headSprite != null) {
            headSprite.dispose();
            headSprite = null;
        }
        if (signSprite != null) {
            signSprite.dispose();
            signSprite = null;
        }
        if (boardSprite != null) {
            boardSprite.dispose();
            boardSprite = null;
        }
        if (awardEffect != null) {
            awardEffect.dispose();
            awardEffect = null;
        }
        if (arrowSprite != null) {
            arrowSprite.dispose();
            arrowSprite = null;
        }
        if (giftPackSprite != null) {
            giftPackSprite.dispose();
            giftPackSprite = null;
        }
        if (flashSprite != null) {
            flashSprite.dispose();
            flashSprite = null;
        }
        if (chatPanel != null) {
            chatPanel.releaseRows();
            chatPanel = null;
        }
        if (goldLabel != null) {
            goldLabel.removeFromLayer();
            goldLabel = null;
        }
        if (infoLabel != null) {
            infoLabel.removeFromLayer();
            infoLabel = null;
        }
        if (signLabel != null) {
            signLabel.removeFromLayer();
            signLabel = null;
        }
        if (giftPackPriceLabel != null) {
            giftPackPriceLabel.removeFromLayer();
            giftPackPriceLabel = null;
        }
        if (priceLabels != null) {
            int len = priceLabels.length;
            for (int i = 0; i < len; i++) {
                if (priceLabels[i] != null) {
                    priceLabels[i].removeFromLayer();
                    priceLabels[i] = null;
                }
            }
            priceLabels = null;
        }
        if (confirmPanel != null) {
            confirmPanel.releaseRows();
            confirmPanel = null;
        }
        // Clearing the singleton makes the next getInstance rebuild from current GameData.
        instance = null;
    }

    /**
     * 松开回调
     *
     * @param key 释放的按键
     */
    @Override
    public void onKeyReleased(int key) {
    }

    /**
     * 循环更新
     */
    @Override
    public void update() {
        // Runs once per frame; the chat counter, the arrow blink and the flash toggle run
        // independently of each other.
        if (speechTimer > 0) {
            --speechTimer;
            if (speechTimer == 0) {
                showChat(-1);
            }
        }
        // Example: after a refused purchase hintTimer is 61; later frames leave 60, 55, 50 and so
        // on, showing the arrow at multiples of 10 and hiding it at odd multiples of 5, which
        // gives six blinks before 0 hides it.
        if (hintTimer > 0) {
            hintTimer--;
            if (hintTimer <= 0) {
                hintTimer = 0;
                arrowSprite.setVisible(false);
            } else if (hintTimer % 5 == 0) {
                if (hintTimer % 10 == 0) {
                    arrowSprite.setVisible(true);
                } else {
                    arrowSprite.setVisible(false);
                }
            }
        }
        // A 36-frame cycle: the flash hides at 18 and reappears at 36, when the counter resets.
        blinkTimer++;
        if (blinkTimer == 18) {
            if (flashSprite != null) {
                flashSprite.setVisible(false);
            }
        } else if (blinkTimer == 36) {
            if (flashSprite != null) {
                flashSprite.setVisible(true);
            }
            blinkTimer = 0;
        }
    }

    @Override
    public void onPause() {
    }

    /**
     * 恢复时刷新元宝显示
     */
    @Override
    public void onResume() {
        // Does nothing on backend type 3, where no gold label exists.
        updateGoldLabel();
    }

    /**
     * 当购买成功
     */
    public void onBuySuccess() {
        // Reached from onResult for backend type 3; grants items like purchase but deducts no
        // coins and leaves the gold label unchanged.
        if (selectedIndex != 5) {
            awardEffect.setVisible(true);
            awardEffect.stop();
            awardEffect.playWithCallback("EF_Award", new HideAwardCallback(this));
            awardEffect.setPosition(propPositions[selectedIndex][0], propPositions[selectedIndex][1]);
        }
        // The gift pack grants one each of items 0 to 2, matching purchase.
        if (selectedIndex == 14) {
            GameData.setItemCount((byte) 0, (byte) (GameData.getItemCount((byte) 0) + 1));
            GameData.reportPurchase(0, 1);
            GameData.setItemCount((byte) 1, (byte) (GameData.getItemCount((byte) 1) + 1));
            GameData.reportPurchase(1, 1);
            GameData.setItemCount((byte) 2, (byte) (GameData.getItemCount((byte) 2) + 1));
            GameData.reportPurchase(2, 1);
        } else {
            byte n = (byte) (GameData.getItemCount((byte) selectedIndex) + 1);
            GameData.setItemCount((byte) selectedIndex, n);
            GameData.reportPurchase(selectedIndex, 1);
        }
        refreshProps();
        updateInfoLabel();
        GameData.saveGame();
    }

    /**
     * 保持一个单例类
     */
    private static ShopScreen instance;

    /**
     * 切换模式
     */
    private int mode;

    /**
     * 背景
     */
    private AnimatedSprite background;

    /**
     * 道具精灵
     */
    private AnimatedSprite[] propSprites;

    /**
     * 选择按钮
     */
    private AnimatedSprite selectHighlight;

    /**
     * 身体
     */
    private AnimatedSprite bodySprite;

    /**
     * 精灵
     */
    private AnimatedSprite headSprite;

    /**
     * Shown only under props 3 and 4 and the dog slot; updateCursor sets its frame and visibility.
     */
    private AnimatedSprite tableSprite;

    /**
     * Start-game item, package-visible; frame 1 when selected, frame 0 otherwise.
     */
    AnimatedSprite iconSprite;

    /**
     * Exists, with signLabel, only while the dog is for sale.
     */
    private AnimatedSprite signSprite;

    /**
     * Board behind the chat text; refreshProps rebuilds it for the owned-dog layout.
     */
    private AnimatedSprite boardSprite;

    /**
     * Hidden until a purchase plays it over the bought slot.
     */
    AnimatedSprite awardEffect;

    /**
     * Visible only during a hintTimer blink.
     */
    private AnimatedSprite arrowSprite;

    /**
     * Null when the backend type is 3.
     */
    private AnimatedSprite giftPackSprite;

    private AnimatedSprite flashSprite;

    /**
     * Chat layout, replaced by each showChat.
     */
    private TextLayout chatPanel;

    private TextSprite goldLabel;

    private TextSprite infoLabel;

    /**
     * One price label per prop, aligned by index with propSprites.
     */
    private TextSprite[] priceLabels;

    private TextSprite signLabel;

    private TextSprite giftPackPriceLabel;

    /**
     * Description layout, rebuilt by updateDialog.
     */
    private TextLayout confirmPanel;

    /**
     * Frame counter for the flash toggle, running 0 to 35.
     */
    private int blinkTimer;

    /**
     * Last chat line shown; -1 means none yet, so the first random draw is never rejected.
     */
    private int lastTextIndex = -1;

    /**
     * Frames left in the arrow blink: 1 hides the arrow on the next frame, 61 starts a full blink.
     */
    private int hintTimer;

    /**
     * 对话的定时器
     */
    private int speechTimer = 0;

    /**
     * Sizes propSprites, priceLabels and purchased; propPositions holds this many entries.
     */
    private final int propCount = 5; //道具个数

    /**
     * Centres of props 0 to 4: the top row holds 0 to 2 and the bottom row 3 and 4, a layout the
     * move methods assume.
     */
    private final int[][] propPositions = {{171, 180}, {292, 180}, {413, 180}, {171, 300}, {292, 300}};

    /**
     * Position of the start-game item.
     */
    private final int[][] extraPositions = {{468, 452}};

    private final int[] goldLabelPos = {461, 78};

    /**
     * Anchor of the info label; the description panel starts one font height below it.
     */
    private final int[] infoPos = {395, 266};

    private final int[] giftPackPos = {54, 186};

    private final int[] giftPackPricePos = {54, 228};

    final int startIndex = 0;

    final int middleIndex = 2;

    /**
     * Its meaning depends on the mode, as the note at modeNone sets out.
     */
    int selectedIndex = 0;

    /**
     * selectedIndex is read differently in each mode: 0 to 4 in modeProp, 5 in modeDog, 14 in
     * modeIntro, and 0 in modeEnter.
     */
    private final int modeNone = 0;

    /**
     * Gift pack selected.
     */
    final int modeIntro = 1;

    /**
     * One of props 0 to 4 selected.
     */
    final int modeProp = 2;

    /**
     * Start-game item selected.
     */
    final int modeEnter = 3;

    /**
     * Dog slot selected.
     */
    final int modeDog = 4;

    /**
     * Set just before leaving for the game; purchase and the move methods act on none of their
     * cases in this mode.
     */
    private final int modeStarted = 5;

    /**
     * 1 marks a prop that can no longer be bought: consumables at 99, one-time items once owned.
     */
    private int[] purchased = new int[propCount];

    boolean pending = false;

    /**
     * Touch area for going back; release removes its listener.
     */
    private TiledSprite backButton = null;

    /**
     * Created by HudFactory in the constructor and disposed in release.
     */
    private AnimatedSprite infoBar;
}
