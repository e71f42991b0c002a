package com.evrebex.sf.listener;

/**
 * Factory that supplies a GameListener for a given state code.
 */
public interface ListenerProvider {
 	/**
	 * Returns the listener associated with the provided state identifier.
	 */
	public GameListener getListener(int stateId);

}
