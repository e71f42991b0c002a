package com.evrebex.game;

import com.evrebex.sf.sprite.TextSprite;

import java.util.Vector;

import javax.microedition.gfx.TextFont;

/**
 * TextLayout lays out text onto a 2D screen
 */
public class TextLayout {

	/**
	 * Lines with no leading '#' are measured with normalFont, and showGroup draws them with
	 * normalFont and normalColor.
	 */
	private TextFont normalFont = TextFont.getFont(0, 0, 0);
	private int normalColor = 0x000000;

	private TextFont highlightFont = TextFont.getFont(0, 0, 0);
	private int highlightColor = 0x0000ff;
	
	/**
	 * Every TextLine laid out so far. This class only appends to it, and groupCount carries on
	 * across layoutText calls.
	 */
	private Vector lines = new Vector();
	
	private short rowIndex = 0;
	private short lineCount = 0;
	private short groupCount = 0;
	/**
	 * Largest number of lines in any one group. It sizes rows, so showGroup has a sprite for every
	 * line of any group.
	 */
	private short maxGroupSize = 0;
	
	private TextSprite[] rows = null;
	
	private int layer = 600;
	
	//Line Spacing
	private int lineSpacing = 0;
	//Alignment: 0==Left, 2==Center, 1==Right
	private int alignment = 2;
	
	private int rowHeight = 20;
	
	/**
	 * releaseRows
	 */
	public void releaseRows()
	{
		// Only removes the sprites from their layer. They are kept for reuse by showGroup and
		// setLayer.
		if(rows != null)
		{
			for(int k=0; k<maxGroupSize; k++)
			{
				if(rows[k] != null)
				{
					rows[k].removeFromLayer();
				}
			}
		}
	}
	
	/**
	 * setNormalColor
	 * @param normalColor
	 */
	public void setNormalColor(int normalColor)
	{
		this.normalColor = normalColor;
	}
	
