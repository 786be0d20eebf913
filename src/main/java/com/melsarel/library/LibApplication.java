package com.melsarel.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base of the library: keeps the list of live activities so that callers can find
 * the last one, drop one from the list or finish them all.
 */
public class LibApplication extends Application {

	private static LibApplication instance;

	private final List<Activity> activityAlive = new ArrayList<Activity>();

	public static LibApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				addActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				removeActivity(activity);
			}
		});
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activityAlive.contains(activity)) {
			activityAlive.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		if (activity != null) {
			activityAlive.remove(activity);
		}
	}

	/** The most recently created activity still alive, or null. */
	public synchronized Activity getLastActivity() {
		return activityAlive.isEmpty() ? null : activityAlive.get(activityAlive.size() - 1);
	}

	/** A copy of the live activities, oldest first. */
	public synchronized List<Activity> getActivityAlive() {
		return new ArrayList<Activity>(activityAlive);
	}

	/** Finishes every live activity. */
	public void exit() {
		List<Activity> list = getActivityAlive();
		for (Activity activity : list) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		synchronized (this) {
			activityAlive.clear();
		}
	}
}
