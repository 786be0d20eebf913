/*
 * Runs the user base-info fetch for a screen and drives a shared loading dialog around it.
 * catchBaseInfo shows the dialog in the prepare step and calls UserInfoFactory in the background.
 * It then handles the result map: on success it saves the nickname and head image into
 * preferences, and on failure it reports errors and shows the server message. Whatever the
 * outcome, it calls the callback's onEnd and then hides the dialog. mLoadingDialog carries the
 * dialog between showLoadingDialog and hideLoadingDialog, so a hide applies to the dialog most
 * recently shown by this instance.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.factory.UserInfoFactory;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.view.dialog.MDialogUtil;
import com.melsarel.library.view.dialog.MaterialDialog;

import java.util.Map;

public class NoLauncherMainControl
{
    /**
     * The current dialog is passed back into showLoading on every call, and its return value is
     * kept, so repeated calls reuse or replace a single dialog instead of stacking new ones.
     */
    private MaterialDialog mLoadingDialog;
    /**
     * Description<br>
     * (等待动画)
     * @param context
     * @param text
     * @return void
     */
    public void showLoadingDialog(Context context, String text)
    {
        // The dialog is tinted with the child theme color resolved from this context's resources.
        mLoadingDialog = MDialogUtil.showLoading(context, mLoadingDialog, text, context.getResources().getColor(R.color.global_theme_color_child));
    }

    /**
     * Description<br>
     * (关闭等待动画)
     * @return void
     */
    public void hideLoadingDialog()
    {
        // Hides whatever showLoadingDialog last stored. It must follow a show on the same instance
        // to have any effect.
        MDialogUtil.hideLoading(mLoadingDialog);
    }

    /**
     * Description<br>
     * (异步任务回调)
     */
    public static abstract class NoLauncherCallback
    {
        /**
         * Description<br>
         * (开始执行异步任务)
         * @return void
         */
        public void onStart()
        {
        }

        /**
         * Description<br>
         * (结束异步任务)
         * @return void
         */
        public void onEnd(boolean isSuccess)
        {
        }
        
        /**
         * Description<br>
         * (异步任务返回错误)
         * @param errorCode
         * @return void
         */
        public void onError(int errorCode)
        {
        }
    }

    /**
     * Description<br>
     * (捕获用户基础信息)
     * @param context
     * @param callback
     * @return AsyncTask<Void,Integer,Map<String,Object>>
     */
    public AsyncTask<Void, Integer, Map<String, Object>> catchBaseInfo(final Context context, final NoLauncherCallback callback)
    {
        // Without a callback no task is started: the user sees a short toast and the method
        // returns null, so callers must handle a null task.
        AsyncTask task = null;
        if (callback == null)
        {
            ToastUtil.ToastLengthShort(context, "Callback not exist");
        }
        else
        {
            task = AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>()
            {
                @Override
                public Void call()
                {
                    // The dialog is shown in the prepare step, before the background call starts.
                    showLoadingDialog(context, context.getString(R.string.tips_catch_loading));
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>()
            {
                @Override
                public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener)
                {
                    // The background step only fetches data. Preferences, toasts and callbacks are
                    // all handled in the post handler.
                    return new UserInfoFactory().catchBaseInfo(context, 0);
                }
            }, new AsyncTaskEmulate.PostCall<Map<String, Object>>()
            {
                @Override
                public void handle(Map<String, Object> result)
                {
                    boolean isSuccess = false;
                    // A null or empty result skips both the error callback and the toast, and ends
                    // up as onEnd(false).
                    if (result != null && result.size() > 0)
                    {
                        // ret is parsed from its string form, so either an Integer or a numeric
                        // String is accepted. A value of 0 counts as success even when nickname
                        // and image are both missing.
                        if (Integer.parseInt(result.get("ret").toString()) == 0)
                        {
                            if (result.containsKey("nick_name"))
                            {
                                LibConstantSharedPreference.setNickName(context, result.get("nick_name").toString());
                            }
                            if (result.containsKey("image"))
                            {
                                ChildConstantSharedPreference.setHeadImage(context, result.get("image").toString());
                            }
                            isSuccess = true;
                        }
                        else
                        {
                            // equals(2) matches only a boxed Integer 2. For that case onError is
                            // skipped, but the message toast below still appears.
                            if (!result.get("ret").equals(2))
                            {
                                callback.onError(Integer.parseInt(result.get("ret").toString()));
                            }

                            ToastUtil.ToastLengthShort(context, result.get("msg").toString());
                        }
                    }
                    // onEnd runs on every path through the handler, and always before the dialog
                    // is hidden.
                    callback.onEnd(isSuccess);
                    hideLoadingDialog();
                }
            }, null);
        }
        return task;
    }
    
}
