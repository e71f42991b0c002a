/*
 * Holds one advertisement cut from an ad list: its raw fragment, its identifier, its image URL and
 * its loaded image.
 */
package com.brivetor.pay.ui;

import javax.microedition.gfx.Image;

/**
 * 广告条目，由 &lt;ads_item&gt; 节点解析而来
 */
public final class AdItem {

	public String adXml = null;

	public String bizId = "none";//本条广告记录标识
	
	public String imageUrl = "";//广告图片地址

	
	public Image image = null; //本地图片
}
