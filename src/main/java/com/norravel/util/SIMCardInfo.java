/*
 * Reads the device's line-1 phone number from the telephony system service, querying it again on
 * every call.
 */
package com.norravel.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	private TelephonyManager telephonyManager;
	private String phoneNumber;
	public SIMCardInfo(Context con){
		telephonyManager=(TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE); 
	}
	
	public String getPhoneNumber(){
		phoneNumber=telephonyManager.getLine1Number();
		return phoneNumber;
		
	}
}
