package com.norravel.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 下载统计时上报的设备标识，取不到时为 ""
 */
public class DeviceInfo {

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getBluetoothAddress(Context context) {
		try {
			String mac = BluetoothAdapter.getDefaultAdapter().getAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			// 没有蓝牙或没有权限
			return "";
		}
	}

	/** 第一次调用时生成的随机 GUID，保存在 files/guid 中，以后一直不变 */
	public static String filesDirGuid(Context context) {
		File file = new File(context.getFilesDir(), "guid");
		try {
			if (!file.exists()) {
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
				}
			}
			byte[] data = new byte[(int) file.length()];
			int len;
			try (FileInputStream in = new FileInputStream(file)) {
				len = in.read(data);
			}
			return new String(data, 0, Math.max(len, 0), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
