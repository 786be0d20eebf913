package com.melsarel.base.utils.thread.async;

import android.os.AsyncTask;

/**
 * AsyncTask的封装：PrepareCall在调用线程执行，BackgroundCall在线程池执行，
 * 进度(ProgressCall)与结果(PostCall)回到主线程处理。各回调都可为null
 */
public class AsyncTaskEmulate {

	/** 后台执行前调用 */
	public interface PrepareCall<T> {
		T call();
	}

	/** 后台执行 */
	public interface BackgroundCall<T> {
		T call(IProgressListener listener);
	}

	/** 主线程处理后台结果 */
	public interface PostCall<T> {
		void handle(T result);
	}

	/** 主线程处理后台发布的进度 */
	public interface ProgressCall<T> {
		void handle(T progress);
	}

	/** 后台发布进度 */
	public interface IProgressListener {
		void onProgress(Object progress);
	}

	public static <Progress, Result> AsyncTask<Void, Progress, Result> startAsyncTask(
			PrepareCall<Void> prepareCall, BackgroundCall<Result> backgroundCall,
			PostCall<Result> postCall, ProgressCall<Progress> progressCall) {
		EmulateTask<Progress, Result> task = new EmulateTask<Progress, Result>(prepareCall, backgroundCall, postCall, progressCall);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return task;
	}

	private static class EmulateTask<Progress, Result> extends AsyncTask<Void, Progress, Result> implements IProgressListener {

		private final PrepareCall<Void> prepareCall;
		private final BackgroundCall<Result> backgroundCall;
		private final PostCall<Result> postCall;
		private final ProgressCall<Progress> progressCall;

		EmulateTask(PrepareCall<Void> prepareCall, BackgroundCall<Result> backgroundCall,
				PostCall<Result> postCall, ProgressCall<Progress> progressCall) {
			this.prepareCall = prepareCall;
			this.backgroundCall = backgroundCall;
			this.postCall = postCall;
			this.progressCall = progressCall;
		}

		@Override
		protected void onPreExecute() {
			if (prepareCall != null) {
				prepareCall.call();
			}
		}

		@Override
		protected Result doInBackground(Void... params) {
			return backgroundCall == null ? null : backgroundCall.call(this);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onProgress(Object progress) {
			publishProgress((Progress) progress);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			if (progressCall != null && values != null && values.length > 0) {
				progressCall.handle(values[0]);
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			if (postCall != null) {
				postCall.handle(result);
			}
		}
	}
}