	 /**
	  * layoutText
	  * @param text
	  * @param xMin
	  * @param yMin
	  * @param xMax
	  * @param yMax
	  */
	 public void layoutText(String text, int xMin, int yMin, int xMax, int yMax)
	 {
		// Breaks text into lines no wider than xMax - xMin, grouped so each group fits in yMax -
		// yMin. '^' forces a break, and text between '#' marks is highlighted.
		int containerWidth = xMax - xMin;
		int containerHeight = yMax - yMin;
		
		short lineStartPosX = (short)xMin;
		short lineStartPosY = (short)yMin;
		
		StringBuffer lineBuffer = new StringBuffer();
		short lineWidth = 0;
		short lineHeight = 0;
		
		short i = 0;
		int length = (text == null) ? 0 : text.length();
		
		//当前组行数
		short groupSize = 0;
		
		//处理后的字符
		char characterSymbol;

		//普通字体-0，高亮中-1，高亮完-2
		int highlightStatus = 0;
		
		if (length == 0) //no text to lay out
		{
			return;
		}
		
		// A further call opens a new group, so its lines never share one with the earlier text.
		if(lineCount != 0)
		{
			groupCount++;
		}
		
		//逐个处理字符
		do
		{
			// Setting lineWidth to containerWidth is how every branch forces the current line out.
			// No new character is read until lineWidth is reset to 0.
			if(lineWidth < containerWidth)
			{
				characterSymbol = text.charAt(i++);
				//^,开启新行，原始字符不显示
				if(characterSymbol == '^')
				{
					if(lineBuffer.length() != 0)
					{
						// Stepping back lets the break step below find this '^' at i and skip it.
						// With an empty buffer the '^' is simply dropped.
						i--;
						lineWidth = (short)containerWidth;
					}
				}
				else if(characterSymbol == '#')
				{
					//如果行缓冲区内有数据则新开一行
					if(lineBuffer.length() != 0)
					{
						// As with '^', the break step toggles highlightStatus and skips the '#'. A
						// '#' read into an empty buffer stays as the row's first character and
						// marks the row as highlighted.
						i--;
						lineWidth = (short)containerWidth;
					}
					else
					{
						lineBuffer.append(characterSymbol);
						
						if(highlightStatus == 0)
						{
							highlightStatus = 1;
						}
						else if(highlightStatus == 1)
						{
							highlightStatus = 2;
						}
					}
				}
				else
				{
					lineBuffer.append(characterSymbol);
					
					if(highlightStatus == 1)
					{
						lineWidth += highlightFont.charWidth(characterSymbol);
					}
					else
					{
						lineWidth += normalFont.charWidth(characterSymbol);
					}
				}
				
				// The last partial line is forced out as well, unless a dropped '^' left it empty.
				if(i >= length && lineBuffer.length() != 0)//end of text
				{
					lineWidth = (short)(containerWidth);
				}
			}
			
			//======开始切行======
			if(lineWidth >= containerWidth)
			{
				if(i < length)
				{
					characterSymbol = text.charAt(i);
				
					if(characterSymbol == '，' 
						|| 
					   characterSymbol == '。'
					    ||
					   characterSymbol == '；'
					   ||
					   characterSymbol == '！'
				   	   ||
				   	   characterSymbol == '？'
				   	   ||
				   	   characterSymbol == '、'
				   	   ||
				   	   characterSymbol == '（'
				   	   ||
				   	   characterSymbol == '）'
				       )
					{
						//中文标点符号不作为行首
						lineBuffer.append(characterSymbol);
						lineWidth = (short)(containerWidth);						
						
						i++;
						
						if(i < length)
						{
							// lineWidth still equals containerWidth, so the next pass comes
							// straight back here. A run of these marks all joins this line.
							continue;
						}
					}
					else if(characterSymbol == '#')
					{
						if(highlightStatus == 0)
						{
							highlightStatus = 1;
						}
						else if(highlightStatus == 1)
						{
							highlightStatus = 2;
						}
						
						i++;
					}
					else if(characterSymbol == '^')
					{
						i++;
					}
					else if((characterSymbol >= '0' && characterSymbol <= '9')
					        || (characterSymbol >= 'a' &&characterSymbol <= 'z') 
					        ||(characterSymbol >= 'A' &&characterSymbol <= 'Z'))
					{
						//英文处理，倒序取出
						int size = lineBuffer.length();
						
						if(size > 0)
						{
							char tc = lineBuffer.charAt(size - 1);
							
							if((tc >= '0' && tc <= '9')
								|| (tc >= 'a' && tc <= 'z') 
						        || (tc >= 'A' && tc <= 'Z'))
							{
								// If only one character of the word would wrap, it stays on this
								// line. A longer tail moves the whole word to the next line, unless
								// the word fills the row.
								if(i < length - 1)
								{
									char ct = text.charAt(i + 1);
									
									if((ct >= '0' && ct <= '9')
											|| (ct >= 'a' &&ct <= 'z') 
									        ||(ct >= 'A' &&ct <= 'Z'))
									{
										String row = lineBuffer.toString();
										short rowEnd = i;
										
										while((tc >= '0' && tc <= '9')
												|| (tc >= 'a' &&tc <= 'z') 
										        ||(tc >= 'A' &&tc <= 'Z'))
										{
											size--;
											lineBuffer.setLength(size);
											// Each removed character is unread, so the word is
											// read again from its start.
											i--;											
											
											if(size > 0)
											{
												tc = lineBuffer.charAt(size - 1);
											}
											else
											{
												break;
											}
										}
										
										// A word as wide as the whole row cannot move down, so it
										// stays, broken at the row's end.
										if(size == 0 || (size == 1 && lineBuffer.charAt(0) == '#'))
										{
											lineBuffer.append(row, size, row.length());
											i = rowEnd;
										}
									}
									else
									{
										//单词末字符，直接计入
										lineBuffer.append(characterSymbol);
										i++;
									}
								}
								else
								{
									lineBuffer.append(characterSymbol);
									i++;
								}
							}
						}
					}
				}

				//======行增长=====
				if(highlightStatus <= 1)
				{
					//使用普通字体
					lineHeight = (short)(lineHeight + normalFont.getHeight() + lineSpacing);
				}
				else
				{
					// Lines at or after a highlight's end add 1.5 times the height. If
					// highlightFont.getHeight() is 20, this adds 20 + 10 + lineSpacing.
					int h = highlightFont.getHeight();
					
					//使用高亮字体
					lineHeight = (short)(lineHeight + h + (h >> 1) + lineSpacing);
				}
				
				//=====行溢出======
				if(lineHeight >= containerHeight)
				{
					// The line that overflows opens the next group at yMin, so lineHeight restarts
					// at just this line's height.
					groupCount++;
					
					if(highlightStatus > 1)
					{
						int h = highlightFont.getHeight();
						lineHeight = (short)(h + (h >> 1));
					}
					else
					{
						lineHeight = (short)normalFont.getHeight();
					}
					
					groupSize = 0;
					
					//Y定位
					lineStartPosY = (short)yMin;
				}

				//生成一个行数据
				String rowText = lineBuffer.toString();
				
				//处理特殊字符#
				short xOffset = 0;
				
				// A leading '#' marks a highlighted row, and showGroup turns it into a space, so
				// the offsets leave its width out. Only these rows use alignment. Centred example:
				// width 400, row 120 and '#' 10 give (400 - 120 + 10) >> 1 = 145.
				if(rowText.charAt(0) == '#')
				{
					if(alignment == 0)
					{
						xOffset = (short)(-(highlightFont.charWidth('#')));
					}
					else if(alignment == 2)
					{
						xOffset = (short)((containerWidth 
									- highlightFont.stringWidth(rowText) 
									+ highlightFont.charWidth('#')) >> 1);
						
						// A negative offset is clamped to 0, so a row wider than the container
						// starts at xMin.
						if(xOffset < 0)
						{
							xOffset = 0;
						}
					}
					else if(alignment == 1)
					{
						xOffset = (short)(containerWidth 
								- highlightFont.stringWidth(rowText));
						
						if(xOffset < 0)
						{
							xOffset = 0;
						}
					}
				}
				
				short offsetY = 0;
				
				//高亮显示时多增加1/2行距
				if(highlightStatus > 1)
				{
					// Rows laid out after a highlight closes are pushed down by half the highlight
					// height.
					offsetY = (short)(highlightFont.getHeight() >> 1);
				}
				
				//添加一个行数据
				TextLine line = new TextLine(this, rowText,
											(short)(lineStartPosX + xOffset), 
											(short)(lineStartPosY + offsetY+ lineSpacing),
											groupCount);
				
				lines.addElement(line);
				
				lineCount++;
				groupSize++;
				
				if(groupSize > maxGroupSize)
				{
					maxGroupSize = groupSize;
				}
				
				//Y定位
				if(highlightStatus != 0)
				{
					// The Y advance uses the highlight height whenever highlightStatus is not 0.
					lineStartPosY = (short)(lineStartPosY 
							+ highlightFont.getHeight() 
							+ offsetY
							+ lineSpacing);
				}
				else
				{
					lineStartPosY = (short)(lineStartPosY + normalFont.getHeight() + offsetY + lineSpacing);
				}
				
				lineWidth = 0;
				
				//=====新行开启======
				lineBuffer.setLength(0);
				
				// While still inside a highlight, the next row also starts with '#' so that it is
				// drawn highlighted.
				if(highlightStatus == 1)
				{
					lineBuffer.append('#');
				}
				else if(highlightStatus == 2)
				{
					// Status 2 becomes 3 for one more line, then returns to 0.
					highlightStatus = 3;
				}
				else if(highlightStatus == 3)
				{
					highlightStatus = 0;
				}
			}
			
		}while(i < length);

		if(lineCount != 0)
		{
			// One reusable sprite per row slot, created empty. When no line was laid out nothing
			// is created, and showGroup then does nothing.
			rows = new TextSprite[maxGroupSize];
			
			for(int k=0; k<maxGroupSize; k++)
			{
				rows[k] = new TextSprite("", normalFont, normalColor);
			}
		}
	}

