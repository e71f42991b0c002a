/*
 * Holds the game's progress and settings in static fields and converts them to and from a fixed
 * byte layout. saveGame packs the fields into a 512-byte buffer, low byte first, through writeInt
 * and writeShort, then passes it to SaveManager. loadGame reads the same offsets back with readInt
 * and readShort. When no valid save exists, it resets the defaults and saves them instead. The
 * coin balance is not held here but is read and written through RechargePage. Clamping mutators
 * cap scores at 999999, keep coins within 0..99999 and keep ropes and item counts within 0..99,
 * while lookup tables map level and item ids to score marks, times, prices, names and purchase
 * codes.
 */
package com.evrebex.game;

import com.baidu.mobstat.StatService;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.recharge.RechargePage;

import java.io.ByteArrayOutputStream;

import javax.microedition.platform.RuntimeFlags;
import javax.microedition.purchase.PurchaseManager;

public class GameData {
	/**
	 * Indexed by item id 0..5 and read by getItemPrice, except when the backend type is 3.
	 */
	public static final byte[] itemPrices = new byte[] { 18, 22, 32, 24,16,88 };
	/**
	 * getCoinReward reads these: index 1 for item 10 and index 0 for item 11.
	 */
	public static final byte[] rewardCounts = new byte[] { (byte) 39,(byte) 25};
	public static final byte[] ropeCounts = new byte[] { 10,5};
	/**
	 * getGemReward reads these: index 1 for item 12 and index 0 for item 13.
	 */
	public static final byte[] coinRewards = new byte[] { 50,30 };
	public static final short[] stageTargets = new short[] {500, 250 };
	public static final short[] bonusTargets = new short[] {500, 250 };
	/**
	 * Holds one count per item id 0..5. setItemCount keeps each count within 0..99, and
	 * getItemCount returns 0 for any other id.
	 */
	private static byte[] itemCounts;
	public static byte ropes;
	public static int score;
	/**
	 * Holds one flag per achievement id 0..11, set to 1 by unlockAchievement and written to save
	 * bytes 8..19.
	 */
	public static byte[] achievements;
	/**
	 * Holds the best score for each level 0..11. updateLevelScore indexes it by currentLevel and
	 * getTotalScore sums it.
	 */
	public static int[] levelScores;
	public static int bestScore;
	public static byte reachedLevel;
	public static byte currentLevel;
	public static byte challengeLocked;
	public static byte luckyDrawLocked;
	/**
	 * Only compared with 1. saveGame stores it as 1 or 0, and loadGame grants 150 score when the
	 * saved byte is 0 while this is still 1.
	 */
	public static int firstRun;
	public static short hintFlags;
	public static byte hintCount;
	public static byte freeSpins;
	public static byte recordScore;
	public static byte variant;
	private static byte sfxVolume;
	private static byte vibrationSetting;
	private static byte soundSetting;
	private static byte musicSetting;
	private static byte screenType;
	/**
	 * flagA, flagB and saveVersion go to save bytes 1..3. loadGame starts reading at byte 4, so
	 * these three keep their static values across a load.
	 */
	private static byte flagA;
	private static byte flagB;
	private static byte saveVersion;
	public static String productCode;
	public static String signatureKey;
	public static PurchaseManager paymentHandler;
	
	static {
		// These defaults hold until loadGame replaces them. resetGame rewrites most of them but
		// leaves the four settings, screenType, flagA, flagB, saveVersion, firstRun and variant as
		// they are.
		itemCounts = new byte[6];
		ropes = 0;
		score = 0;
		achievements = new byte[12];
		levelScores = new int[12];
		bestScore = 0;
		reachedLevel = 0;
		currentLevel = 0;
		challengeLocked = 1;
		luckyDrawLocked = 1;
		firstRun = 1;
		hintFlags = 0;
		hintCount = 0;
		freeSpins = 0;
		recordScore = 0;
		variant = 0;
		sfxVolume = 3;
		vibrationSetting = 1;
		soundSetting = 1;
		musicSetting = 1;
		screenType = 1;
		flagA = 0;
		flagB = 0;
		saveVersion = 5;
		productCode = "YOUR_APP_ID";
		signatureKey = "YOUR_APP_KEY";
		paymentHandler = null;
	}
	
