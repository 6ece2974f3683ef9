/*
 * Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2), which no registry serves:
 * permission requests as RxJava 2 Observables. On subscription it asks the Activity for the
 * permissions not yet granted (through a small headless fragment when the Activity is a
 * FragmentActivity, so the answer comes back; a plain Activity is only asked) and then emits one
 * Permission per name, in the order given, with the state ContextCompat.checkSelfPermission
 * reports, and completes.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Predicate;

public class RxPermissions {
    static final String FRAGMENT_TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final Activity m_Activity;

    public RxPermissions(Activity activity) {
        m_Activity = activity;
    }

    /** One Permission per name, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (!isGranted(p) && !missing.contains(p)) {
                        missing.add(p);
                    }
                }
                if (missing.isEmpty()) {
                    emitStates(emitter, permissions);
                    return;
                }
                String[] ask = missing.toArray(new String[0]);
                if (m_Activity instanceof FragmentActivity) {
                    RequestFragment fragment = requestFragment((FragmentActivity) m_Activity);
                    fragment.ask(ask, new Runnable() {
                        @Override
                        public void run() {
                            emitStates(emitter, permissions);
                        }
                    });
                } else {
                    // a plain Activity keeps the answer to itself: report the state as it is now
                    ActivityCompat.requestPermissions(m_Activity, ask, REQUEST_CODE);
                    emitStates(emitter, permissions);
                }
            }
        });
    }

    /** A single true when every permission is granted, else a single false. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(m_Activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void emitStates(ObservableEmitter<Permission> emitter, String[] permissions) {
        if (emitter.isDisposed()) {
            return;
        }
        for (String p : permissions) {
            emitter.onNext(new Permission(p, isGranted(p)));
        }
        emitter.onComplete();
    }

    private static RequestFragment requestFragment(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment found = fm.findFragmentByTag(FRAGMENT_TAG);
        if (found instanceof RequestFragment) {
            return (RequestFragment) found;
        }
        RequestFragment fragment = new RequestFragment();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /** Headless fragment that asks for permissions and hears the answer. */
    public static class RequestFragment extends Fragment {
        private final List<Runnable> m_Waiting = new ArrayList<>();

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void ask(String[] permissions, Runnable onAnswer) {
            m_Waiting.add(onAnswer);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<Runnable> waiting = new ArrayList<>(m_Waiting);
            m_Waiting.clear();
            for (Runnable r : waiting) {
                r.run();
            }
        }
    }
}
