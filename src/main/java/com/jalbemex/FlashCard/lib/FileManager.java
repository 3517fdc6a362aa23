package com.jalbemex.FlashCard.lib;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the four option flags in the app-private file OptionLog.k, written as
 * "/a_true/i_true/c_true/r_true".
 */
public class FileManager {
	
	private Activity m_Activity = null;
	/**
	 * True once the option file was found or created at construction; when false, parseOptionFile
	 * returns all four flags on.
	 */
	private boolean m_bExistOptionFile = false;	// 옵션 로그 파일이 존재하는지
	
	///////////외부 인터페이스/////////////////////////////////////////////////////////////////////
	public FileManager(Activity _Activity){
		m_Activity = _Activity;		
		m_bExistOptionFile = loadOptionFile();
	}
	
	// 게임 옵션 파일 로드하여 있으면 해당 옵션으로, 없으면 모두 켜기로 설정
	private boolean loadOptionFile(){
		
		boolean bLoadSuccess = false;
		boolean bFind = false;
		
		// 디렉토리가 없으면 즉 앱을 처음 구동시 자동으로 만들어 봄.
		File folder = m_Activity.getFilesDir();	// 로그 디렉토리
		// The list is null when the folder is missing, so the existence check below must return
		// before the loop reads it.
		String[] filelist = folder.list();
			
		// 해당 디렉토리가 아직 생성 안됨
		if(folder.exists() == false)
			return createOptionFlagFile();
	
		// 로그 파일이 있는지 검사
		for(int i=0; i<filelist.length; i++){
			// An empty file, left by a failed write, is made again like a missing one.
			if(filelist[i].equals("OptionLog.k") && new File(folder, filelist[i]).length() > 0){
				bFind = true;
				break;
			}
		}
		
		// 만약 로그 파일이 없으면 만듬
		if(!bFind){	
			bLoadSuccess = createOptionFlagFile();
		}
		else
			bLoadSuccess = true;
		
		return bLoadSuccess;
	}
	
	
	// 옵션 파일을 읽어 옴
	public boolean[] parseOptionFile(){
		
		// Slots 0 to 3 hold the a, i, c and r flags; Java starts them all false.
		boolean[] bOptionFlag = new boolean[4];
		
		// 파일이 없음
		if(m_bExistOptionFile == false){
			for(int i=0; i<bOptionFlag.length; i++){
				bOptionFlag[i] = true;
			}
			return bOptionFlag;
		}
		
		FileInputStream fis;
		
		try {
			fis = m_Activity.openFileInput("OptionLog.k");
			byte[] buffer = new byte[fis.available()];
			while(fis.read(buffer) > 0){};
			fis.close();
			
			String sOption = new String(buffer);
			
			// Only the first letter after each tag is read: "/a_false" gives "f", so any value not
			// starting with "t" counts as off.
			int nIndex = sOption.indexOf("/a_") + 3;
			String sValue = sOption.substring(nIndex, nIndex+1);
			
			if(sValue.equals("t"))
				bOptionFlag[0] = true;
			else
				bOptionFlag[0] = false;
			
			nIndex = sOption.indexOf("/i_") + 3;
			sValue = sOption.substring(nIndex, nIndex+1);
			
			if(sValue.equals("t"))
				bOptionFlag[1] = true;
			else
				bOptionFlag[1] = false;
			
			nIndex = sOption.indexOf("/c_") + 3;
			sValue = sOption.substring(nIndex, nIndex+1);
						
			if(sValue.equals("t"))
				bOptionFlag[2] = true;
			else
				bOptionFlag[2] = false;
			
			nIndex = sOption.indexOf("/r_") + 3;
			sValue = sOption.substring(nIndex,nIndex+1);
			if(sValue.equals("t"))
				bOptionFlag[3] = true;
			else
				bOptionFlag[3] = false;
			
			
		} catch (FileNotFoundException e) {
			// On a read error, flags parsed so far are kept and the rest stay false.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bOptionFlag;
	}
	
	// 게임 중 한 옵션 변화가 있으면 다시 저장
	public void updateOptionFile(boolean[] bOptionFlag){
			
		// The array must hold at least four entries; MODE_PRIVATE replaces the old file, in the
		// same format parseOptionFile reads.
		try {
			FileOutputStream fos = m_Activity.openFileOutput("OptionLog.k",  Context.MODE_PRIVATE);	
			String sOption = "";
			sOption = "/a_"+bOptionFlag[0];
			sOption += "/i_"+bOptionFlag[1];
			sOption += "/c_"+bOptionFlag[2];
			sOption += "/r_"+bOptionFlag[3];
			
			byte[] buff = sOption.getBytes();
			fos.write(buff);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 기본 옵션을 만들 때
	private boolean createOptionFlagFile(){
		
		// Writes all four flags on, matching the defaults parseOptionFile uses when no file
		// exists.
		try {
			FileOutputStream fos = m_Activity.openFileOutput("OptionLog.k",  Context.MODE_PRIVATE);		
			String sOption = "";
			sOption = "/a_true";
			sOption += "/i_true";
			sOption += "/c_true";
			sOption += "/r_true";
			
			byte[] buff = sOption.getBytes();
			fos.write(buff);
			fos.close();
			
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}

}
