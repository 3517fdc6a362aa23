/*
 * Holds one flash card's two captions and the resource IDs looked up by name from the content kind
 * and the English caption. A static subject setting, shared by all instances, decides whether the
 * Korean or the English caption and voice is returned. Until setContainer runs, the IDs stay -1
 * and the captions stay empty.
 */
package com.jalbemex.FlashCard.lib;

import android.content.Context;
import android.util.Log;

import com.jalbemex.FlashCard.R;

public class CardContainer {
	
	public static final int KorSubject = 1;
	public static final int EngSubject = 2;
	
	private int m_imgCardID = -1;
	private String m_sKorCaption = "";
	private String m_sEngCaption = "";
	
	private  int m_EffectID = -1;
	
	private  int m_CurrentVoiceID = -1;
	
	private  int m_VoiceID_EN = -1;
	private  int m_VoiceID_KR = -1;
	
	private boolean m_bEffectExist = false;
	
	private String m_sFileName = "";
	
	/**
	 * Static, so setSelectedSubjectKind switches every card at once.
	 */
	private static int KindOfSubject = KorSubject;
	
	public void setContainer(String sContentKind, String sEffectCheck, String sKorCaption, String sEngCaption, Context context) {
		
		
		m_sKorCaption = sKorCaption;
		m_sEngCaption = sEngCaption;
		
		// Whitespace is stripped from the name. For example, kind "aga" with caption "red apple"
		// gives "aga_redapple". getIdentifier returns 0 when no resource of that name and type
		// exists.
		String sImgName = sContentKind + "_" + sEngCaption;
		sImgName = sImgName.replaceAll("\\p{Space}", "");
		m_sFileName = sImgName;
		Log.v("ID_Name", "Image : " + sImgName);
		
		m_imgCardID = context.getResources().getIdentifier(sImgName, "drawable", "com.jalbemex.FlashCard");
		
		
		// The same base name is looked up again, this time among the raw resources, for the effect
		// sound.
		sImgName = sContentKind + "_" + sEngCaption;
		sImgName = sImgName.replaceAll("\\p{Space}", "");
		Log.v("ID_Name", "Effect : " + sImgName);
		
		m_EffectID = context.getResources().getIdentifier(sImgName, "raw", "com.jalbemex.FlashCard");
		
		

		
		// The log shows the name before whitespace is removed, so it can differ from the name that
		// is actually looked up.
		sImgName = sContentKind + "_" + sEngCaption + "_" + "kr";
		
		Log.v("ID_Name", "VoiceKr : " + sImgName);
		
		sImgName = sImgName.replaceAll("\\p{Space}", "");
		
		m_VoiceID_KR = context.getResources().getIdentifier(sImgName, "raw", "com.jalbemex.FlashCard");
		
		
		
		
		sImgName = sContentKind + "_" + sEngCaption + "_" + "en";
		
		Log.v("ID_Name", "VoiceEn : " + sImgName);
		
		sImgName = sImgName.replaceAll("\\p{Space}", "");
		
		m_VoiceID_EN = context.getResources().getIdentifier(sImgName, "raw", "com.jalbemex.FlashCard");
		
		
		
		// Only the exact string "T" marks the effect as present.
		if(sEffectCheck.equals("T") == true){
			m_bEffectExist = true;
		}else{
			m_bEffectExist = false;
		}
		
		
		
	}
	
	public int getCardImageID() {
		// Only a missing image falls back to no_image, and the sound getters can return 0.
		if (m_imgCardID == 0) {
			return R.drawable.no_image;
		} else {
			return m_imgCardID;	
		}		
	}

	public String getCaption() {
		if (KindOfSubject == KorSubject) {
			return m_sKorCaption;
		} else {
			return m_sEngCaption;
		}
	}

	public int getEffectID(){
		return m_EffectID;
	}
	
	/**
	 * Any subject value other than KorSubject selects the English voice. The chosen ID is also
	 * cached in m_CurrentVoiceID.
	 */
	public int getCurrentVoiceID(){
		if(KindOfSubject ==  KorSubject){
			m_CurrentVoiceID = m_VoiceID_KR;
		}else{
			m_CurrentVoiceID = m_VoiceID_EN;
		}
		
		return m_CurrentVoiceID;
	}
	
	public int getKrVoiceID(){
		return m_VoiceID_KR;
	}
	
	public int getEnVoiceID(){
		return m_VoiceID_EN;
	}
	
	public boolean getExistSound(){
		return m_bEffectExist;
	}
	
	public String getFileName(){
		return m_sFileName;
	}
	
	public static void setSelectedSubjectKind(int nKind) {
		KindOfSubject = nKind;
		
	}
	
	public static String getSelecedSubject() {
		if (KindOfSubject == KorSubject) {
			return "한글";
		} else {
			return "영어";
		}
	}
	

}