	// little-endian
	public static int readInt(byte[] data, int offset) {
		// Example: bytes E8 03 00 00 give 0x03E8 = 1000. Each & 0xFF stops a byte such as 0xE8
		// from sign-extending and setting the high bits of the result.
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 0x10) | ((data[offset + 3] & 0xFF) << 0x18);
	}
	
	public static void warmUp() {
		for (byte i = 0; i < 6; ++i) {
		}
		int backendType = BackendDispatcher.backendType;
	}
	
	/**
	 * Save layout, which loadGame must read in the same order. Byte 0 is the marker 1, bytes 1..3
	 * are flagA, flagB and saveVersion, and 4..7 hold the coin balance. Then come 12 achievement flags
	 * at 8..19 and 6 item counts at 20..25, with ropes at 26 and score at 27..30. The 12 level
	 * scores sit at 31..78 and bestScore at 79..82. Bytes 83..86 are the reached level, level and the challenge and
	 * lucky-draw locks, and hintFlags is at 87..88. Bytes 89..91 are the hint count, free spins and record score, the
	 * first-run byte is at 92, and 30 zero bytes follow. The settings (music, sound, vibration
	 * and sfx volume) sit at 123..126. That is 127 bytes used, and the whole 512-byte buffer is
	 * stored.
	 */
	public static void saveGame() {
		byte[] buffer = new byte[512];
		buffer[0] = 1;
		buffer[1] = flagA;
		buffer[2] = flagB;
		buffer[3] = saveVersion;
		int offset = 4;
		// Coins come from RechargePage, not from a field here, and fill bytes 4..7.
		writeInt(RechargePage.getBalance(), buffer, offset);
		offset += 4;
		byte[] flags = achievements;
		// The loops write achievements (12 bytes) and then itemCounts (6 bytes). Their array
		// lengths fix every later offset, so resizing either array shifts the layout that loadGame
		// reads.
		for (int i = flags.length, k = 0; k < i; ++k) {
			buffer[offset] = flags[k];
			offset++;
		}
		byte[] counts = itemCounts;
		for (int l = counts.length, j = 0; j < l; ++j) {
			buffer[offset] = counts[j];
			offset++;
		}
		buffer[offset] = ropes;
		offset++;
		writeInt(score, buffer, offset);
		offset += 4;
		int[] scores = levelScores;
		for (int n = scores.length, m = 0; m < n; ++m) {
			writeInt(scores[m], buffer, offset);
			offset += 4;
		}
		writeInt(bestScore, buffer, offset);
		offset += 4;
		buffer[offset] = reachedLevel;
		offset++;
		buffer[offset] = currentLevel;
		offset++;
		buffer[offset] = challengeLocked;
		offset++;
		buffer[offset] = luckyDrawLocked;
		offset++;
		writeShort(hintFlags, buffer, offset);
		offset += 2;
		buffer[offset] = hintCount;
		offset++;
		buffer[offset] = freeSpins;
		offset++;
		buffer[offset] = recordScore;
		offset++;
		// Any firstRun value other than 1 is stored as 0.
		if (firstRun == 1) {
			buffer[offset] = 1;
		} else {
			buffer[offset] = 0;
		}
		offset++;
		// These zero bytes are reserved padding. loadGame skips exactly 30, so this count and that
		// skip must change together.
		for (int i = 0; i < 30; ++i) {
			buffer[offset] = 0;
			offset++;
		}
		buffer[offset++] = musicSetting;
		buffer[offset++] = soundSetting;
		buffer[offset++] = vibrationSetting;
		buffer[offset++] = sfxVolume;
		ByteArrayOutputStream saveObj = new ByteArrayOutputStream();
		saveObj.write(buffer, 0, offset <= 512 ? offset : buffer.length);
		// The whole 512-byte buffer is passed, so bytes 127..511 are stored as zeros.
		SaveManager.save(buffer);
	}
	
	/**
	 * Values of 12 and up become 11, so 15 gives 11. Smaller values are stored as given.
	 */
	public static void setLevel(byte level) {
		currentLevel = (level >= 12 ? 11 : level);
	}
	
	/**
	 * The count is clamped to 0..99 first, so 120 becomes 99 and -3 becomes 0. Ids outside 0..5
	 * are ignored.
	 */
	public static void setItemCount(byte itemId, byte count) {
		if (count < 0) {
			count = 0;
		} else if (count > 99) {
			count = 99;
		}
		if (itemId < 6 && itemId >= 0) {
			itemCounts[itemId] = count;
		}
	}	

	/**
	 * Caps the value at 999999 and only ever raises bestScore. A lower value leaves it unchanged.
	 */
	public static void updateBestScore(int value) {
		if (value > 999999) {
			value = 999999;
		}
		if (value > bestScore) {
			bestScore = value;
		}
	}
	
	/**
	 * Sends a StatService event whose id is getItemCode(itemId). The label is "Buy" when
	 * actionType is 1 and "Use" for any other value, and an id with no code sends an empty event
	 * id.
	 */
	public static void reportPurchase(int itemId, int actionType) {
		if (actionType == 1) {
			StatService.onEvent(GameMidlet.instance, GameData.getItemCode(itemId), "Buy");
		} else {
			StatService.onEvent(GameMidlet.instance, GameData.getItemCode(itemId), "Use");
		}
	}
	
	/**
	 * Writes the low byte first, mirroring readInt, so 1000 becomes E8 03 00 00. Offsets
	 * offset..offset+3 must lie inside data.
	 */
	public static void writeInt(int value, byte[] data, int offset) {
		data[offset++] =(byte) (value & 0xFF);
		data[offset++]= (byte) ((value >> 8) & 0xFF);
		data[offset++]= (byte) ((value >> 0x10) & 0xFF);
		data[offset++] =(byte) ((value >> 0x18) & 0xFF);
	}

	/**
	 * Returns 1 after reading a save whose byte 0 is the marker 1. Otherwise it calls resetGame,
	 * writes that fresh state with saveGame and returns 0. Every offset here must follow
	 * saveGame's layout exactly.
	 */
	public static int loadGame() {
		byte[] buffer = SaveManager.load();
		int result = 0;
		if (buffer != null && buffer[0] == 1) {
			// Reading starts at byte 4, so bytes 1..3 are passed over.
			int loadOffset = 4;
			RechargePage.setBalance(readInt(buffer, loadOffset));
			loadOffset += 4;
			byte[] flags = achievements;
			for (int i = flags.length, k = 0; k < i; ++k) {
				achievements[k] = buffer[loadOffset];
				loadOffset++;
			}
			
			byte[] counts = itemCounts;
			for (int j = counts.length, m = 0; m < j; ++m) {
				itemCounts[m] = buffer[loadOffset];
				loadOffset++;
			}
			ropes = buffer[loadOffset];
			loadOffset++;
			score = readInt(buffer, loadOffset);
			loadOffset += 4;
			int[] scores = levelScores;
			for (int n = scores.length, k = 0; k < n; ++k) {
				levelScores[k] = readInt(buffer, loadOffset);
				loadOffset += 4;
			}
			bestScore = readInt(buffer, loadOffset);
			loadOffset += 4;
			reachedLevel = buffer[loadOffset];
			loadOffset++;
			currentLevel = buffer[loadOffset];
			loadOffset++;
			challengeLocked = buffer[loadOffset];
			loadOffset++;
			luckyDrawLocked = buffer[loadOffset];
			loadOffset++;
			hintFlags = readShort(buffer, loadOffset);
			loadOffset += 2;
			hintCount = buffer[loadOffset];
			loadOffset++;
			freeSpins = buffer[loadOffset];
			loadOffset++;
			recordScore = buffer[loadOffset];
			loadOffset++;
			// The first-run byte at 92 adds 150 to score when it is 0 while firstRun is 1, so a
			// saved score of 200 loads as 350. addScore's cap is not applied here.
			if ((buffer[loadOffset] == 0) && (firstRun == 1)) {
				score += 150;
			}
			loadOffset++;
			// Skips the 30 reserved bytes, so the settings are read from 123..126.
			loadOffset += 30;
			musicSetting = buffer[loadOffset++];
			soundSetting = buffer[loadOffset++];
			vibrationSetting = buffer[loadOffset++];
			sfxVolume = buffer[loadOffset++];
			return 1;
		} else {
			// This branch runs when the save is missing or its marker is not 1. resetGame followed
			// by saveGame writes a save with the marker, so the next load takes the branch above.
			resetGame();
			saveGame();
		}
		return result;
	}
	
	/**
	 * Looks up levels 0..11, and any other level gives 0. For every level in that range the top
	 * mark is above getMidScoreMark's, which is above getPassScoreMark's; level 0 gives 2000, 1600
	 * and 600.
	 */
	public static int getTopScoreMark(byte level) {
		int mark = 0;
		if (level == 0) {
			mark = 2000;
		} else if (level == 1) {
			mark = 2700;
		} else if (level == 2) {
			mark = 3000;
		} else if (level == 3) {
			mark = 3400;
		} else if (level == 4) {
			mark = 3600;
		} else if (level == 5) {
			mark = 3800;
		} else if (level == 6) {
			mark = 4400;
		} else if (level == 7) {
			mark = 4600;
		} else if (level == 8) {
			mark = 5400;
		} else if (level == 9) {
			mark = 5600;
		} else if (level == 10) {
			mark = 5800;
		} else if (level == 11) {
			mark = 6000;
		}
		return mark;
	}
	
	/**
	 * Reads two bytes, low byte first, and casts the result to short, so FF FF gives -1. The cast
	 * lets a negative hintFlags value survive a round trip through writeShort.
	 */
	public static short readShort(byte[] data, int offset) {
		return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
	}
	
	/**
	 * Stores only the low 16 bits of value, so 0x12345 writes 45 23.
	 */
	public static void writeShort(int value, byte[] data, int offset) {
		data[offset++] =(byte) (value & 0xFF);
		data[offset++] = (byte) ((value >> 8) & 0xFF);
	}

	/**
	 * Caps score at 999999 and stores it for currentLevel only if it beats the stored score. It
	 * returns true only when it beat an earlier nonzero score, so the first score on a level, or a
	 * score that is not higher, returns false.
	 */
	public static boolean updateLevelScore(int score) {
		if (score > 999999) {
			score = 999999;
		}
		int oldScore = levelScores[currentLevel];
		if (oldScore < score) {
			levelScores[currentLevel] = score;
			if (oldScore != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sums the 12 level scores and caps the total at 999999.
	 */
	public static int getTotalScore() {
		int total = 0;
		int[] totalScore = levelScores;
		for (int i = totalScore.length, j = 0; j < i; ++j) {
			total += levelScores[j];
		}
		if (total > 999999) {
			total = 999999;
		}
		return total;
	}
	
	/**
	 * Looks up levels 0..11; any other level gives 0.
	 */
	public static int getMidScoreMark(byte level){
		int mark = 0;
		if(level==0){
			mark = 1600;
		}else if(level==1){
			mark = 1800;
		}else if(level==2){
			mark = 2200;
		}else if(level==3){
			mark = 2800;
		}else if(level==4){
			mark = 2900;
		}else if(level==5){
			mark = 3100;
		}else if(level==6){
			mark = 3600;
		}else if(level==7){
			mark = 3800;
		}else if(level==8){
			mark = 4200;
		}else if(level==9){
			mark = 4600;
		}else if(level==10){
			mark = 4800;
		}else if(level==11){
			mark = 5000;
		}
		return mark;
	}
	
	/**
	 * Clamps the amount to 0..99999 before passing it to RechargePage, so 120000 becomes 99999.
	 */
	public static void setTotalCoins(int ammount) {
		if (ammount > 99999) {
			ammount = 99999;
		} else if (ammount < 0) {
			ammount = 0;
		}
		RechargePage.updateBalance(ammount);
	}
	
	public static int getCoins() {
		return RechargePage.getBalance();
	}
	
	/**
	 * Looks up levels 0..11; any other level gives 0.
	 */
	public static int getPassScoreMark(byte level){
		int mark =0;
		if(level==0){
			mark = 600;
		}else if(level==1){
			mark = 700;
		}else if(level==2){
			mark = 1000;
		}else if(level==3){
			mark = 1500;
		}else if(level==4){
			mark = 2000;
		}else if(level==5){
			mark = 2400;
		}else if(level==6){
			mark = 2800;
		}else if(level==7){
			mark = 3200;
		}else if(level==8){
			mark = 3400;
		}else if(level==9){
			mark = 3800;
		}else if(level==10){
			mark = 4000;
		}else if(level==11){
			mark = 4200;
		}
		return mark;
	}
	
	/**
	 * The sum is taken as an int and clamped to 0..99 before the byte cast, so it always fits. For
	 * example, 98 ropes plus 5 gives 99, and 3 minus 5 gives 0.
	 */
	public static void addRopes(int amount) {
		int total = ropes + amount;
		if (total < 0) {
			total = 0;
		} else if (total > 99) {
			total = 99;
		}
		ropes = (byte) total;
	}

	/**
	 * The time rises by 10 for every two levels: levels 0..1 give 90, 2..3 give 100, and 10 and
	 * above give 140. Level 5 gives 110, and negative indexes give 90.
	 */
	public static int getLevelTime(byte levelIndex) {
		return levelIndex < 2 ? 90
				: (levelIndex < 4 ? 100 
						: (levelIndex < 6 ? 110 
								: (levelIndex < 8 ? 120 
										: (levelIndex < 10 ? 130 : 140))));
	}
	
	/**
	 * Negative amounts subtract, and the result is clamped to 0..999999.
	 */
	public static void addScore(int amount) {
		int total = score + amount;
		if (total < 0) {
			total = 0;
		} else if (total > 999999) {
			total = 999999;
		}
		score = total;
	}
	
	public static byte getSfxVolume() {
		return sfxVolume;
	}

	/**
	 * Returns 40 for every level; the argument is not read.
	 */
	public static int getRefillTime(byte level) {
		return 40;
	}

	/**
	 * Names exist for ids 0..5 and 10..14; any other id gets an empty string.
	 */
	public static String getItemName(int itemType) {
		String name = "";
		switch (itemType) {
		case 0:
			name = "神马锤";
			break;
		case 1:
			name = "霜冻之星";
			break;
		case 2:
			name = "雷神之怒";
			break;
		case 3:
			name = "大力神";
			break;
		case 4:
			name = "时光沙漏";
			break;
		case 5:
			name = "斗牛犬";
			break;
		case 10:
			name = "小捆绳子(5条)";
			break;
		case 11:
			name = "大捆绳子(10条)";
			break;
		case 12:
			name = "小袋金币(250个)";
			break;
		case 13:
			name = "大袋金币(500个)";
			break;
		case 14:
			name = "暑假大礼包";
			break;
		}
		return name;
	}

	public static byte getVibrationSetting() {
		return vibrationSetting;
	}

	/**
	 * With backend type 3 the price is isFreeItem's result: 1 for ids 10 and 12 and 0 for the
	 * rest. Otherwise ids 0..5 read itemPrices, 12 and 13 read getGemReward (30 and 50), 10 and 11
	 * read getCoinReward (25 and 39), 14 costs 59 and any other id costs 0.
	 */
	public static int getItemPrice(byte itemId) {
		int price = 0;
		if (BackendDispatcher.getBackendType() == 3) {
			price = isFreeItem(itemId);
		} else {
			if (itemId < 6 && itemId >= 0) {
				price = itemPrices[itemId];
			} else if (itemId == 12 || itemId == 13) {
				price = getGemReward(itemId);
			} else if(itemId == 10 || itemId == 11){
				price = getCoinReward(itemId);
			} else if(itemId == 14){
				price = 59;
			}
		}
		return price;
	}
	
	/**
	 * Returns 1 for every item type.
	 */
	public static int getDefaultCount(int itemType) {
		switch (itemType) {
		default:
			return 1;
		}
	}
	
	public static byte getSoundSetting() {
		return soundSetting;
	}
	
	/**
	 * Returns 0 for ids outside 0..5.
	 */
	public static byte getItemCount(byte itemid) {
		byte count = 0;
		if (itemid < 6 && itemid >= 0) {
			count = itemCounts[itemid];
		}
		return count;
	}
	
	/**
	 * Codes exist for ids 0..5 and 10..15; other ids give an empty string. reportPurchase uses the
	 * result as its event id.
	 */
	public static String getItemCode(int itemType) {
		String code = "";
		switch (itemType) {
		case 0:
			code = "DJ10536";
			break;
		case 1:
			code = "DJ10537";
			break;
		case 2:
			code = "DJ10538";
			break;
		case 3:
			code = "DJ10539";
			break;
		case 4:
			code = "DJ10540";
			break;
		case 5:
			code = "DJ10541";
			break;
		case 10:
			code = "DJ10543";
			break;
		case 11:
			code = "DJ10542";  
			break;
		case 12:
			code = "DJ10545";
			break;
		case 13:
			code = "DJ10544";
			break;
		case 14:
			code = "DJ10350";
			break;
		case 15:
			code = "DJ10351";
			break;
		}
		return code;
	}
	
	public static byte getMusicSetting() {
		return musicSetting;
	}
	
	/**
	 * Stores the volume as given, with no range check. The default is 3.
	 */
	public static void setSfxVolume(byte volume) {
		sfxVolume = volume;
	}

	/**
	 * Returns 1 for ids 10 and 12 and 0 for any other id. getItemPrice uses the result as the
	 * price under backend type 3.
	 */
	public static int isFreeItem(int itemType) {
		int free = 0;
		switch (itemType) {
		case 10:
			free = 1;
			break;
		case 12:
			free = 1;
			break;
		}
		return free;
	}

	
	public static byte getScreenType() {
		return screenType;
	}
	
	public static void setVibrationSetting(byte value) {
		vibrationSetting = value;
	}

	/**
	 * Ids 0..11 match the 12 entries of achievements; others are ignored.
	 */
	public static void unlockAchievement(int achievementId) {
		if ((achievementId >= 0) && achievementId <= 11) {
			achievements[achievementId] = 1;
		}
	}
	
	/**
	 * Returns the stored flag byte for ids 0..11 and 0 outside that range.
	 */
	public static int isAchievementUnlocked(int achievementId) {
		if (achievementId < 0 || achievementId > 11) {
			return 0;
		}
		return achievements[achievementId];
	}
	
	
	/**
	 * Starting balance is 99999 on two platform names and 1000 otherwise. The first three items
	 * start at 1 each, with 5 ropes and 150 score.
	 */
	private static void resetGame() {
		// Picks the starting balance by comparing RuntimeFlags.getBrand() with two brand names.
		if (RuntimeFlags.getBrand().equals("Bestv") || RuntimeFlags.getBrand().equals("Hisense")) {
			RechargePage.setBalance(99999);
		} else {
			RechargePage.setBalance(1000);
		}
		
		for (int i = 0, programLength = levelScores.length; i < programLength; ++i) {
			levelScores[i] = 0;
		}
		bestScore = 0;
		reachedLevel = 0;
		currentLevel = 0;
		challengeLocked = 1;
		// Here luckyDrawLocked starts at 0, while its static default is 1.
		luckyDrawLocked = 0;
		hintFlags = 0;
		hintCount = 0;
		freeSpins = 0;
		recordScore = 0;
		for (int i = 0, length = itemCounts.length; i < length; ++i) {
			if (i < 3) {
				itemCounts[i] = 1;
			} else {
				itemCounts[i] = 0;
			}
		}
		ropes = 5;
		score = 150;
		for (int i = 0, length = achievements.length; i < length; ++i) {
			achievements[i] = 0;
		}
	}

	public static void setSoundSetting(byte soundSetting) {
		GameData.soundSetting = soundSetting;
	}
	
	/**
	 * Builds the name from the raw number, so 3 gives Level3.
	 */
	public static String getLevelName(int level) {
		return "Level" + level;
	}

	
	public static void setMusicSetting(byte musicSetting) {
		GameData.musicSetting = musicSetting;
	}
	
	/**
	 * Codes exist for ids 0..5, 12 and 13; any other id gives an empty string.
	 */
	public static String getProductId(int itemid) {
		String id = "";
		switch (itemid) {
		case 0:
			id = "YOUR_PAYCODE_01";
			break;
		case 1:
			id = "YOUR_PAYCODE_02";
			break;
		case 2:
			id = "YOUR_PAYCODE_03";
			break;
		case 3:
			id = "YOUR_PAYCODE_04";
			break;
		case 4:
			id = "YOUR_PAYCODE_05";
			break;
		case 5:
			id = "YOUR_PAYCODE_06";
			break;
		case 12:
			id = "YOUR_PAYCODE_07";
			break;
		case 13:
			id = "YOUR_PAYCODE_08";
			break;
		}
		return id;
	}
	
	public static void setScreenType(byte screenType) {
		GameData.screenType = screenType;
	}
	
	/**
	 * Item 10 gives rewardCounts[1] (25) and item 11 gives rewardCounts[0] (39); other ids give 0.
	 */
	private static int getCoinReward(byte itemType) {
		byte reward=0;
		if(itemType == 10){
			reward=rewardCounts[1];
		}else if(itemType == 11){
			reward=rewardCounts[0];
		}
		return reward;
	}
	
	/**
	 * Item 12 gives coinRewards[1] (30) and item 13 gives coinRewards[0] (50); other ids give 0.
	 */
	private static int getGemReward(byte itemType){
		byte reward=0;
		if(itemType == 12){
			reward=coinRewards[1];
		}else if(itemType == 13){
			reward=coinRewards[0];
		}
		return reward;
	}
}
