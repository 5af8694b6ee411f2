/*
 * Stores push registration messages in shared preferences, one string entry per kind: the device
 * registration, the app access token, and its pea and sea variants. Each value is the message's
 * bytes encrypted with AesCipher and then Base64-encoded; a 16-byte array built from the device id
 * is passed as both cipher arguments. Reading reverses those steps. getAppKey and getAppKeyString
 * read the app access token for the current device id and dig out its push UUID. The token methods
 * are synchronized on the class, so a clear that also clears the pea and sea entries runs as one
 * step.
 */
package ib.mn.network.storage;

import android.content.Context;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.push.protocol.DeviceRegistration;
import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.MsgKey;
import app.push.protocol.PushInfoRequest;
import app.push.protocol.PushRegistration;
import ib.mn.network.util.AesCipher;
import ib.mn.network.util.Base64Codec;
import ib.mn.network.util.DeviceId;
import ib.mn.network.util.UuidUtil;

/**
 * 토큰 정보 관련 Preferences 도우미 클래스
 *
 */
public class TokenMemory extends BasePreferences {
	
	/**
	 * Returns null unless every link exists: a device id, a stored token that decrypts and parses,
	 * its payload, the payload's user info and that info's push UUID.
	 */
	public static MsgKey getAppKey(Context context){
		MsgKey mk = null;
		String deviceId = DeviceId.getUniqueDeviceId(context);
		if(deviceId != null){
			ExtendedRegisterRequest extendedRegisterRequest = getAppAccessToken(deviceId);
			if(extendedRegisterRequest != null && extendedRegisterRequest.hasPayload()){
				PushInfoRequest ppinfo = extendedRegisterRequest.getPayload();
				if(ppinfo != null && ppinfo.hasUserInfo()){
					PushRegistration pr = ppinfo.getUserInfo();
					if(pr!= null && pr.hasPushUuid()){
						mk = pr.getPushUuid();
					}
				}
			}
		}
		return mk;
	}
	
	/**
	 * Same lookup as getAppKey, but it formats the push UUID as a string with UuidUtil and also
	 * returns null if the UUID itself is null.
	 */
	public static String getAppKeyString(Context context){
		String appKey = null;
		String deviceId = DeviceId.getUniqueDeviceId(context);
		if(deviceId != null){
			ExtendedRegisterRequest extendedRegisterRequest = getAppAccessToken(deviceId);
			if(extendedRegisterRequest != null && extendedRegisterRequest.hasPayload()){
				PushInfoRequest ppinfo = extendedRegisterRequest.getPayload();
				if(ppinfo != null && ppinfo.hasUserInfo()){
					PushRegistration pr = ppinfo.getUserInfo();
					if(pr!= null && pr.hasPushUuid() && pr.getPushUuid()!=null){
						appKey = UuidUtil.toUuidString(pr.getPushUuid());					
					}
				}
			}
		}
		return appKey;
	}
	
