package com.evrebex.game;

/**
 * TextLine
 */
public class TextLine {

	/**
	 * Group index assigned by TextLayout. showGroup draws only the lines whose lineGroup equals
	 * the requested group.
	 */
	short lineGroup;
	
	/**
	 * @param inLayout
	 * @param text
	 * @param posX
	 * @param posY
	 * @param group
	 */
	public TextLine(TextLayout inLayout, 
			String text,
			short posX,
			short posY,
			short group)
	{
		this.owner = inLayout;
		this.text = text;
		this.posX = posX;
		this.posY = posY;
		this.lineGroup = group;
	}
	
	public String getText() {
		return text;
	}

	public short getPosX() {
		return posX;
	}

	public short getPosY() {
		return posY;
	}

	String text;
	//位置x
	short posX;
	//位置y
	short posY;

	final TextLayout owner;
	
}
