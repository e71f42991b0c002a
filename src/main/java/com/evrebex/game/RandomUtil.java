/*
 * Wraps a shared java.util.Random for single draws and for arrays drawn from an inclusive range,
 * with or without repeats.
 */
package com.evrebex.game;

import java.util.Random;

public class RandomUtil {
	private static Random random = new Random();

	public static int nextInt(int max) {
		return random.nextInt(max);
	}

	/**
	 * Seeds a new Random from the clock plus seed, so equal seeds within the same millisecond give
	 * the same value.
	 */
	public static int seededInt(int max, int seed) {
		Random seeded = new Random(System.currentTimeMillis() + seed);
		return Math.abs(seeded.nextInt()) % max;
	}

	public static int[] randomArray(int min, int max, int len, boolean withRepeats) {
		if (len == 0) {
			len = 1;
		}
		
		int[] result = new int[len];
		if (min >= max) {
			for (int i = 0; i < len; ++i) {
				result[i] = min;
			}
			return result;
		}
		
		if (!withRepeats) {
			int range = max - min + 1;
			// pool is padded with max when more values are requested than the range holds
			int[] pool = new int[range >= len ? range : len];
			for (int i = 0; i < pool.length; ++i) {
				if (i >= range) {
					pool[i] = max;
				} else {
					pool[i] = min + i;
				}
			}
			
			// Works as a partial Fisher-Yates shuffle: each pick is swapped into the shrinking
			// tail. For example, 1..3 with len 5 draws from 1, 2, 3, 3, 3.
			int k = pool.length;
			for (int j = 0; j < len; ++j) {
				int index = random.nextInt(k);
				result[j] = pool[index];
				
				int temp = pool[index];
				pool[index] = pool[k - 1];
				pool[k - 1] = temp;
				k--;
			}
			return result;
		} else {
			for (int j = 0; j < len; ++j) {
				result[j] = random.nextInt(max - min + 1) + min;
			}
			return result;
		}
	}
}
