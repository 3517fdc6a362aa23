/*
 * Holds, for each content category, a date string that defaults to "0000-00-00" and a usable flag,
 * plus login and user date strings. UseableCheck maps a content name to the matching flag.
 */
package com.jalbemex.FlashCard.lib;

public class ContentKind {
	public String m_sAga = "0000-00-00";
	public String m_sKor = "0000-00-00";
	public String m_sNum = "0000-00-00";
	public String m_sEng = "0000-00-00";
	public String m_sSong = "0000-00-00";
	public String m_sTale = "0000-00-00";
	public String m_sThink = "0000-00-00";
	public String m_sScience = "0000-00-00";
	public String m_sWorld = "0000-00-00";
	public String m_sHanja = "0000-00-00";
	public String m_sChodung = "0000-00-00";
	
	public String m_sLogin = "0000-00-00";
	public String m_sUser = "0000-00-00";
	
	public boolean m_bAga = false;
	public boolean m_bKor = false;
	public boolean m_bNum = false;
	public boolean m_bEng = false;
	public boolean m_bSong = false;
	public boolean m_bTale = false;
	public boolean m_bThink = false;
	public boolean m_bScience = false;
	public boolean m_bWorld = false;
	public boolean m_bHanja = false;
	public boolean m_bChodung = false;
	
	/**
	 * Only the first three characters are compared. For example, "song_1" gives "son", which
	 * returns m_bSong. An unknown prefix returns false, and a name shorter than three characters
	 * makes substring throw.
	 */
	public boolean UseableCheck(String sName) {
		String sKindOf = sName.substring(0,3);
		
		boolean bRet = false;
		
		if (sKindOf.equals("aga") == true) {
			return m_bAga;
		} else if (sKindOf.equals("kor") == true) {
			return m_bKor;
		} else if (sKindOf.equals("num") == true) {
			return m_bNum;
		} else if (sKindOf.equals("eng") == true) {
			return m_bEng;
		} else if (sKindOf.equals("son") == true) {
			return m_bSong;
		} else if (sKindOf.equals("tal") == true) {
			return m_bTale;
		} else if (sKindOf.equals("thi") == true) {
			return m_bThink;
		} else if (sKindOf.equals("sci") == true) {
			return m_bScience;
		} else if (sKindOf.equals("wor") == true) {
			return m_bWorld;
		} else if (sKindOf.equals("han") == true) {
			return m_bHanja;
		} else if (sKindOf.equals("cho") == true) {
			return m_bChodung;
		}
		
		return bRet;
	}
	
}
