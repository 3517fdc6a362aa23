/*
 * Holds one subject string and one date string as public fields.
 */
package com.jalbemex.FlashCard.lib;

public class PaidInforData {

	public String sSubject = "";
	public String sDate = "";
	
	public PaidInforData(String _sSubject, String _sDate){
		sSubject = _sSubject;
		sDate = _sDate;
	}
}
