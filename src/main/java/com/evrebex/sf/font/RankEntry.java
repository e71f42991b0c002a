/*
 * Holds one ranking row as values fixed at construction; there are no setters, so an entry never
 * changes once built, and path has no getter at all.
 */
package com.evrebex.sf.font;

/**
 * One row of a ranking: the rank, the player's name and the score.
 */
public class RankEntry {
	private int rank;
	private String name;
	/**
	 * A long, so scores beyond the int range are kept whole.
	 */
	private long score;
	private String path;

	/**
	 * Creates a ranking row from the given values.
	 * 
	 * @param rank
	 *            place in the ranking
	 * @param name
	 *            player name or account
	 * @param path
	 *            extra text, never read back
	 * @param score
	 *            score
	 */
	public RankEntry(int rank, String name, String path, long score) {
		// Values are stored as given with no checks, so a null name or path and a negative score
		// are kept and returned unchanged by the getters.
		this.rank = rank;
		this.name = name;
		this.path = path;
		this.score = score;
	}

	/**
	 * Gets the place in the ranking.
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * Gets the score.
	 */
	public long getScore() {
		return score;
	}

	/**
	 * Gets the player name or account.
	 */
	public String getName() {
		return name;
	}
}
