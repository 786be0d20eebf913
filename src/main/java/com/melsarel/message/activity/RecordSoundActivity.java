/*
 * Records microphone audio into an AMR-NB file in a 3GPP container under
 * MessageSystemInfo.SDPathMsg and hands the file path back to the calling activity. The record
 * button creates and starts a MediaRecorder and a Chronometer. Stop finalises the file, puts its
 * absolute path under the extra "path" and finishes with result code 5. Re-record discards the
 * recorder and the file reference, and back finishes without setting a result. The clicks share
 * mRecorder, soundFile and isRecording, and onDestroy releases any recorder still held.
 */
package com.melsarel.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.message.R;
import com.melsarel.message.util.MessageCommonUtils;
import com.melsarel.message.util.MessageSystemInfo;

import java.io.File;

public class RecordSoundActivity extends Activity implements View.OnClickListener {

	/**
	 * Millisecond timestamp used as the file's base name, e.g. 12345 gives SDPathMsg +
	 * "12345.amr".
	 */
	private long recordSundPath;

	private ImageButton record, stop;
	private Chronometer cmTime;
	private ImageButton reRecord;
	private LinearLayout btnBack;

	/**
	 * Passed to setResult on a successful stop; WriteMessageActivity requires this exact value
	 * before it reads the path.
	 */
	public static final int resultCode = 5;

	private MediaRecorder mRecorder;

	/**
	 * Keeps repeated taps on record from building a second recorder while one is running.
	 */
	private boolean isRecording = false;

	private File soundFile;
	public static final String path = "path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_sound);
		setView();
		setValue();
		setListener();
	}

	protected void setView() {

		record = (ImageButton) findViewById(R.id.record);
		cmTime = (Chronometer) findViewById(R.id.cm_time);
		stop = (ImageButton) findViewById(R.id.stop);
		btnBack = (LinearLayout) findViewById(R.id.btn_back);
		reRecord = (ImageButton) findViewById(R.id.re_record);
	}

	protected void setValue() {

	}

	protected void setListener() {
		record.setOnClickListener(this);
		stop.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		reRecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == record) {

			if (!FileUtil.isSdcardMounted()) {
				ToastUtil.ToastLengthShort(this, "SD卡不存在，请插入SD卡！");
			} else {
				// The output file is created directly inside this directory, so the directory must
				// exist before prepare().
				File containDir = new File(MessageSystemInfo.SDPathMsg);
				MessageCommonUtils.createDirectory(containDir);
				try {
					if (isRecording == false) {
						isRecording = true;
						recordSundPath = System.currentTimeMillis();
						soundFile = new File(MessageSystemInfo.SDPathMsg
								+ recordSundPath + ".amr");
						// MediaRecorder needs this order: audio source, output format, encoder,
						// output file, prepare, then start; any other order throws and ends in the
						// catch below.
						mRecorder = new MediaRecorder();
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mRecorder
								.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						mRecorder
								.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						mRecorder.setOutputFile(soundFile.getAbsolutePath());
						mRecorder.prepare();
						mRecorder.start();

						// Sets the timer to zero at the moment recording begins.
						cmTime.setBase(SystemClock.elapsedRealtime());
						cmTime.start();
					}
				} catch (Exception e) {
					// Clears the flag and releases the recorder so the next tap on record can
					// start over.
					e.printStackTrace();
					isRecording = false;
					if (mRecorder != null) {
						mRecorder.release();
						mRecorder = null;
					}

				}
			}
		} else if (v == stop) {

			// soundFile is null before the first recording and after re-record, so stop does
			// nothing then.
			if (soundFile == null || (soundFile.exists() == false)) {

			} else {
				try {
					isRecording = true;
					// stop() throws if no valid audio was captured, for example when stop follows
					// start almost at once; that case goes to the catch below.
					mRecorder.stop();
					mRecorder.release();
					cmTime.stop();
					mRecorder = null;
					Intent backIntent = new Intent(this,
							WriteMessageActivity.class);
					backIntent.putExtra(path, soundFile.getAbsolutePath());
					setResult(resultCode, backIntent);
					this.finish();
				} catch (Exception e) {
					// The activity stays open on failure so the user can record again.
					e.printStackTrace();
					cmTime.stop();
					if (mRecorder != null) {
						mRecorder.release();
						mRecorder = null;
					}
					ToastUtil.ToastLengthShort(this, "录音失败，请重新录音！");
				}
			}
		} else if (v == reRecord) {
			// Sets the timer back to zero and stops it; with soundFile cleared, stop is ignored
			// until the next recording.
			cmTime.setBase(SystemClock.elapsedRealtime());
			cmTime.stop();
			isRecording = false;

			soundFile = null;

			if (mRecorder != null) {
				// reset() returns the recorder to its idle state before its resources are
				// released.
				mRecorder.reset();
				mRecorder.release();

				mRecorder = null;
			}
		} else if (v == btnBack) {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the microphone if the activity is destroyed while still recording.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		super.onDestroy();
	}
}
