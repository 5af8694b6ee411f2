/*
 * Uploads every file in the log directory to a report endpoint tagged with boardId, then signals
 * completion through a Handler to ReportHandler. send() checks the directory on the caller's
 * thread and starts an UploadTask thread that runs uploadFiles. The completion message comes back
 * on the Handler's thread. Files the server acknowledges with Success "true" are deleted, and the
 * rest stay for a later send.
 */
package net.ib.notification.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import net.ib.notification.constant.IBNConstants;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/* 파일을 전송하는 클래스*/

public class ReportSender {
	/**
	 * Created when the object is constructed, so it binds to the constructing thread's Looper.
	 * Constructing on a thread without a Looper throws.
	 */
	private Handler handler = new Handler(new ReportHandler(this));
	String boardId;
	ResultCallback callback;
	Context mContext;
	
	public ReportSender(Context context, String boardId, ResultCallback callback) {
		this.mContext = context;
		this.boardId = boardId;
		this.callback = callback;
	}

	public void send() {
		String path = IBNConstants.logDirectory;
		File dir = new File(path);
		// listFiles returns null when the path is not a readable directory. That case is treated
		// like an empty directory.
		File targets[] = dir.listFiles();
		
		if (targets == null || targets.length == 0) { //파일이 없는경우 결과값을 바로 딜리버해준다.
			onSuccess();
			return;
		}

		Thread uploadTask = new Thread(new UploadTask(this, targets));
		uploadTask.start();
	}
	
	/**
	 * Runs on the worker thread. Each file is read fully into memory, posted as text/plain, and
	 * its JSON reply checked. A failure at any step skips that file. The completion message is
	 * sent even when every upload failed, so the callback always receives true.
	 */
	final void uploadFiles(File[] targets) {
		for(File file:targets) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://logreport.example/API/resLogReport.php?BoardID=" + boardId);

			FileInputStream in = null;
			try {
				in = new FileInputStream(file);

			} catch(FileNotFoundException e) {
				e.printStackTrace();
				// A file that cannot be opened is skipped, and the loop moves on to the next one.
				continue;
			}

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			int temp = 0;

			try {
				while((temp = in.read()) != -1) {
					bao.write(temp);
				}
				in.close();
			} catch (IOException e) {
				Logger.logThrowable(e);
				try {
					in.close();
				} catch (IOException ignored) {
				}
				continue;
			}

			byte[] b = bao.toByteArray();
			ByteArrayEntity reqEntity = new ByteArrayEntity(b);
			reqEntity.setContentType("text/plain");
			httppost.setEntity(reqEntity);

			HttpResponse response;
			try {
				response = httpclient.execute(httppost);
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

				String line = null;
				StringBuilder builder = new StringBuilder();
				try {
					while((line = reader.readLine()) != null) {
						builder.append(line + '\n');
					}
				} catch (IOException e) {
					Logger.logThrowable(e);
				} finally {
					try {
						reader.close();
					} catch (IOException e) {
						Logger.logThrowable(e);
					}
				}

				String jsonString = builder.toString();
				String result = null;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// getString throws when "Success" is missing, and that case is caught and
					// handled like invalid JSON.
					result = jsonObject.getString("Success");
				} catch (JSONException e) {
					Logger.logThrowable(e);
					// This continue passes through the finally block, so the connection manager is
					// still shut down.
					continue;
				}

				if(result.equals("true")) {
					file.delete();
				}
			} catch (ClientProtocolException e) {
				Logger.logThrowable(e);
			} catch (IOException e) {
				Logger.logThrowable(e);
			} finally {
				// Each file uses its own client, and it is shut down here on every path.
				httpclient.getConnectionManager().shutdown();
			}
		}

		onSuccess();
	}
	
	/**
	 * Sent to the Handler's thread, where ReportHandler deletes the board's messages and calls
	 * back with true.
	 */
	private void onSuccess() {
		Message message = new Message();
		message.what = ReportHandler.MSG_DELIVER_VALUE;
		handler.sendMessage(message);
	}
}
