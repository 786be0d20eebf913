package com.pelmetia.txtw.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar (0-100) showing a percentage. startRunProgress runs it down to 0 step by step,
 * calls RunProgressListener.lastMinusProgress (where the caller does its work and resets the target
 * with resetProgressBeforeRunProgress), then runs it up to the new target and calls lastAddProgress.
 */
public class RunningProgressbar extends ProgressBar {

	public interface ProgressChangeListener {
		void progressChange(int progress);
	}

	public interface RunProgressListener {
		void lastAddProgress();

		void lastMinusProgress();
	}

	private static final int STEP_DELAY = 15;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private double percent;
	private boolean running;
	private boolean adding;
	private ProgressChangeListener progressChangeListener;
	private RunProgressListener runProgressListener;

	public RunningProgressbar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	public RunningProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	public void setProgressChangeListener(ProgressChangeListener listener) {
		this.progressChangeListener = listener;
	}

	public void setRunProgressListener(RunProgressListener listener) {
		this.runProgressListener = listener;
	}

	/** Shows percent (0..1); ignored while the bar runs. */
	public void setPercent(double percent) {
		if (running) {
			return;
		}
		this.percent = clamp(percent);
		showProgress(toProgress(this.percent));
	}

	public double getPercent() {
		return percent;
	}

	public boolean isRunningProgress() {
		return running;
	}

	/** The target the bar runs up to after lastMinusProgress. */
	public void resetProgressBeforeRunProgress(double percent) {
		this.percent = clamp(percent);
	}

	public void startRunProgress() {
		if (running) {
			return;
		}
		running = true;
		adding = false;
		mHandler.post(step);
	}

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			int progress = getProgress();
			if (!adding) {
				if (progress > 0) {
					showProgress(progress - 1);
					mHandler.postDelayed(this, STEP_DELAY);
					return;
				}
				adding = true;
				if (runProgressListener != null) {
					runProgressListener.lastMinusProgress();
				}
				mHandler.postDelayed(this, STEP_DELAY);
				return;
			}
			int target = toProgress(percent);
			if (progress < target) {
				showProgress(progress + 1);
				mHandler.postDelayed(this, STEP_DELAY);
				return;
			}
			running = false;
			if (runProgressListener != null) {
				runProgressListener.lastAddProgress();
			}
		}
	};

	private void showProgress(int progress) {
		setProgress(progress);
		if (progressChangeListener != null) {
			progressChangeListener.progressChange(progress);
		}
	}

	private static double clamp(double p) {
		if (Double.isNaN(p) || p < 0) {
			return 0;
		}
		return p > 1 ? 1 : p;
	}

	private static int toProgress(double p) {
		return (int) Math.round(p * 100);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(step);
		running = false;
		super.onDetachedFromWindow();
	}
}