	/**
	 * setNormalFont
	 * @param normalFont
	 */
	public void setNormalFont(TextFont normalFont) 
	{
		this.normalFont = normalFont;
	}
	
	/**
	 * setLineSpacing
	 * @param lineSpacing
	 */
	public void setLineSpacing(int lineSpacing) 
	{
		this.lineSpacing = lineSpacing;
	}

	/**
	 * showGroup
	 * @param lineGroup
	 */
	public void showGroup(int lineGroup)
	{
		// Hides every row, then fills slots from 0 with the lines of lineGroup in layout order.
		// Groups are numbered from 0, and a group never holds more than maxGroupSize lines.
		rowIndex = 0;
		
		if(rows != null)
		{
			for(int j=0; j<maxGroupSize; j++)
			{
				if(rows[j] != null)
				{
					rows[j].removeFromLayer();
				}
			}
			
			for(int k=0; k<lines.size(); k++)
			{
				TextLine line = (TextLine)lines.elementAt(k);
				
				if(line.lineGroup == lineGroup)
				{
					String rowtext = line.getText();
					
					if(rowtext.charAt(0) == '#')
					{
						// Every '#' in the row becomes a space, and the slot switches to the
						// highlight font and style.
						rowtext = rowtext.replace('#', ' ');
						
						rows[rowIndex].setFont(highlightFont);
						rows[rowIndex].setColor(highlightColor);
					}
					else
					{
						rows[rowIndex].setFont(normalFont);
						rows[rowIndex].setColor(normalColor);
					}
					
					rows[rowIndex].setText(rowtext);
					rows[rowIndex].placeAt(line.getPosX(), line.getPosY(), rowHeight);
					
					rows[rowIndex].addToLayer(layer);
					
					rowIndex++;
				}
			}
		}
	}

	/**
	 * setLayer
	 * @param layer
	 */
	public void setLayer(int layer)
	{
		// Kept for later showGroup calls. Every existing row is added again, to the
		// new layer.
		this.layer = layer;
		
		if(rows != null)
		{
			for(int j=0; j<maxGroupSize; j++)
			{
				if(rows[j] != null)
				{
					rows[j].addToLayer(layer);
				}
			}
		}
	}
}
