/*
 * Shows recharge amounts as menu buttons and routes each choice to the backend, a confirm sub-page
 * or a password sub-page. loadAmounts fills the static amounts and costs from Config.getVersion
 * before a page is built. The constructor creates one button per amount, an optional points item,
 * and a back button that is always in the last slot. getCurrentPage picks the page to show by
 * backendType and caches a RechargePage in currentPage until release. While subPage or
 * passwordPage is set, keys and updates go to it, and the balance is static and outlives pages.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.font.FontSet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.net.FavorGameManager;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextSprite;
import com.evrebex.sf.text.StringSplitter;
import com.brivetor.pay.ui.PayCallback;

/**
 * 充值金额选择页面
 *
 */
public class RechargePage implements PayCallback, GameListener {

	/**
	 * Only ever assigned a RechargePage or null here, which is why updateBalance and the sub-pages
	 * can cast it.
	 */
	protected static GameListener currentPage;

	private static int balance;

	private static final int centerX = GameControl.getWidth() >> 1;
	private static final int centerY = GameControl.getHeight() >> 1;

	private static final int titleX = centerX;
	private static final int titleY = centerY - 98;
	/**
	 * 电信积分X坐标
	 */
	private static final int pointsTitleX = centerX;
	private static final int pointsTitleY = centerY + 95;

	private static final int itemX = centerX + 3;
	private static final int itemStartY = centerY - 60;

	/**
	 * Filled by loadAmounts in descending order. A value of -1 marks an unused slot, and costs[i]
	 * is ten times amounts[i].
	 */
	private static int[] amounts = new int[4];
	private static int[] costs = new int[4];
	/**
	 * 当前金币数量标签
	 */
	private TextSprite balanceLabel;
	/**
	 * 电信积分标签
	 */
	private TextSprite pointsLabel;
	/**
	 * 定额选择按钮
	 */
	private MenuButton[] items;
	/**
	 * 当前选中的定额选择按钮
	 */
	private int selectedIndex;
	/**
	 * 充值确定页面
	 */
	private RechargeConfirm subPage;
	/**
	 * 密码输入页面
	 */
	private PasswordInputPage passwordPage;
	/**
	 * 充值页面背景
	 */
	private AnimatedSprite background;
	/**
	 * 定额选择按钮个数
	 */
	private static int itemCount = 0;

	/**
	 * 创建一个充值金额选择页面
	 *
	 */
	protected RechargePage() {
		int k = 0;
		int denomination = 0;
		int coins = 0;
		String name;

		StringBuffer tmp = new StringBuffer();

		background = new AnimatedSprite("/sys/recharge/image/BG_chongzhi.png",true);
		background.setAnchor(background.getWidth() >> 1,
				background.getHeight() >> 1);
		background.setPosition(centerX, centerY);
		background.addToLayer(10000);

		// 创建当前金币数量标签
		tmp.setLength(0);
		tmp.append("当前").append(Config.getCoinTokenName()).append("数量：").append(
				getBalance());
		balanceLabel = new TextSprite(tmp.toString(),
				FontSet.DEFAULT_FONT_ALT, 0xffffff);
		balanceLabel.placeAt(titleX, titleY, 33);
		balanceLabel.addToLayer(10000);

		// Slots 0 to 3 hold amounts and slot 4 is always the back button; slots whose amount is -1
		// stay null.
		items = new MenuButton[5];

		for (int i = 0; i < items.length; i++) {
			if (i < (items.length - 1)) {
				// Because loadAmounts sorts -1 to the end, skipped slots all sit at the tail. k
				// therefore ends as the count of real amounts, which is also the index of the
				// first free slot.
				if (amounts[i] == -1) {
					continue;
				}
				denomination = amounts[i];
				coins = costs[i];
				tmp.setLength(0);
				tmp.append(denomination).append("元").append(coins).append("个")
						.append(Config.getCoinTokenName());

				name = tmp.toString();
				k++;
			} else {
				name = "返     回";
			}

			// Each button is 45 pixels below the previous one, so the back button in slot 4 is
			// always 180 below itemStartY, even when middle slots are empty.
			items[i] = new MenuButton(name, denomination, coins, itemX,
					itemStartY + i * 45);
		}

		// 创建积分充值选项
		// It takes the first free slot; with four amounts none is free, and the page goes without it.
		if ((BackendDispatcher.backendType == 4
				|| BackendDispatcher.backendType == 0)
				&& Config.isShowAd() && k < items.length - 1) {
			tmp.setLength(0);
			tmp.append("当前电信积分：").append(FavorGameManager.getCount());
			pointsLabel = new TextSprite(tmp.toString(),
					FontSet.BOLD_FONT_LARGE, 0xffffff);
			pointsLabel.placeAt(pointsTitleX, pointsTitleY, 33);
			pointsLabel.addToLayer(10000);

			tmp.setLength(0);
			tmp.append("500积分50个").append(Config.getCoinTokenName());
			items[k] = new MenuButton(tmp.toString(), denomination,
					coins, itemX, itemStartY + k * 45);
			// itemCount now includes the points item so navigation reaches it: with two amounts
			// the item lands in slot 2 and itemCount becomes 3. A non-null pointsLabel is what
			// onKeyPressed uses to recognise this item.
			itemCount = k + 1;

		}

		// With no amounts and no points item, the back button starts selected.
		if (items[0] != null) {
			items[0].select();
			selectedIndex = 0;
		} else {
			items[4].select();
			selectedIndex = 4;
		}
	}

