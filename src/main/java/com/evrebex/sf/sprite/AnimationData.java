/*
 * Parses one sprite-sheet element of an animation descriptor into named FrameData sequences. The
 * constructor expects the parser on that element's start tag: attribute 0 is the name, and
 * attribute 1 holds two numbers, width then height. Each child element becomes a sequence keyed by
 * its tag name. A child's attribute 0 is the frame size, attribute 1 the frame ids, and attributes
 * 2 to 5 per-frame lists in which a single value is repeated for every frame. Parse errors are
 * printed and swallowed, so sequences stored before the error remain.
 */
package com.evrebex.sf.sprite;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds all animation sequences for a single sprite sheet,
 * parsed from an XML resource descriptor.
 */
public class AnimationData {
	private String name;
	private int width;
	private int height;
	/**
	 * Sequence name to FrameData.
	 */
	private Hashtable sequences;

	public AnimationData(XmlPullParser parser) {
		name = null;
		width = 0;
		height = 0;
		name = parser.getAttributeValue(0);
		String sizeStr = parser.getAttributeValue(1);
		StringTokenizer tok = new StringTokenizer(sizeStr, ", ");
		width = Integer.parseInt(tok.nextToken());
		height = Integer.parseInt(tok.nextToken());
		sequences = new Hashtable(50);
		try {
			parser.nextTag();
			// An optional anim wrapper element is stepped over at the start and again at the end.
			if (parser.getName().equals("anim")) {
				parser.nextTag();
			}
			int tag = parser.getEventType();
			int nextTag;
			while (true) {
				// Each start tag here is one named sequence.
				if (tag == XmlPullParser.START_TAG) {
					String animName = parser.getName();
					String attrStr = parser.getAttributeValue(0);
					tok = new StringTokenizer(attrStr, ", \t\n\r");
					int fw = Integer.parseInt(tok.nextToken());
					int fh = Integer.parseInt(tok.nextToken());

					attrStr = parser.getAttributeValue(1);
					tok = new StringTokenizer(attrStr, ", \t\n\r");
					// The id count fixes the length of every per-frame array; extra values in a
					// later list are ignored, and a list with fewer values (other than exactly
					// one) throws before the sequence is stored.
					int count = tok.countTokens();
					int[] ids = new int[count];
					for (int i = 0; i < count; ++i) {
						ids[i] = Integer.parseInt(tok.nextToken());
					}

					// A single value applies to every frame
					attrStr = parser.getAttributeValue(2);
					tok = new StringTokenizer(attrStr, ", \t\n\r");
					int[] durations = new int[count];
					if (tok.countTokens() == 1) {
						int dur = Integer.parseInt(tok.nextToken());
						for (int i = 0; i < count; ++i) {
							durations[i] = dur;
						}
					} else {
						for (int i = 0; i < count; ++i) {
							durations[i] = Integer.parseInt(tok.nextToken());
						}
					}

					attrStr = parser.getAttributeValue(3);
					tok = new StringTokenizer(attrStr, ", \t\n\r");
					int[] stepsX = new int[count];
					if (tok.countTokens() == 1) {
						int stepX = Integer.parseInt(tok.nextToken());
						for (int i = 0; i < count; ++i) {
							stepsX[i] = stepX;
						}
					} else {
						for (int i = 0; i < count; ++i) {
							stepsX[i] = Integer.parseInt(tok.nextToken());
						}
					}

					attrStr = parser.getAttributeValue(4);
					tok = new StringTokenizer(attrStr, ", \t\n\r");
					int[] stepsY = new int[count];
					if (tok.countTokens() == 1) {
						int stepY = Integer.parseInt(tok.nextToken());
						for (int i = 0; i < count; ++i) {
							stepsY[i] = stepY;
						}
					} else {
						for (int i = 0; i < count; ++i) {
							stepsY[i] = Integer.parseInt(tok.nextToken());
						}
					}

					attrStr = parser.getAttributeValue(5);
					tok = new StringTokenizer(attrStr, ", \t\n\r");
					int[] transforms = new int[count];
					if (tok.countTokens() == 1) {
						int transform = Integer.parseInt(tok.nextToken());
						for (int i = 0; i < count; ++i) {
							transforms[i] = transform;
						}
					} else {
						for (int i = 0; i < count; ++i) {
							transforms[i] = Integer.parseInt(tok.nextToken());
						}
					}

					// Attributes 2 to 5 are stored in order through setDurations, setStepsX,
					// setStepsY and setTransforms: durations, x steps, y steps and transforms.
					FrameData fd = new FrameData();
					fd.setWidth(fw);
					fd.setHeight(fh);
					fd.setIds(ids);
					fd.setDurations(durations);
					fd.setStepsX(stepsX);
					fd.setStepsY(stepsY);
					fd.setTransforms(transforms);
					sequences.put(animName, fd);
				}
				nextTag = parser.nextTag();
				// Two END_TAG events in a row end the loop, the first closing the last sequence
				// element and the second the enclosing one. Example: a self-closing sequence
				// followed by the parent's end tag gives START, END, END.
				if (tag == nextTag && tag == XmlPullParser.END_TAG) {
					break;
				}
				tag = nextTag;
			}
			if (parser.getName().equals("anim")) {
				parser.nextTag();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a name not in the descriptor.
	 */
	public FrameData getFrameData(String name) {
		return (FrameData) sequences.get(name);
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
