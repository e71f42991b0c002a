/*
 * Builds and runs an in-game shop screen for three game variants. Variant 0 offers six items on a
 * two-row grid, and variants 1 and 2 offer two stacked choices. The constructor lays out the
 * sprites, price labels, coin label, highlight cursor and touch areas. onKeyPressed then moves
 * selectedItem or, on key 0, checks the limits, prices the choice with getItemCost and gates it
 * through checkPurchase before deducting coins and calling purchase. With backend type 3 the buy
 * is deferred: checkPurchase registers this screen as the result listener, and onResult calls
 * purchase on status 1. animate must run every tick to wobble the cursor and step the award
 * effect, and dispose releases everything.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.game.SoundManager;
import com.evrebex.game.TextLayout;
import com.evrebex.game.luckydraw.LuckyDrawScreen;
import com.evrebex.sf.recharge.PurchaseScreen;
import com.evrebex.sf.recharge.RechargePage;
import com.evrebex.sf.recharge.ResultListener;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.TextSprite;

public class ShopScreen implements ResultListener {
   private final int itemCount = 6;
   private TextSprite priceLabel;
   private TextLayout tooltip;
   /**
    * Set to 1 by the constructor for variants 0 and 1, which tells animate to wobble the cursor by
    * hand; it stays -1 in variant 2, where the cursor plays its own animation.
    */
   private int highlightMode = -1;
   private AnimatedSprite[] itemIcons = new AnimatedSprite[6];
   private AnimatedSprite backIcon;
   private TextSprite[] priceLabels;
   /**
    * Starts at -1, becomes 1 while purchase's frame-stepped award effect runs, and drops to 0 when
    * animate sees the animation wrap to frame 0.
    */
   private int awardState = -1;
   /**
    * In variant 0 this is a grid slot from 0 to 5, with slots 0-2 on the top row and 3-5 on the
    * bottom row; in variants 1 and 2 it is 0 or 1.
    */
   int selectedItem;
   private AnimatedSprite highlightCursor;
   private AnimatedSprite shopIcon;
   private AnimatedSprite shopFrame;
   private final int[] screenCenter = new int[]{320, 250};
   /**
    * Offset of the coin label from screenCenter; the constructor overwrites it for variants 1 and
    * 2 before createGoldLabel reads it.
    */
   private int[] labelOffset = new int[]{123, -158};
   /**
    * Per-slot offsets from screenCenter; for example, slot 4 gives itemX 320+0=320 and itemY
    * 250+50=300.
    */
   private final int[][] slotOffsets = new int[][]{{-122, -68}, {0, -68}, {122, -68}, {-122, 50}, {0, 50}, {122, 50}};
   /**
    * Per-slot flags set to 1 by refreshBoughtState when a slot is maxed or owned; nothing here
    * ever clears them back to 0.
    */
   private int[] itemBought = new int[6];
   private javax.microedition.gfx.model.TiledSprite itemTouchArea = null;
   private javax.microedition.gfx.model.TiledSprite[] choiceTouchAreas = new javax.microedition.gfx.model.TiledSprite[2];
   boolean pressed = false;
   private int highlightTimer;
   AnimatedSprite awardEffect;

   /**
    * initialItem is used only in variant 0, and values outside 0-5 fall back to slot 0.
    */
   public ShopScreen(int initialItem) {
      javax.microedition.gfx.TextFont font = javax.microedition.gfx.TextFont.getFont(0, 0, 8);
      this.shopFrame = new AnimatedSprite("/Shop/image/Shop_SX.png");
      this.shopFrame.setFrame(0);
      this.shopFrame.setAnchor(this.shopFrame.getWidth() >> 1, this.shopFrame.getHeight() >> 1);
      this.shopFrame.setPosition(this.screenCenter[0], this.screenCenter[1]);
      this.shopFrame.addToLayer(2010);
      this.shopFrame.setVisible(false);
      this.backIcon = GameSession.createImage("/Game/image/UI/back_01.png");
      this.backIcon.setFrame(0);
      this.backIcon.setPosition(0, 0);
      this.backIcon.addToLayer(2000);
      int i;
      // shopIcon is assigned only for variants 0, 1 and 2, and the setup calls right after this
      // chain require it.
      if(GameData.variant == 0) {
         if(BackendDispatcher.getBackendType() == 3) {
            this.shopIcon = new AnimatedSprite("/Shop/image/Game_Shop_ZJ.png");
         } else if(GameData.getScreenType() == 1) {
            this.shopIcon = new AnimatedSprite("/Shop/image/Game_Shop_Touch.png");
         } else {
            this.shopIcon = new AnimatedSprite("/Shop/image/Game_Shop.png");
         }
      } else if(GameData.variant == 1) {
         if(GameData.getScreenType() == 1) {
            this.shopIcon = new AnimatedSprite("/Shop/image/Game_Tiaozhan_Shop_Touch.png");
         } else {
            this.shopIcon = new AnimatedSprite("/Shop/image/Game_Tiaozhan_Shop.png");
         }
      } else if(GameData.variant == 2) {
         if(BackendDispatcher.getBackendType() == 3) {
            this.shopIcon = new AnimatedSprite("/Shop/image/Luck_Shop_Touch.png");
         } else if(GameData.getScreenType() == 1) {
            this.shopIcon = new AnimatedSprite("/Shop/image/Luck_Shop_Touch.png");
         } else {
            this.shopIcon = new AnimatedSprite("/Shop/image/Luck_Shop.png");
         }
      }

      this.shopIcon.setFrame(0);
      this.shopIcon.setAnchor(this.shopIcon.getWidth() >> 1, this.shopIcon.getHeight() >> 1);
      this.shopIcon.setPosition(this.screenCenter[0], this.screenCenter[1]);
      this.shopIcon.addToLayer(2000);
      if(GameData.variant == 0) {
         this.selectedItem = initialItem;
         if(this.selectedItem < 0 || this.selectedItem > 5) {
            this.selectedItem = 0;
         }

         this.priceLabels = new TextSprite[6];

         for(i = 0; i < 6; ++i) {
            if(i < 5) {
               // Slots 0-4 share one sheet and use frame i*2 for the normal look;
               // refreshBoughtState switches a bought slot to frame i*2+1.
               this.itemIcons[i] = new AnimatedSprite("/Shop/image/Menu_Shop_Prop.png", 102, 80);
               this.itemIcons[i].setFrame(i * 2);
               this.itemIcons[i].setAnchor(this.itemIcons[i].getWidth() >> 1, this.itemIcons[i].getHeight() >> 1);
            } else {
               this.itemIcons[i] = new AnimatedSprite("/Shop/image/Menu_Shop_Dog_Head.png");
               this.itemIcons[i].setFrame(0);
               this.itemIcons[i].setAnchor(this.itemIcons[i].getWidth() >> 1, this.itemIcons[i].getHeight() >> 1);
            }

            this.itemIcons[i].setPosition(this.itemX(i), this.itemY(i));
            this.itemIcons[i].addToLayer(2001);
            StringBuffer buffer = new StringBuffer();
            int price = GameData.getItemPrice((byte)i);
            // With backend type 3 the label shows the fixed string from getItemPrice plus a
            // per-unit suffix; otherwise it shows GameData's numeric price plus a different
            // suffix.
            if(BackendDispatcher.getBackendType() == 3) {
               buffer.append(this.getItemPrice(i));
               buffer.append("元/个");
            } else {
               buffer.append(price);
               buffer.append("元宝");
            }

            this.priceLabels[i] = new TextSprite(buffer.toString(), font, 16777215);
            // Bottom-row labels (slots 3-5) sit 42 pixels above their icon, and top-row labels sit
            // 40 pixels above.
            if(i > 2) {
               this.priceLabels[i].placeAt(this.itemX(i), this.itemY(i) - 42, 33);
            } else {
               this.priceLabels[i].placeAt(this.itemX(i), this.itemY(i) - 40, 33);
            }

            this.priceLabels[i].addToLayer(2001);
         }

         // Runs after every icon and label exists, because it may hide slot 5's icon and label or
         // swap the frames of the others.
         this.refreshBoughtState();
      } else if(GameData.variant == 1 || GameData.variant == 2) {
         this.selectedItem = 0;
         this.priceLabels = new TextSprite[2];
         StringBuffer firstLabel = new StringBuffer();
         if(BackendDispatcher.getBackendType() == 3) {
            // Here i is reused as a price tier: variant 1 reads it from price entry 11, and
            // variant 2 uses a fixed 4. Each tier 0-4 maps to a literal amount, and a tier outside
            // that range leaves only the suffix.
            if(GameData.variant == 1) {
               i = GameData.getItemPrice((byte)11);
            } else {
               i = 4;
            }

            if(i == 0) {
               firstLabel.append("1");
            } else if(i == 1) {
               firstLabel.append("0.5");
            } else if(i == 2) {
               firstLabel.append("0.2");
            } else if(i == 3) {
               firstLabel.append("0.1");
            } else if(i == 4) {
               firstLabel.append("1");
            }

            firstLabel.append("元/个");
         } else {
            if(GameData.variant == 1) {
               firstLabel.append(GameData.getItemPrice((byte)11));
            } else {
               firstLabel.append(GameData.getItemPrice((byte)13));
            }

            firstLabel.append("元宝");
         }

         this.priceLabels[0] = new TextSprite(firstLabel.toString(), font, 16777215);
         // The first choice's label is centred on row y 250-32=218, and the second below is placed
         // at 250+85=335, both shifted up by half the font height.
         this.priceLabels[0].placeAt(this.screenCenter[0] + 84, this.screenCenter[1] - 32 - (font.getHeight() >> 1), 17);
         this.priceLabels[0].addToLayer(2001);
         StringBuffer secondLabel = new StringBuffer();
         if(BackendDispatcher.getBackendType() == 3) {
            if(GameData.variant == 1) {
               i = GameData.getItemPrice((byte)10);
            } else {
               i = 4;
            }

            if(i == 0) {
               secondLabel.append("1");
            } else if(i == 1) {
               secondLabel.append("0.5");
            } else if(i == 2) {
               secondLabel.append("0.2");
            } else if(i == 3) {
               secondLabel.append("0.1");
            } else if(i == 4) {
               // Tier 4 maps to a different amount here than on the first label, so in variant 2
               // the two choices show different prices.
               secondLabel.append("0.5");
            }

            secondLabel.append("元/个");
         } else {
            if(GameData.variant == 1) {
               secondLabel.append(GameData.getItemPrice((byte)10));
            } else {
               secondLabel.append(GameData.getItemPrice((byte)12));
            }

            secondLabel.append("元宝");
         }

         this.priceLabels[1] = new TextSprite(secondLabel.toString(), font, 16777215);
         this.priceLabels[1].placeAt(this.screenCenter[0] + 84, this.screenCenter[1] + 85 - (font.getHeight() >> 1), 17);
         this.priceLabels[1].addToLayer(2001);
         // These offsets must be set before createGoldLabel runs: variants 1 and 2 place the coin
         // label at 320+100=420, 250-122=128, against 443, 92 in variant 0.
         this.labelOffset[0] = 100;
         this.labelOffset[1] = -122;
      }

      this.awardEffect = AnimatedSprite.load("EF_Award");
      this.awardEffect.setAnimation("EF_Award", 0);
      this.awardEffect.setPosition(0, 0);
      this.awardEffect.addToLayer(2001);
      this.awardEffect.setVisible(false);
      this.highlightCursor = AnimatedSprite.load("Select_HL");
      this.highlightCursor.setAnimation("HL", 0);
      this.highlightCursor.addToLayer(2001);
      // Variant 2 lets the cursor animate itself; the other variants leave it static and rely on
      // animate to shift it.
      if(GameData.variant == 2) {
         this.highlightCursor.play("HL");
      } else {
         this.highlightMode = 1;
         this.highlightTimer = 0;
      }

      this.createGoldLabel();
      // Positions the cursor for the starting slot and, in variant 0, builds the first description
      // tooltip.
      this.refreshSelection();
      this.setupTouchAreas();
      // When the runtime brand matches this string, a payment handler is created here;
      // setPaymentCallback later assumes it exists.
      if(javax.microedition.platform.RuntimeFlags.getBrand().equals("MobileMarket")) {
         GameData.paymentHandler = javax.microedition.purchase.PurchaseManager.getInstance(GameData.productCode, GameData.signatureKey);
      }

   }

   /**
    * Converts a slot index into a screen coordinate; slot 0 gives x 320-122=198 and y 250-68=182.
    */
   private int itemX(int slot) {
      return this.slotOffsets[slot][0] + this.screenCenter[0];
   }

   private int itemY(int slot) {
      return this.slotOffsets[slot][1] + this.screenCenter[1];
   }

   /**
    * Slots 0-2 count as maxed at 99 or more in stock, and slots 3-5 count as owned once any are
    * held. A flagged slot 5 hides its icon and price label, which the navigation code then skips,
    * while other flagged slots show their odd frame. Null checks let it run even where the arrays
    * were not filled.
    */
   private void refreshBoughtState() {
      for(int i = 0; i < 6; ++i) {
         if(i < 3) {
            if(GameData.getItemCount((byte)i) >= 99) {
               this.itemBought[i] = 1;
            }
         } else if(GameData.getItemCount((byte)i) > 0) {
            this.itemBought[i] = 1;
         }

         if(this.itemBought[i] != 0) {
            if(i == 5) {
               if(this.itemIcons[i] != null) {
                  this.itemIcons[i].setVisible(false);
               }

               if(this.priceLabels[i] != null) {
                  this.priceLabels[i].setVisible(false);
               }
            } else if(this.itemIcons[i] != null) {
               this.itemIcons[i].setFrame(i * 2 + 1);
            }
         }
      }

   }

   // 0: purchase may proceed, -2: not enough coins, -4: refused by the backend,
   // -5: payment handled by the backend, -100: invalid selection.
   private int checkPurchase(int cost) {
      // Validates selectedItem before anything else. With backend type 3 it returns -5 straight
      // away, before checking coins, so purchase waits for onResult. Otherwise a coin shortfall
      // gives -2, and backend types 2 and 4 must also get status 1 from pollStatus or the result
      // is -4.
      byte invalid = -100;
      if(GameData.variant == 0) {
         if(this.selectedItem < 0 || this.selectedItem > 5) {
            return invalid;
         }

         if(BackendDispatcher.getBackendType() == 3) {
            PurchaseScreen.setResultListener(this);
            if(javax.microedition.platform.RuntimeFlags.getBrand().equals("MobileMarket")) {
               this.setPaymentCallback();
               // In variant 0 the product id is the slot index itself.
               javax.microedition.purchase.PurchaseManager.purchase(GameData.getProductId(this.selectedItem));
            }

            return -5;
         }

         if(GameData.getCoins() < cost) {
            return -2;
         }

         if(BackendDispatcher.backendType == 2 || BackendDispatcher.backendType == 4) {
            if(BackendDispatcher.pollStatus(cost, GameData.getItemName(this.selectedItem), GameData.getDefaultCount(this.selectedItem)) != 1) {
               return -4;
            }
         }
      } else {
         if(this.selectedItem < 0 || this.selectedItem > 1) {
            return invalid;
         }

         // Maps the choice to a GameData item id: variant 1 uses 11 for choice 0 and 10 for choice
         // 1, and variant 2 uses 13 and 12.
         int itemId;
         if(GameData.variant == 1) {
            itemId = 11;
            if(this.selectedItem == 1) {
               itemId = 10;
            }
         } else {
            itemId = 13;
            if(this.selectedItem == 1) {
               itemId = 12;
            }
         }

         if(BackendDispatcher.getBackendType() == 3) {
            PurchaseScreen.setResultListener(this);
            if(javax.microedition.platform.RuntimeFlags.getBrand().equals("MobileMarket")) {
               this.setPaymentCallback();
               // This store purchase uses product ids 13 and 12 in both variant 1 and variant 2,
               // not the itemId chosen above.
               if(this.selectedItem == 0) {
                  javax.microedition.purchase.PurchaseManager.purchase(GameData.getProductId(13));
               } else {
                  javax.microedition.purchase.PurchaseManager.purchase(GameData.getProductId(12));
               }
            }

            return -5;
         }

         if(GameData.getCoins() < cost) {
            return -2;
         }

         if(BackendDispatcher.backendType == 2 || BackendDispatcher.backendType == 4) {
            if(BackendDispatcher.pollStatus(cost, GameData.getItemName(itemId), GameData.getDefaultCount(itemId)) != 1) {
               return -4;
            }
         }
      }

      return 0;
   }

   /**
    * The coin label exists only when the backend type is not 3; refreshGoldLabel depends on that
    * same check.
    */
   private void createGoldLabel() {
      if(BackendDispatcher.getBackendType() != 3) {
         StringBuffer buffer = new StringBuffer();
         if(GameData.variant != 0) {
            buffer.append("当前元宝:");
         }

         buffer.append(GameData.getCoins());
         javax.microedition.gfx.TextFont font = javax.microedition.gfx.TextFont.getFont(0, 0, 8);
         this.priceLabel = new TextSprite(buffer.toString(), font, 16777215);
         this.priceLabel.placeAt(this.screenCenter[0] + this.labelOffset[0], this.screenCenter[1] + this.labelOffset[1] - (font.getHeight() >> 1), 17);
         this.priceLabel.addToLayer(2001);
      }

   }

   /**
    * Slots 0-2 have one text for screen type 1 and another for other screens, while slots 3-5 have
    * a single text. Any other selectedItem yields an empty string.
    */
   private String getItemDescription() {
      StringBuffer buffer = new StringBuffer();
      switch(this.selectedItem) {
      case 0:
         if(GameData.getScreenType() == 1) {
            buffer.append("将牛击晕，使其减速50%，持续8秒，可累加，点击释放。");
         } else {
            buffer.append("将牛击晕，使其减速50%，持续8秒，可累加，按左方向键释放。");
         }
         break;
      case 1:
         if(GameData.getScreenType() == 1) {
            buffer.append("让牛进入冰冻状态，持续8秒，可累加，点击释放。");
         } else {
            buffer.append("让牛进入冰冻状态，持续8秒，可累加，按上方向键释放。");
         }
         break;
      case 2:
         if(GameData.getScreenType() == 1) {
            buffer.append("释放电网，捕获范围内可捕获的所有动物，持续6秒，可累加，点击释放。");
         } else {
            buffer.append("释放电网，捕获范围内可捕获的所有动物，持续6秒，可累加，按右方向键释放。");
         }
         break;
      case 3:
         buffer.append("可一次成功套住所有种类的牛，购买后长期有效。");
         break;
      case 4:
         buffer.append("获得30秒额外的时间，购买后长期有效。");
         break;
      case 5:
         buffer.append("拥有一条可以帮你捕牛的斗牛犬，购买后长期有效。");
      }

      return buffer.toString();
   }

   /**
    * Returns fixed amount strings used only when the backend type is 3, and null for a slot
    * outside 0-5.
    */
   private String getItemPrice(int slot) {
      String price = null;
      switch(slot) {
      case 0:
         price = "1";
         break;
      case 1:
         price = "1";
         break;
      case 2:
         price = "1";
         break;
      case 3:
         price = "4";
         break;
      case 4:
         price = "2";
         break;
      case 5:
         price = "6.5";
      }

      return price;
   }

   /**
    * Releases the previous layout's rows before replacing it, so each selection change keeps only
    * one tooltip on screen. The text box spans 145,361 to 485,411 around screenCenter.
    */
   private void buildDescription() {
      javax.microedition.gfx.TextFont font = javax.microedition.gfx.TextFont.getFont(0, 0, 8);
      if(this.tooltip != null) {
         this.tooltip.releaseRows();
         this.tooltip = null;
      }

      this.tooltip = new TextLayout();
      this.tooltip.setNormalColor(16777215);
      this.tooltip.setNormalFont(font);
      this.tooltip.setLineSpacing(2);
      this.tooltip.setLayer(2001);
      int left = this.screenCenter[0] - 175;
      int top = this.screenCenter[1] + 111;
      int right = this.screenCenter[0] + 165;
      int bottom = this.screenCenter[1] + 161;
      this.tooltip.layoutText(this.getItemDescription(), left, top, right, bottom);
      this.tooltip.showGroup(0);
   }

   /**
    * Called after every selectedItem change to hide the limit frame, move the cursor and play the
    * confirm sound. In variant 0, slot 0 puts the cursor at 198+40, 182+20 = 238, 202 and rebuilds
    * the tooltip. In the other variants the cursor goes to 226, 250 or 226, 360 and the tooltip is
    * not used.
    */
   final void refreshSelection() {
      this.shopFrame.setVisible(false);
      if(GameData.variant == 0) {
         this.highlightCursor.setPosition(this.itemX(this.selectedItem) + 40, this.itemY(this.selectedItem) + 20);
         this.buildDescription();
      } else if(this.selectedItem == 0) {
         this.highlightCursor.setPosition(this.screenCenter[0] - 94, this.screenCenter[1]);
      } else {
         this.highlightCursor.setPosition(this.screenCenter[0] - 94, this.screenCenter[1] + 110);
      }

      SoundManager.playSound(SoundManager.confirmSound);
   }

   /**
    * Returns the coin price for the current choice, and 0 for an out-of-range slot or an unknown
    * variant.
    */
   private int getItemCost() {
      int cost = 0;
      if(GameData.variant == 0) {
         if(this.selectedItem >= 0 && this.selectedItem <= 5) {
            cost = GameData.getItemPrice((byte)this.selectedItem);
         }
      } else if(GameData.variant == 1) {
         if(this.selectedItem == 0) {
            cost = GameData.getItemPrice((byte)11);
         } else {
            cost = GameData.getItemPrice((byte)10);
         }
      } else if(GameData.variant == 2) {
         if(this.selectedItem == 0) {
            cost = GameData.getItemPrice((byte)13);
         } else {
            cost = GameData.getItemPrice((byte)12);
         }
      }

      return cost;
   }

   /**
    * Grants the chosen item after payment has been settled. onKeyPressed calls it after deducting
    * coins, and onResult calls it on a successful backend result. Variant 2 replays the award
    * effect with a callback that hides it, while the other variants rewind it and let animate step
    * and hide it. Every branch ends with saveGame, so the grant is persisted at once.
    */
   final void purchase() {
      if(GameData.variant == 2) {
         this.awardEffect.setVisible(true);
         this.awardEffect.stop();
         this.awardEffect.playWithCallback("EF_Award", new AwardEffectListener(this));
      } else {
         this.awardState = 1;
         this.awardEffect.setVisible(true);
         this.awardEffect.setAnimation("EF_Award", 0);
      }

      if(GameData.variant == 0) {
         this.awardEffect.setPosition(this.itemX(this.selectedItem), this.itemY(this.selectedItem));
         // The stock count is stored as a byte, so the incremented value is cast back down.
         byte count = (byte)(GameData.getItemCount((byte)this.selectedItem) + 1);
         GameData.setItemCount((byte)this.selectedItem, count);
         GameData.reportPurchase(this.selectedItem, 1);
         GameSession.getInstance().applyBooster((byte)this.selectedItem, (byte)0);
         // Re-evaluated after the increment, so a slot that has just reached its limit is flagged
         // and redrawn immediately.
         this.refreshBoughtState();
      } else if(GameData.variant == 1) {
         if(this.selectedItem == 0) {
            GameData.addRopes((int)GameData.ropeCounts[0]);
            this.awardEffect.setPosition(this.screenCenter[0] - 84, this.screenCenter[1] - 44);
            GameData.reportPurchase(11, 1);
         } else if(this.selectedItem == 1) {
            GameData.addRopes((int)GameData.ropeCounts[1]);
            this.awardEffect.setPosition(this.screenCenter[0] - 97, this.screenCenter[1] + 70);
            GameData.reportPurchase(10, 1);
         }

         GameSession.getInstance().applyBooster((byte)6, (byte)0);
      } else if(GameData.variant == 2) {
         if(this.selectedItem == 0) {
            // Backend type 3 adds the bonusTargets amount and other backends add the stageTargets
            // amount, matching the limit check in onKeyPressed.
            if(BackendDispatcher.getBackendType() == 3) {
               GameData.addScore(GameData.bonusTargets[0]);
            } else {
               GameData.addScore(GameData.stageTargets[0]);
            }

            GameData.reportPurchase(13, 1);
            this.awardEffect.setPosition(this.screenCenter[0] - 92, this.screenCenter[1] - 38);
         } else if(this.selectedItem == 1) {
            if(BackendDispatcher.getBackendType() == 3) {
               GameData.addScore(GameData.bonusTargets[1]);
            } else {
               GameData.addScore(GameData.stageTargets[1]);
            }

            GameData.reportPurchase(12, 1);
            this.awardEffect.setPosition(this.screenCenter[0] - 92, this.screenCenter[1] + 80);
         }

         LuckyDrawScreen.getInstance().showNumber(GameData.score);
      }

      GameData.saveGame();
   }

   /**
    * The confirm area is a strip 30 pixels tall along the bottom of shopIcon, computed from its
    * centre minus half its width and plus half its height. Variant 0 hooks a listener onto each
    * slot icon. The other variants add two strips 100 pixels tall: one starts 40 pixels below the
    * icon's top edge and the other at its vertical centre.
    */
   private void setupTouchAreas() {
      int top = this.shopIcon.getY() + (this.shopIcon.getHeight() >> 1) - 30;
      int left = this.shopIcon.getX() - (this.shopIcon.getWidth() >> 1);
      this.itemTouchArea = new javax.microedition.gfx.model.TiledSprite(left, top, this.shopIcon.getWidth(), 30);
      this.itemTouchArea.setListener(new ConfirmTouchListener(this));
      int choiceLeft;
      int choiceTop;
      if(GameData.variant == 0) {
         if(this.itemIcons[0] != null) {
            this.itemIcons[0].setListener(new SlotTouchListener0(this));
         }

         if(this.itemIcons[1] != null) {
            this.itemIcons[1].setListener(new SlotTouchListener1(this));
         }

         if(this.itemIcons[2] != null) {
            this.itemIcons[2].setListener(new SlotTouchListener2(this));
         }

         if(this.itemIcons[3] != null) {
            this.itemIcons[3].setListener(new SlotTouchListener3(this));
         }

         if(this.itemIcons[4] != null) {
            this.itemIcons[4].setListener(new SlotTouchListener4(this));
         }

         if(this.itemIcons[5] != null) {
            this.itemIcons[5].setListener(new SlotTouchListener5(this));
         }
      } else {
         choiceLeft = this.shopIcon.getX() - (this.shopIcon.getWidth() >> 1);
         choiceTop = this.shopIcon.getY() - (this.shopIcon.getHeight() >> 1) + 40;
         this.choiceTouchAreas[0] = new javax.microedition.gfx.model.TiledSprite(choiceLeft, choiceTop, this.shopIcon.getWidth(), 100);
         this.choiceTouchAreas[0].setListener(new ExitTouchListener(this));
         choiceTop = this.shopIcon.getY();
         this.choiceTouchAreas[1] = new javax.microedition.gfx.model.TiledSprite(choiceLeft, choiceTop, this.shopIcon.getWidth(), 100);
         this.choiceTouchAreas[1].setListener(new ActionTouchListener(this));
      }

   }

   /**
    * Passes every entry of both arrays to removeListener, whichever of them the variant filled.
    * dispose calls this first because it later nulls itemIcons.
    */
   private void releaseSprites() {
      AnimatedSprite[] icons = this.itemIcons;
      int count = icons.length;

      for(int i = 0; i < count; ++i) {
         AnimatedSprite icon = icons[i];
         javax.microedition.gfx.Displayable.removeListener(icon);
      }

      javax.microedition.gfx.model.TiledSprite[] areas = this.choiceTouchAreas;
      count = areas.length;

      for(int i = 0; i < count; ++i) {
         javax.microedition.gfx.model.TiledSprite area = areas[i];
         javax.microedition.gfx.Displayable.removeListener(area);
      }

      javax.microedition.gfx.Displayable.removeListener(this.itemTouchArea);
   }

   /**
    * Depends on GameData.paymentHandler, which the constructor assigns only for the matching
    * runtime brand; checkPurchase calls this only under that same brand check.
    */
   private void setPaymentCallback() {
      GameData.paymentHandler.setResultCallback(new ToggleChangeListener(this));
   }

   /**
    * Call this after the coin total changes. It rebuilds the text the same way createGoldLabel
    * does.
    */
   public void refreshGoldLabel() {
      if(BackendDispatcher.getBackendType() != 3) {
         StringBuffer buffer = new StringBuffer();
         if(GameData.variant != 0) {
            buffer.append("当前元宝:");
         }

         buffer.append(GameData.getCoins());
         this.priceLabel.setText(buffer.toString());
      }

   }

   /**
    * Key 0 tries to buy, keys 1 and 2 step through the slots by index, and keys 3 and 4 move
    * between rows. Only key 0 and the row keys act in variants 1 and 2. Moving onto a hidden slot
    * 5 reverts selectedItem without calling refreshSelection, so the cursor and sound do not
    * change. For example, key 2 from slot 4 lands back on 4, and key 4 from slot 2 lands back on
    * 2.
    */
   public void onKeyPressed(int key) {
      if(key == 0) {
         // Show the "limit reached" frame instead of buying when the item is already maxed out.
         if(GameData.variant == 0) {
            if(this.itemBought[this.selectedItem] != 0) {
               // Slots 3-5 that are already owned return silently, without showing the frame.
               if(this.selectedItem >= 0 && this.selectedItem <= 2) {
                  this.shopFrame.setVisible(true);
               }

               return;
            }
         } else if(GameData.variant == 1) {
            // The current rope count plus the amount the choice would add must stay at 99 or less.
            byte gems = GameData.ropes;
            if(this.selectedItem == 0) {
               gems += GameData.ropeCounts[0];
            } else if(this.selectedItem == 1) {
               gems += GameData.ropeCounts[1];
            }

            if(gems > 99) {
               this.shopFrame.setVisible(true);
               return;
            }
         } else if(GameData.variant == 2) {
            int score = GameData.score;
            if(this.selectedItem == 0) {
               if(BackendDispatcher.getBackendType() == 3) {
                  score += GameData.bonusTargets[0];
               } else {
                  score += GameData.stageTargets[0];
               }
            } else if(this.selectedItem == 1) {
               if(BackendDispatcher.getBackendType() == 3) {
                  score += GameData.bonusTargets[1];
               } else {
                  score += GameData.stageTargets[1];
               }
            }

            // The projected score, the current score plus the choice's reward, must stay at 999999
            // or less.
            if(score > 999999) {
               this.shopFrame.setVisible(true);
               return;
            }
         }

         this.shopFrame.setVisible(false);
         int cost = this.getItemCost();
         int result = this.checkPurchase(cost);
         // A coin shortfall opens the recharge page as an overlay instead of buying.
         if(result == -2) {
            GameControl.setOverlay(RechargePage.getCurrentPage());
         } else if(result == 0) {
            // Coins are deducted and the label refreshed before purchase grants the item; with
            // backend type 3 nothing is granted here, because onResult does that later.
            if(BackendDispatcher.getBackendType() != 3) {
               GameData.setTotalCoins(GameData.getCoins() - cost);
               this.refreshGoldLabel();
               this.purchase();
            }
         } else if(result == 100) {
            this.purchase();
         }
      } else if(key == 1) {
         if(GameData.variant == 0 && this.selectedItem > 0) {
            --this.selectedItem;
            this.refreshSelection();
         }
      } else if(key == 2) {
         if(GameData.variant == 0 && this.selectedItem < 5) {
            ++this.selectedItem;
            if(this.selectedItem == 5 && !this.itemIcons[5].isVisible()) {
               this.selectedItem = 4;
            } else {
               this.refreshSelection();
            }
         }
      } else if(key == 3) {
         if(GameData.variant == 0) {
            if(this.selectedItem > 2) {
               this.selectedItem -= 3;
               this.refreshSelection();
            }
         } else {
            this.selectedItem = 0;
            this.refreshSelection();
         }
      } else if(key == 4) {
         if(GameData.variant == 0) {
            if(this.selectedItem < 3) {
               this.selectedItem += 3;
               if(this.selectedItem == 5 && !this.itemIcons[5].isVisible()) {
                  this.selectedItem -= 3;
               } else {
                  this.refreshSelection();
               }
            }
         } else {
            this.selectedItem = 1;
            this.refreshSelection();
         }
      }

   }

   /**
    * Called through the listener that checkPurchase registers with PurchaseScreen; status 1 under
    * backend type 3 triggers the deferred purchase.
    */
   @Override
   public void onResult(int status, int code) {
      if(BackendDispatcher.getBackendType() == 3 && status == 1) {
         this.purchase();
      }

   }

   /**
    * Must be called once per frame. For the manual cursor, every third tick flips its direction by
    * the phase's parity: at timer 3 (phase 1) it moves by -2,-2, and at timer 6 (phase 2) it moves
    * by +2,+2. refreshSelection's setPosition resets the base point.
    */
   public void animate(boolean enabled) {
      if(this.highlightMode == 1) {
         ++this.highlightTimer;
         if(this.highlightCursor != null && this.highlightTimer % 3 == 0) {
            int phase = this.highlightTimer / 3;
            if((phase & 1) == 1) {
               this.highlightCursor.translate(-2, -2);
            } else {
               this.highlightCursor.translate(2, 2);
            }
         }
      }

      if(this.awardState == 1 && this.awardEffect != null) {
         this.awardEffect.nextFrame();
         // The award effect is stepped by hand and counts as finished when its frame index wraps
         // back to 0.
         if(this.awardEffect.getFrameIndex() == 0) {
            this.awardEffect.setVisible(false);
            this.awardState = 0;
         }
      }

   }

   /**
    * Each sprite is disposed and its reference nulled, so a second call finds nothing left to
    * release. Text sprites are only removed from their layer.
    */
   public void dispose() {
      this.releaseSprites();
      if(this.shopIcon != null) {
         this.shopIcon.dispose();
         this.shopIcon = null;
      }

      if(this.backIcon != null) {
         this.backIcon.dispose();
         this.backIcon = null;
      }

      if(this.highlightCursor != null) {
         this.highlightCursor.dispose();
         this.highlightCursor = null;
      }

      if(this.awardEffect != null) {
         this.awardEffect.dispose();
         this.awardEffect = null;
      }

      if(this.shopFrame != null) {
         this.shopFrame.dispose();
         this.shopFrame = null;
      }

      int length;
      if(this.itemIcons != null) {
         length = this.itemIcons.length;

         for(int i = 0; i < length; ++i) {
            if(this.itemIcons[i] != null) {
               this.itemIcons[i].dispose();
               this.itemIcons[i] = null;
            }
         }

         this.itemIcons = null;
      }

      if(this.priceLabel != null) {
         this.priceLabel.removeFromLayer();
         this.priceLabel = null;
      }

      if(this.priceLabels != null) {
         length = this.priceLabels.length;

         for(int i = 0; i < length; ++i) {
            if(this.priceLabels[i] != null) {
               this.priceLabels[i].removeFromLayer();
               this.priceLabels[i] = null;
            }
         }

         this.priceLabels = null;
      }

      if(this.tooltip != null) {
         this.tooltip.releaseRows();
         this.tooltip = null;
      }

   }
}