	/**
	 * PC토큰 정보를 저장한다.
	 */
	public static void setPcToken(DeviceRegistration message, String deviceId){
		// Only whether the arguments are null is logged; their values appear as <hidden>.
		if(NetworkConstants.debugLogging)
			Logger.debugAll("TokenMemory.setPCToken() - message=", message == null ? null : "<hidden>", "/deviceId=", deviceId == null ? null : "<hidden>");
		
		// Without a preferences instance, nothing is stored or cleared.
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging)
				Logger.errorCaller("TokenMemory.setPCToken() - getInstance() is null. End with no work.");
			return;
		}
		
		// A null message or device id removes the entry by writing null, which SharedPreferences
		// treats as removing the key.
		if(message == null || deviceId == null) {
			// remove
			getPreferences().edit().putString(DeviceRegistration.class.getSimpleName(), null).commit();
		} else {
			try {
				// The id's UTF-8 bytes are copied into a zeroed 16-byte array. A 10-byte id fills
				// bytes 0 to 9 and leaves 10 to 15 zero, while a 20-byte id keeps only its first
				// 16 bytes.
				byte[] key = deviceId.getBytes("UTF-8");
				byte[] keyData = new byte[16];
				System.arraycopy(key, 0, keyData, 0, key.length < 16 ? key.length : 16);
				// The same 16-byte array is passed as both AesCipher arguments; getPcToken must
				// build it the same way from the same id to read the bytes back.
				byte[] bytes = new AesCipher(keyData, keyData).encrypt(message.toByteArray());
				// An exception before this write leaves the previous entry unchanged and is only
				// logged.
				getPreferences().edit().putString(DeviceRegistration.class.getSimpleName(), Base64Codec.encode(bytes)).commit();
			} catch (Exception ex) {
				if(NetworkConstants.debugLogging)
					Logger.errorTagged("TokenMemory.setPCToken() - Could not write file ", ex.getMessage());
			}
		}
	}
	
	/**
	 * PC토큰 정보를 읽는다.
	 */
	public static DeviceRegistration getPcToken(String deviceId){
		DeviceRegistration pc = null;
		
		// Preferences are checked first, so a missing instance returns null without touching the
		// device id.
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging)
				Logger.errorCaller("TokenMemory.getPcToken() - getInstance() is null. End with no work.");
			return null;
		}
		
		// A null device id throws inside this try and, like any decrypt or parse failure, ends
		// with null being returned.
		try {
			byte[] key = deviceId.getBytes("UTF-8");
			byte[] keyData = new byte[16];
			System.arraycopy(key, 0, keyData, 0, key.length < 16 ? key.length : 16);
			AesCipher cipher = new AesCipher(keyData, keyData);
			
			// With no stored entry, null is returned before any decryption.
			String encryptedString = getPreferences().getString(DeviceRegistration.class.getSimpleName(), null);
			if(encryptedString == null) {
				if(NetworkConstants.debugLogging)
					Logger.errorCaller("TokenMemory.getPcToken() - EncrptedString is null. End with no work.");
				return null;
			}
			
			// Reverses setPcToken: Base64 to bytes, decrypt with the same derived key, then parse
			// into a DeviceRegistration that is kept only if parsing finishes.
			byte[] bytes = cipher.decrypt(Base64Codec.decode(encryptedString));
			DeviceRegistration temp = new DeviceRegistration();
			temp.parseFrom(bytes);
			pc = temp;
		} catch (Exception ex) {
			if(NetworkConstants.debugLogging)
				Logger.errorTagged("TokenMemory.getPcToken() - Could not write file ", ex.getMessage());
		}
		
		return pc;
	}

	/**
	 * AppAccessToken 정보를 저장한다.
	 */
	public synchronized static void setAppAccessToken(ExtendedRegisterRequest message, String deviceId) {
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging)
				Logger.errorCaller("TokenMemory.setAppAccessToken() - getInstance() is null. End with no work.");
			return;
		}
		
		// Clearing the main token also clears the pea and sea entries; those calls re-enter this
		// class's monitor, which the thread already holds.
		if(message == null || deviceId == null) {
			getPreferences().edit().putString(ExtendedRegisterRequest.class.getSimpleName(), null).commit();
			if(NetworkConstants.debugLogging)
				Logger.errorAll("TokenMemory.setAppAccessToken() - Clear AppAccessToken!! message=", message == null ? null : "<hidden>", "/deviceId=", deviceId == null ? null : "<hidden>");
			setPeaAppAccessToken(null, deviceId);
			setSeaAppAccessToken(null, deviceId);
		} else {
			try {
				byte[] key = deviceId.getBytes("UTF-8");
				byte[] keyData = new byte[16];
				System.arraycopy(key, 0, keyData, 0, key.length < 16 ? key.length : 16);
				// Encrypted and stored exactly like the PC token, but under the
				// ExtendedRegisterRequest simple name.
				byte[] bytes = new AesCipher(keyData, keyData).encrypt(message.toByteArray());
				getPreferences().edit().putString(ExtendedRegisterRequest.class.getSimpleName(), Base64Codec.encode(bytes)).commit();
			} catch (Exception ex) {
				if(NetworkConstants.debugLogging)
					Logger.errorTagged("TokenMemory.setAppAccessToken() - Could not write file ", ex.getMessage());
			}
		}
	}

	/**
	 * AppAccessToken 정보를 읽는다.
	 */
	public synchronized static ExtendedRegisterRequest getAppAccessToken(String deviceId) {
		ExtendedRegisterRequest req = null;
		
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging)
				Logger.errorCaller("TokenMemory.getAppAccessToken() - getInstance() is null. End with no work.");
			return null;
		}
		
		try {
			byte[] key = deviceId.getBytes("UTF-8");
			byte[] keyData = new byte[16];
			System.arraycopy(key, 0, keyData, 0, key.length < 16 ? key.length : 16);
			AesCipher cipher = new AesCipher(keyData, keyData);
			
			// The main token lives under the bare class simple name; the pea and sea variants add
			// _pea and _sea suffixes, so the three never overwrite each other.
			String encryptedString = getPreferences().getString(ExtendedRegisterRequest.class.getSimpleName(), null);
			if(encryptedString == null) {
				if(NetworkConstants.debugLogging)
					Logger.errorCaller("TokenMemory.getAppAccessToken() - EncrptedString is null. End with no work.");
				return null;
			}
			
			byte[] bytes = cipher.decrypt(Base64Codec.decode(encryptedString));
			ExtendedRegisterRequest temp = new ExtendedRegisterRequest();
			// mergeFrom fills a fresh instance, and req is set only after it returns, so a parse
			// failure still yields null.
			temp.mergeFrom(bytes);
			req = temp;
		} catch (Exception ex) {
			if(NetworkConstants.debugLogging)
				Logger.errorTagged("TokenMemory.getAppAccessToken() - Could not write file ", ex.getMessage());
		}
		
		// Null whenever preferences, the stored entry, key derivation, decryption or parsing is
		// missing or fails.
		return req;
	}

	/**
	 * PEA AppAccessToken 정보를 저장한다.
	 */
	public synchronized static void setPeaAppAccessToken(ExtendedRegisterRequest message, String deviceId) {
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging)
				Logger.errorCaller("TokenMemory.setPEAAppAccessToken() - getInstance() is null. End with no work.");
			return;
		}
		
		if(message == null || deviceId == null) {
			// Clearing the pea entry touches only that key, unlike setAppAccessToken.
			getPreferences().edit().putString(ExtendedRegisterRequest.class.getSimpleName()+"_pea", null).commit();
			if(NetworkConstants.debugLogging)
				Logger.errorAll("TokenMemory.setPEAAppAccessToken() - Clear PEA AppAccessToken!! message=", message == null ? null : "<hidden>", "/deviceId=", deviceId == null ? null : "<hidden>");
		} else {
			try {
				byte[] key = deviceId.getBytes("UTF-8");
				byte[] keyData = new byte[16];
				System.arraycopy(key, 0, keyData, 0, key.length < 16 ? key.length : 16);
				// Same key derivation and encryption as the main token; only the preference key
				// differs.
				byte[] bytes = new AesCipher(keyData, keyData).encrypt(message.toByteArray());
				getPreferences().edit().putString(ExtendedRegisterRequest.class.getSimpleName()+"_pea", Base64Codec.encode(bytes)).commit();
			} catch (Exception ex) {
				if(NetworkConstants.debugLogging)
					Logger.errorTagged("TokenMemory.setPEAAppAccessToken() - Could not write file ", ex.getMessage());
			}
		}
	}

	/**
	 * PEA AppAccessToken 정보를 읽는다.
	 */
	public synchronized static ExtendedRegisterRequest getPeaAppAccessToken(String deviceId) {
		ExtendedRegisterRequest req = null;
		
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging)
				Logger.errorCaller("TokenMemory.getPEAAppAccessToken() - getInstance() is null. End with no work.");
			return null;
		}
		
		try {
			byte[] key = deviceId.getBytes("UTF-8");
			byte[] keyData = new byte[16];
			System.arraycopy(key, 0, keyData, 0, key.length < 16 ? key.length : 16);
			AesCipher cipher = new AesCipher(keyData, keyData);
			
			// Reads the _pea key; the deviceId must match the one used when the entry was written.
			String encryptedString = getPreferences().getString(ExtendedRegisterRequest.class.getSimpleName()+"_pea", null);
			if(encryptedString == null) {
				if(NetworkConstants.debugLogging)
					Logger.errorCaller("TokenMemory.getPEAAppAccessToken() - EncrptedString is null. End with no work.");
				return null;
			}
			
			byte[] bytes = cipher.decrypt(Base64Codec.decode(encryptedString));
			ExtendedRegisterRequest temp = new ExtendedRegisterRequest();
			temp.mergeFrom(bytes);
			req = temp;
		} catch (Exception ex) {
			if(NetworkConstants.debugLogging)
				Logger.errorTagged("TokenMemory.getPEAAppAccessToken() - Could not write file ", ex.getMessage());
		}
		
		return req;
	}

	/**
	 * SEA AppAccessToken 정보를 저장한다.
	 */
	public synchronized static void setSeaAppAccessToken(ExtendedRegisterRequest message, String deviceId) {
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging)
				Logger.errorCaller("TokenMemory.setSEAAppAccessToken() - getInstance() is null. End with no work.");
			return;
		}
		
		if(message == null || deviceId == null) {
			// Clearing the sea entry leaves the main and pea entries alone.
			getPreferences().edit().putString(ExtendedRegisterRequest.class.getSimpleName()+"_sea", null).commit();
			if(NetworkConstants.debugLogging)
				Logger.errorAll("TokenMemory.setSEAAppAccessToken() - Clear SEA AppAccessToken!! message=", message == null ? null : "<hidden>", "/deviceId=", deviceId == null ? null : "<hidden>");
		} else {
			try {
				byte[] key = deviceId.getBytes("UTF-8");
				byte[] keyData = new byte[16];
				System.arraycopy(key, 0, keyData, 0, key.length < 16 ? key.length : 16);
				byte[] bytes = new AesCipher(keyData, keyData).encrypt(message.toByteArray());
				// Stored under the _sea suffix with the same encryption as the other token
				// entries.
				getPreferences().edit().putString(ExtendedRegisterRequest.class.getSimpleName()+"_sea", Base64Codec.encode(bytes)).commit();
			} catch (Exception ex) {
				if(NetworkConstants.debugLogging)
					Logger.errorTagged("TokenMemory.setSEAAppAccessToken() - Could not write file ", ex.getMessage());
			}
		}
	}

	/**
	 * SEA AppAccessToken 정보를 읽는다.
	 */
	public synchronized static ExtendedRegisterRequest getSeaAppAccessToken(String deviceId) {
		ExtendedRegisterRequest req = null;
		
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging)
				Logger.errorCaller("TokenMemory.getSEAAppAccessToken() - getInstance() is null. End with no work.");
			return null;
		}
		
		try {
			byte[] key = deviceId.getBytes("UTF-8");
			byte[] keyData = new byte[16];
			System.arraycopy(key, 0, keyData, 0, key.length < 16 ? key.length : 16);
			AesCipher cipher = new AesCipher(keyData, keyData);
			
			// A missing entry returns null; otherwise the value is decoded, decrypted and merged
			// as in getAppAccessToken.
			String encryptedString = getPreferences().getString(ExtendedRegisterRequest.class.getSimpleName()+"_sea", null);
			if(encryptedString == null) {
				if(NetworkConstants.debugLogging)
					Logger.errorCaller("TokenMemory.getSEAAppAccessToken() - EncrptedString is null. End with no work.");
				return null;
			}
			
			byte[] bytes = cipher.decrypt(Base64Codec.decode(encryptedString));
			ExtendedRegisterRequest temp = new ExtendedRegisterRequest();
			temp.mergeFrom(bytes);
			req = temp;
		} catch (Exception ex) {
			if(NetworkConstants.debugLogging)
				Logger.errorTagged("TokenMemory.getSEAAppAccessToken() - Could not write file ", ex.getMessage());
		}
		
		return req;
	}
}
