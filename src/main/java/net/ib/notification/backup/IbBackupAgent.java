package net.ib.notification.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.provider.BlockedList;
import net.ib.notification.provider.SenderInfo;

/**
 * 차단 번호 목록을 백업하는 BackupAgent 입니다.
 * 
 */
public class IbBackupAgent extends BackupAgent {
	// 동기화용 객체
	public static final Object[] LOCK = new Object[] {};
	
	int dataVersion = 0;
	ArrayList<String> blockedNumbers = new ArrayList<String>();
	boolean blockedChanged = false;

	@Override
	public void onCreate() {
	}

	/**
	 * 차단 번호 목록을 백업한다. 처음 백업하거나 목록이 이전과 다를 경우가 아니면 버전 번호 백업만 수행한다.
	 * 
	 * Overriding.
	 */
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState)
			throws IOException {
		// 차단 번호 목록 백업
		blockedNumbers = loadBlockedNumbersFromProvider(getBaseContext());
		ArrayList<String> oldBlockedNumbers = readBlockedNumbersFile(getBaseContext());
		
		// A null old state, or no list kept from the last backup, means the full list is written.
		boolean firstTime = oldState == null || oldBlockedNumbers == null;
		
		// 이전 차단 번호 목록과 새로운 차단 번호 목록 비교
		if (!firstTime) {
			// Lists count as equal when sizes match and every new number appears in the old list;
			// order does not matter.
			if (blockedNumbers.size() == oldBlockedNumbers.size()) {
				for (String number : blockedNumbers) {
					if (oldBlockedNumbers.contains(number) == false) {
						blockedChanged = true;
						break;
					}
				}
			} else {
				blockedChanged = true;
			}
		}
		
		// Entity layout is an int count followed by that many UTF strings; onRestore reads the
		// same layout, so both must change together.
		ByteArrayOutputStream entityBytes = new ByteArrayOutputStream();
		DataOutputStream entityOut = new DataOutputStream(entityBytes);

		// 변경된 데이터가 있는 경우
		if (firstTime || blockedChanged) {
			entityOut.writeInt(blockedNumbers.size());

			for (int index = 0; index < blockedNumbers.size(); index++) {
				entityOut.writeUTF(blockedNumbers.get(index));
			}

			// This key must match the one onRestore checks, or restored data is skipped.
			writeEntity(data, entityBytes, "blocked_list");
			// Kept for the next backup's comparison.
			writeBlockedNumbersFile(getBaseContext(), blockedNumbers);
		}
		
		// The state file is written even when no entity was sent, so the next backup gets a
		// non-null old state.
		writeVersion(newState);
	}

	/**
	 * State file holds int 1 then dataVersion, 8 bytes in all; the stream is left open because the
	 * descriptor belongs to the caller.
	 */
	void writeVersion(ParcelFileDescriptor newState) throws IOException {
		FileOutputStream outstream = new FileOutputStream(newState.getFileDescriptor());
		DataOutputStream out = new DataOutputStream(outstream);
		out.writeInt(1);
		out.writeInt(dataVersion);
	}

	/**
	 * The header carries the exact byte count so the restore side can size its buffer, e.g. 3
	 * numbers give 4 bytes of count plus each string's 2-byte length and bytes.
	 */
	void writeEntity(BackupDataOutput data, ByteArrayOutputStream buf, String key) throws IOException {
		byte[] buffer = buf.toByteArray();
		data.writeEntityHeader(key, buffer.length);
		data.writeEntityData(buffer, buffer.length);
	}

	/**
	 * 백업된 차단 번호 목록을 읽어들인다.
	 * 
	 * Overriding.
	 */
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		// Every entity's data is read whatever its key, so the next header lines up.
		while (data.readNextHeader()) {
			String key = data.getKey();
			int dataSize = data.getDataSize();
			byte[] dataBuf = new byte[dataSize];
			data.readEntityData(dataBuf, 0, dataSize);

			ByteArrayInputStream baySteam = new ByteArrayInputStream(dataBuf);
			DataInputStream inStream = new DataInputStream(baySteam);

			if ("blocked_list".equals(key)) {
				// 차단 번호 목록 복원
				int cnt = inStream.readInt();

				// The count comes from the backup itself; empty numbers are skipped.
				for (int idx = 0; idx < cnt; idx++) {
					String number = inStream.readUTF();
					
					if (!TextUtils.isEmpty(number)) {
						blockedNumbers.add(number);
						
						// A conversation already here is blocked as the blocked list screen shows it.
						long conversationId = ConversationDataHandler.getConversationIdByPhoneNumber(getBaseContext(), number);
						
						if (conversationId > 0) {
							ConversationDataHandler.blockConversation(getBaseContext(), conversationId);
						}
					}
				}
			}
		}

		// The numbers go back into the blocked list (sender_info, BLOCK) that the first sync blocks by
		// and the next backup reads, and are kept as the last backup's list.
		synchronized (LOCK) {
			for (String number : blockedNumbers) {
				ContentValues values = new ContentValues();
				values.put("sender_number", number);
				values.put("import_type", ImportType.BLOCK.getNumber());
				values.put("visible_flag", 0);
				if (getContentResolver().update(SenderInfo.CONTENT_URI, values, "sender_number = ?", new String[] {number}) == 0) {
					getContentResolver().insert(SenderInfo.CONTENT_URI, values);
				}
			}
			writeBlockedNumbersFile(getBaseContext(), blockedNumbers);
		}
		// 최신 버전은 항상 업데이트합니다.
		writeVersion(newState);
	}
	
	/**
	 * DB에서 차단 번호 목록을 읽어들여 반환한다.
	 * 
	 * @param context Context
	 * @return 차단 번호 목록
	 */
	protected ArrayList<String> loadBlockedNumbersFromProvider(Context context) {
		// Collects sender_number from every BlockedList row, dropping empty values; a null cursor
		// gives an empty list, and a missing column throws.
		final ArrayList<String> blocked = new ArrayList<String>();

		Cursor cursor = getContentResolver()
				.query(BlockedList.CONTENT_URI, null, null, null, null);

		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				String blockedKey = cursor.getString(cursor
						.getColumnIndexOrThrow("sender_number"));

				if (!TextUtils.isEmpty(blockedKey)) {
					blocked.add(blockedKey);
				}
			}

			cursor.close();
		}
		
		return blocked;
	}
	
	/**
	 * 차단 번호 목록을 파일에 저장한다. readBlockedNumbersFile 이 읽는다.
	 */
	void writeBlockedNumbersFile(Context context, ArrayList<String> numbers) throws IOException {
		ObjectOutputStream objOutputStream = new ObjectOutputStream(
				context.openFileOutput("blocked_list.dat", Context.MODE_PRIVATE));
		objOutputStream.writeObject(numbers);
		objOutputStream.close();
	}

	/**
	 * 이전 차단 번호 목록을 파일에서 읽어들여 반환한다.
	 * 
	 * @param context Context
	 * @return 차단 번호 목록
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> readBlockedNumbersFile(Context context) {
		// Returns null when the file is missing or cannot be read or deserialized, and an empty
		// list when it holds another type; element types are not checked.
		final String FILENAME = "blocked_list.dat";
		FileInputStream inputStream = null;
		Object result = null;

		try {
			inputStream = context.openFileInput(FILENAME);

			ObjectInputStream objInputStream = new ObjectInputStream(
					inputStream);

			result = objInputStream.readObject();

			if (!(result instanceof ArrayList)) {
				Logger.errorTaggedCaller("", "");
				result = new ArrayList<String>();
			}

			objInputStream.close();

		} catch (FileNotFoundException fnfe) {
			Logger.reportThrowable(fnfe);
		} catch (StreamCorruptedException e) {
			Logger.reportThrowable(e);
		} catch (IOException e) {
			Logger.reportThrowable(e);
		} catch (ClassNotFoundException e) {
			Logger.reportThrowable(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.reportThrowable(e);
				}
			}
		}

		return (ArrayList<String>) result;
	}
}
