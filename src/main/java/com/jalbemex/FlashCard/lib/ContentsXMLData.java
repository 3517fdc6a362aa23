/*
 * Reads the asset contents.xml with a pull parser in two independent passes. categoryFreeParsing
 * counts the category tags up to the first one whose first attribute is "T" and stores that
 * zero-based count in Global.nCategoryFreeIndex. dataParsing remembers the most recent cateN tag
 * and turns each "data" tag into a CardContainer, which it appends to the matching Global.alCateN
 * list. m_Parser is shared with setDataValue, which reads the tag the parser currently stands on.
 * The lists are not cleared here, so running dataParsing twice adds every card again.
 */
package com.jalbemex.FlashCard.lib;

import android.content.Context;
import android.content.res.AssetManager;

import com.jalbemex.FlashCard.Global;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContentsXMLData {
	
	/**
	 * Each value matches the numeric suffix of a category tag, so "cate3" maps to Cate3.
	 */
	public static final int Cate1 = 1;
	public static final int Cate2 = 2;
	public static final int Cate3 = 3;
	public static final int Cate4 = 4;
	public static final int Cate5 = 5;
	public static final int Cate6 = 6;
	public static final int Cate7 = 7;
	public static final int Cate8 = 8;
	public static final int Cate9 = 9;
	public static final int Cate10 = 10;
	public static final int Cate11 = 11;
	public static final int Cate12 = 12;
	
	
	private XmlPullParser m_Parser = null;
	private Context m_Context = null;
	
	public ContentsXMLData(Context context) {
		m_Context = context;
	}
	
	/**
	 * Attributes are read by position, not by name: 0 is the content kind, 1 the effect flag, 2
	 * the Korean caption and 3 the English caption. An Index of 0, which holds before any category
	 * tag, matches no case, so a "data" tag in that position is skipped.
	 */
	private void setDataValue(int Index){
		String sTagName = m_Parser.getName();
		CardContainer tempCard = null;
		
		switch(Index){
		case Cate1:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate1.add(tempCard);
			}
			break;
		case Cate2:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0), m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate2.add(tempCard);
				
				
			}
			break;
		case Cate3:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate3.add(tempCard);
				
				
			}
			break;
		case Cate4:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2),m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate4.add(tempCard);
				
				
			}
			break;
		case Cate5:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate5.add(tempCard);
				
				
			}
			break;
		case Cate6:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate6.add(tempCard);
				
				
			}
			break;
		case Cate7:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate7.add(tempCard);
				
				
			}
			break;
		case Cate8:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate8.add(tempCard);
				
				
			}
			break;
		case Cate9:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2),m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate9.add(tempCard);
				
				
			}
			break;
		case Cate10:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate10.add(tempCard);
				
				
			}
			break;
		case Cate11:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate11.add(tempCard);
				
				
			}		
			break;
		case Cate12:
			if(sTagName.equals("data")){
				tempCard = new CardContainer();
				tempCard.setContainer(m_Parser.getAttributeValue(0),m_Parser.getAttributeValue(1),
									  m_Parser.getAttributeValue(2), m_Parser.getAttributeValue(3), m_Context);
				
				
				Global.alCate12.add(tempCard);
				
				
			}
			break;
		}
		
		
	}
	
	
	public void categoryFreeParsing(){
		AssetManager am = m_Context.getAssets();
		int emType = 0;
		int Index = 0;
		
		String Event = "";
		String sCateKind = "";
		
		try (InputStream is = am.open("contents.xml")) {
			m_Parser = XmlPullParserFactory.newInstance().newPullParser();
			m_Parser.setInput(is, null);

			
			emType = m_Parser.getEventType();

			while(emType != XmlPullParser.END_DOCUMENT){

				switch(emType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					Event = m_Parser.getName();
					// The last character is dropped, so "cate2" becomes "cate" and is counted. For
					// example, if cate1 has "F" and cate2 has "T", the stored index is 1.
					sCateKind = Event.substring(0, Event.length() - 1);
					
					if(sCateKind.equals("cate")){
						
						if(m_Parser.getAttributeValue(0).equals("T")){
							Global.nCategoryFreeIndex = Index;
							// The early return still closes the stream through try-with-resources.
							// If no category has "T", the Global value is left as it was.
							return;
						}else{
							Index++;
						}
					}
					
					break;
					
					
				default:
					break;
				}
				emType = m_Parser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		
		return;
		
	}
	
	public void dataParsing(){
		AssetManager am = m_Context.getAssets();
		int emType = 0;
		
		int Index = 0;
		
		String sTagName = "";
				
		try (InputStream is = am.open("contents.xml")) {
			m_Parser = XmlPullParserFactory.newInstance().newPullParser();
			m_Parser.setInput(is, null);
			
			emType = m_Parser.getEventType();
			

			while(emType != XmlPullParser.END_DOCUMENT){


				switch(emType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Index persists across tags, so each "data" tag goes to the category opened
					// most recently before it.
					sTagName = m_Parser.getName();
					if(sTagName.equals("cate1")){
						Index = Cate1;
					}else if(sTagName.equals("cate2")){
						Index = Cate2;
					}else if(sTagName.equals("cate3")){
						Index = Cate3;
					}else if(sTagName.equals("cate4")){
						Index = Cate4;
					}else if(sTagName.equals("cate5")){
						Index = Cate5;
					}else if(sTagName.equals("cate6")){
						Index = Cate6;
					}else if(sTagName.equals("cate7")){
						Index = Cate7;
					}else if(sTagName.equals("cate8")){
						Index = Cate8;
					}else if(sTagName.equals("cate9")){
						Index = Cate9;
					}else if(sTagName.equals("cate10")){
						Index = Cate10;
					}else if(sTagName.equals("cate11")){
						Index = Cate11;
					}else if(sTagName.equals("cate12")){
						Index = Cate12;
					}
					
					// Called for every start tag, category tags included, and setDataValue itself
					// keeps only "data".
					setDataValue(Index);
					break;
					
					
				default:
					break;
				}
				emType = m_Parser.next();
			}
			
			
		
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		
		
		
		return;
	}
}
