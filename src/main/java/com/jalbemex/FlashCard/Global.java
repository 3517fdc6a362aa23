package com.jalbemex.FlashCard;

import com.jalbemex.FlashCard.lib.CardContainer;

import java.util.ArrayList;

/**
 * App-wide state: the cards of the twelve categories that ContentsXMLData fills from
 * assets/contents.xml, the free category's index and whether the full version is owned.
 */
public class Global {

	public static ArrayList<CardContainer> alCate1 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate2 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate3 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate4 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate5 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate6 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate7 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate8 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate9 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate10 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate11 = new ArrayList<CardContainer>();
	public static ArrayList<CardContainer> alCate12 = new ArrayList<CardContainer>();

	// Zero-based index of the category that opens for everyone
	public static int nCategoryFreeIndex = 0;

	// The full version; nothing in the app sells it, so it stays false
	public static boolean isPayed = false;
}