	/**
	 * 获取当前的充值页面
	 * @return 当前的充值页面
	 */
	public static GameListener getCurrentPage() {
		// Backend type 2 with version "0" gets the jump page, and type 7 gets the recharge menu;
		// neither is cached here. For types 4 and 0 without help, each call returns a new
		// TimedMessage and currentPage stays null.
		if (BackendDispatcher.backendType == 2) {
			if (Config.getVersion().equals("0")) {
				return JumpConfirmPage.getInstance();
			}
		} else if (BackendDispatcher.backendType == 7) {
			return RechargeMenu.getInstance();
		}

		if (currentPage == null) {
			if ( (BackendDispatcher.backendType == 4 || BackendDispatcher
							.backendType == 0)
					&& !Config.isShowHelp()) {
				return new TimedMessage("公测期间暂不提供充值功能！");
			} else {
				currentPage = new RechargePage();
			}

		}

		return currentPage;

	}

	/**
	 * 设置当前金币数量
	 * @param balance 当前金币数量
	 */
	public static void setBalance(int balance) {
		// For types 2 and 4 the argument is ignored and the balance comes from
		// BackendDispatcher.getMode; type 7 hands the value to RechargeMenu.
		if (BackendDispatcher.backendType == 2
				|| BackendDispatcher.backendType == 4) {
			RechargePage.balance = BackendDispatcher.getMode();
		} else if (BackendDispatcher.backendType == 7) {
			RechargeMenu.refreshStatus(balance);
		} else {
			RechargePage.balance = balance;
		}
	}

	/**
	 * 更新金币数量
	 * @param balance 要更新到的金币数量
	 */
	public static void updateBalance(int balance) {
		if (BackendDispatcher.backendType == 7) {
			RechargeMenu.setStatus(balance);
		} else {
			// Labels are refreshed only when a page is cached; otherwise the new balance appears
			// when the next page is built.
			RechargePage.balance = balance;

			// 更新当前金币数量标签
			if (currentPage != null) {
				StringBuffer tmp = new StringBuffer();

				tmp.append("当前").append(Config.getCoinTokenName()).append("数量：")
						.append(RechargePage.getBalance());
				((RechargePage) currentPage).balanceLabel.setText(tmp
						.toString());

				if (((RechargePage) currentPage).pointsLabel != null) {
					tmp.setLength(0);
					tmp
							.append("当前电信积分：")
							.append(
									FavorGameManager.getCount());

					((RechargePage) currentPage).pointsLabel.setText(tmp
							.toString());
				}
			}
		}
	}

