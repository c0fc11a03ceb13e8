/*
 * Base activity that publishes its lifecycle as an RxJava event stream, so subclasses can bind
 * subscriptions that end on their own at a matching event. Each lifecycle callback pushes its
 * ActivityEvent into one BehaviorSubject, and lifecycle, bindUntilEvent and bindToLifecycle all
 * read from that subject. The activity also registers itself with ActivityManagerUtils on create
 * and hands itself back on destroy. It keeps one lazily built progress dialog for subclasses.
 */
package com.alviria.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;
import com.alviria.helper.ActivityManagerUtils;
import com.alviria.helper.log.LogUtil;
import com.alviria.view.widget.dialog.ProgressDialog;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class BaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {

    private static final String TAG = "BaseActivity";

    private static final int             REQUEST_CODE_PERMISSION = 0x7e0;
    private       ProgressDialog         mLoading;
    /**
     * A BehaviorSubject keeps the latest event, so a stream bound late (for example after
     * onResume) still sees the current state and ends at the right later event.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject    = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE, START and RESUME are emitted after the super call, while PAUSE, STOP and DESTROY
        // are emitted before it. Bound streams therefore start only once the framework step is
        // done, and stop before teardown begins.
        lifecycleSubject.onNext(ActivityEvent.CREATE);

        // Clears the window background so that only the content layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        ActivityManagerUtils.getInstance().addActivity(this);
        LogUtil.info(TAG, getClass().getSimpleName() + " onCreate " + savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        LogUtil.info(TAG, getClass().getSimpleName() + " onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @CallSuper
    @Override
    protected void onPause() {
        // PAUSE ends the streams bound in onResume.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }


    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.info(TAG, getClass().getSimpleName() + " onRestart");
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The stream completes when the given event is emitted, whatever event was current when it
        // was bound.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The stream ends at the event opposite the latest one: bound after CREATE it ends at
        // DESTROY, after START at STOP, and after RESUME at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * Does nothing while the activity is finishing; the dialog is created only once and the field
     * is reused on later calls.
     */
    protected void showLoadingDialog() {
        if (isFinishing()) return;
        if (mLoading == null) {
            mLoading = new ProgressDialog(this, "", true, true);
        }

    }

    protected void hideLoadingDialog() {
        if (isFinishing()) return;
        // Dismisses the dialog only if it is showing, then drops the reference so the next
        // showLoadingDialog call builds a fresh one.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);

        ActivityManagerUtils.getInstance().finishActivity(this);

        LogUtil.info(TAG, getClass().getSimpleName() + " onDestroy");
        super.onDestroy();
    }


    /**
     * Returns the activity itself, for subclasses that need a Context.
     */
    protected Context getContext() {
        return this;
    }

}
