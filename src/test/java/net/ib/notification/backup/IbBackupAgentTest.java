package net.ib.notification.backup;

import static org.junit.Assert.assertEquals;

import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ib.notification.constant.IBNConstants.ImportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IbBackupAgentTest {

    /** The backup transport's side: keeps the one entity the agent writes and hands it back on restore. */
    static class Transport {
        String key;
        byte[] data;

        BackupDataOutput output() {
            return new BackupDataOutput(new FileDescriptor()) {
                public int writeEntityHeader(String k, int size) { key = k; data = new byte[size]; return 0; }
                public int writeEntityData(byte[] d, int size) { System.arraycopy(d, 0, data, 0, size); return size; }
            };
        }

        BackupDataInput input() {
            return new BackupDataInput(new FileDescriptor()) {
                boolean read;
                public boolean readNextHeader() { boolean next = !read; read = true; return next; }
                public String getKey() { return key; }
                public int getDataSize() { return data.length; }
                public int readEntityData(byte[] d, int offset, int size) { System.arraycopy(data, 0, d, offset, size); return size; }
            };
        }
    }

    @Test
    public void backupWritesTheBlockedListAndRestoreReadsItBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String number : new String[] {"01011112222", "15881688"}) { // numbers the user blocked
            ContentValues v = new ContentValues();
            v.put("sender_number", number);
            v.put("import_type", ImportType.BLOCK.getNumber());
            context.getContentResolver().insert(Uri.parse("content://net.ib.notification/sender_info"), v);
        }
        File state = new File(context.getFilesDir(), "state");
        Transport transport = new Transport();

        IbBackupAgent agent = new IbBackupAgent();
        ReflectionHelpers.callInstanceMethod(agent, "attachBaseContext", ReflectionHelpers.ClassParameter.from(Context.class, context));
        agent.onBackup(null, transport.output(), ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY));
        assertEquals("blocked_list", transport.key);
        assertEquals(Arrays.asList("01011112222", "15881688"), agent.blockedNumbers);

        IbBackupAgent restored = new IbBackupAgent();
        ReflectionHelpers.callInstanceMethod(restored, "attachBaseContext", ReflectionHelpers.ClassParameter.from(Context.class, context));
        restored.onRestore(transport.input(), 1, ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_WRITE_ONLY));
        assertEquals(Arrays.asList("01011112222", "15881688"), restored.blockedNumbers);
    }

    @Test
    public void backupTwiceThenRestoreOnANewInstallLeavesTheNumbersBlocked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri senders = Uri.parse("content://net.ib.notification/sender_info");
        ContentValues v = new ContentValues();
        v.put("import_type", ImportType.BLOCK.getNumber());
        File first = new File(context.getFilesDir(), "state1");
        File second = new File(context.getFilesDir(), "state2");
        Transport transport = new Transport();
        v.put("sender_number", "01011112222");
        context.getContentResolver().insert(senders, v);
        agent(context).onBackup(null, transport.output(), ParcelFileDescriptor.open(first, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY));
        v.put("sender_number", "15881688");
        context.getContentResolver().insert(senders, v);
        agent(context).onBackup(ParcelFileDescriptor.open(first, ParcelFileDescriptor.MODE_READ_ONLY), transport.output(),
                ParcelFileDescriptor.open(second, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY));

        // a new install: the app's blocked list and files are gone
        context.getContentResolver().delete(senders, null, null);
        context.deleteFile("blocked_list.dat");
        agent(context).onRestore(transport.input(), 1, ParcelFileDescriptor.open(first, ParcelFileDescriptor.MODE_WRITE_ONLY));

        List<String> blocked = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(Uri.parse("content://net.ib.notification/blocked_list"), null, null, null, "sender_number");
        while (c.moveToNext()) blocked.add(c.getString(c.getColumnIndexOrThrow("sender_number")));
        c.close();
        assertEquals(Arrays.asList("01011112222", "15881688"), blocked);
    }

    private static IbBackupAgent agent(Context context) {
        IbBackupAgent agent = new IbBackupAgent();
        ReflectionHelpers.callInstanceMethod(agent, "attachBaseContext", ReflectionHelpers.ClassParameter.from(Context.class, context));
        return agent;
    }
}