	/**
	 * 从配置中载入定额选择按钮所对应的定额信息
	 * @return 成功则返回true，失败则返回false。
	 */
	public static boolean loadAmounts() {
		if (BackendDispatcher.backendType == 7) {
			return RechargeMenu.loadItems();
		}
		boolean result = false;
		// 载入充值项数据
		itemCount = 0;
		try {
			// Config.getVersion holds amounts separated by '/'. For example, "10/30/20" gives
			// amounts 30, 20, 10, -1 and costs 300, 200, 100, -1 after sorting, with itemCount 3.
			String[] value_str = StringSplitter.splitByString(Config.getVersion(), "/");

			for (int i = 0; i < 4; i++) {
				if(i<value_str.length){
				amounts[i] = Integer.parseInt(value_str[i]);
				costs[i] = Integer.parseInt(value_str[i]) * 10;// 此处定额与金币数量以10比1的比列兑换
				itemCount ++;

				}else{
				amounts[i] = -1;
				costs[i] = -1;
				}
			}
			
			// Swapping whenever amounts[i] exceeds amounts[j] over all index pairs leaves amounts
			// in descending order. Costs are swapped in step, so each cost stays with its amount.
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					if (amounts[i] > amounts[j]) {
						int tmp = amounts[j];
						amounts[j] = amounts[i];
						amounts[i] = tmp;

						tmp = costs[j];
						costs[j] = costs[i];
						costs[i] = tmp;
					}
				}
			}
			
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.printError(e);
		}

		return result;

	}

	/**
	 * 获取当前余额
	 * @return 当前余额
	 */
	public static int getBalance() {
		if (BackendDispatcher.backendType == 7) {
			return RechargeMenu.getStatus();
		}
		return balance;
	}

	/**
	 * 处理按键
	 */
	@Override
	public void onKeyPressed(int keyCode) {
		// openPasswordPage releases subPage before it sets passwordPage.
		if (subPage != null) {
			// 如果当前有子页面，则将按键事件转发给子页面
			subPage.onKeyPressed(keyCode);
		} else if (passwordPage != null) {
			// 如果当前有密码输入页面，则将按键事件转发给密码输入页面
			passwordPage.onKeyPressed(keyCode);
		} else if (GameControl.isFunctionKey(keyCode)) {
			// 功能键：返回
			GameControl.setOverlay(null);
		} else if (GameCanvas.isDigitKey(keyCode)) {
			// 数字键不处理
		} else {
			switch (GameControl.getKeyCode(keyCode)) {
			case 1:
				// 上移
				if (selectedIndex > 0 && itemCount > 0) {
					items[selectedIndex].deselect();
					if (selectedIndex != items.length - 1) {
						selectedIndex--;
					} else {
						selectedIndex = itemCount - 1;
					}
					items[selectedIndex].select();
				}
				break;

			case 6:
				// 下移
				if (selectedIndex < itemCount - 1) {
					items[selectedIndex].deselect();
					selectedIndex++;
					items[selectedIndex].select();
				} else if (selectedIndex != items.length - 1) {
					items[selectedIndex].deselect();
					selectedIndex = items.length - 1;
					items[selectedIndex].select();
				}
				break;

			case 8:
				// 确认
				if (selectedIndex == items.length - 1) {
					GameControl.setOverlay(null);
				}else {
					// Type 0 recharges at once with this page as the PayCallback, which reports
					// through onPayResult. Type 4 with the points item selected opens the confirm
					// page with fixed values -1 and 50. Every other case passes the selected
					// button's getX and getY.
					if (BackendDispatcher.backendType == 0) {
						BackendDispatcher.recharge(items[selectedIndex]
								.getX(), 0, null, this);
					} else if(BackendDispatcher.backendType == 4&&pointsLabel!=null&&selectedIndex==(itemCount-1)){
						subPage=RechargeConfirm
						.create(-1, 50);
					}else {
						subPage = RechargeConfirm
								.create(items[selectedIndex].getX(), items[selectedIndex]
										.getY());
					}
				}
				break;
			}
		}

	}

	/**
	 * 释放当前占用的所有资源
	 */
	@Override
	public void release() {

		if (background != null) {
			background.dispose();
			background = null;
		}

		if (balanceLabel != null) {
			balanceLabel.removeFromLayer();
			balanceLabel = null;
		}
		if (pointsLabel != null) {
			pointsLabel.removeFromLayer();
			pointsLabel = null;
		}

		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					items[i].dispose();
					items[i] = null;
				}
			}
			items = null;
		}

		if (subPage != null) {
			subPage.release();
			subPage = null;
		}

		if (passwordPage != null) {
			passwordPage.release();
			passwordPage = null;
		}

		// Clearing currentPage makes the next getCurrentPage build a new page, while the static
		// balance and amounts are kept.
		currentPage = null;
	}

	/**
	 * 处理按键释放
	 */
	@Override
	public void onKeyReleased(int keyCode) {

	}

	/**
	 * 处理充值结果
	 */
	@Override
	public void onPayResult(int result) {
		// Only result 1 changes the balance, adding the getY of whichever button is selected when
		// the callback arrives.
		if (result == 1) {
			// 充值成功，更新余额
			updateBalance(getBalance() + items[selectedIndex].getY());
		}
	}

	/**
	 * 如果当前有子页面，则调用子页面的该方法
	 */
	@Override
	public void update() {
		if (subPage != null) {
			subPage.update();
		}

		if (passwordPage != null) {
			passwordPage.update();
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * 关闭当前子页面
	 */
	public void closeSubPage() {
		if (subPage != null) {
			subPage.release();
			subPage = null;
		}

		if (passwordPage != null) {
			passwordPage.release();
			passwordPage = null;
		}
	}

	/**
	 * 打开密码输入页面
	 */
	public void openPasswordPage() {
		// The confirm sub-page is released first, and an existing password page is kept rather
		// than rebuilt. The selected button's getX and getY become the password page's service
		// type and amount.
		if (subPage != null) {
			subPage.release();
			subPage = null;
		}

		if (passwordPage == null) {
			passwordPage = PasswordInputPage.getInstance(
					items[selectedIndex].getX(), items[selectedIndex].getY());
		}
	}
}
