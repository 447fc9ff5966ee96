// Stand-in for the Play Billing library's BillingClientImpl (not the real library). BillingManager inlines
// startConnection and launchBillingFlow and reads and writes these fields itself. The service it binds answers
// "billing unavailable" unless a test has installed com.android.billingclient.api.FakeStore; with the store installed
// the queries, buys, consumes and acknowledges are answered from it. Callbacks are posted to the main looper.
package c.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.billingclient.api.FakeStore;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

public class d extends c_2 {

    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public int a;

    // library version
    public String b = "2.1.0";

    public c0 d_3;

    public Context e;

    public a_2 g;

    // h: subscriptions, i: subscriptions update, j: extra params for the buy intent, l: IAB v9 (acknowledge),
    // o: IAB v8, p: pending purchases enabled
    public boolean h, i, j, l, o, p;

    // account name
    public String r;

    public ResultReceiver s;

    final k listener;

    final Handler handler = new Handler(Looper.getMainLooper());

    ExecutorService executor;

    public d(boolean enablePendingPurchases, Context context, k listener) {
        this.e = context.getApplicationContext();
        this.listener = listener;
        this.p = enablePendingPurchases;
        this.d_3 = new c0(e, listener);
        this.s = new ResultReceiver(handler) {

            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                d.this.listener.a(y.a(resultCode, c.b.b.c.e.e.b_2.b(resultData, "BillingClient")), c.b.b.c.e.e.b_2.c(resultData));
            }
        };
    }

    @Override
    public boolean a() {
        return a == 2;
    }

    @Override
    public boolean isReady() {
        return a();
    }

    @Override
    public j.a_2 a(String skuType) {
        if (!a()) {
            return new j.a_2(y.m, null);
        }
        return new j.a_2(y.l, c.b.b.c.e.e.b_2.c(FakeStore.purchases(skuType)));
    }

    @Override
    public void endConnection() {
        if (d_3.b.b) {
            d_3.a.unregisterReceiver(d_3.b);
            d_3.b.b = false;
        }
        if (g != null) {
            e.unbindService(g);
            g = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        a = 3;
    }

    public g a(g result) {
        listener.a(result, null);
        return result;
    }

    // executeAsync: runs the callable off the main thread; onTimeout runs on the main looper if it takes too long.
    public <T> Future<T> a(Callable<T> callable, long timeoutMs, final Runnable onTimeout) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "PlayBillingLibrary");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        final Future<T> future;
        try {
            future = executor.submit(callable);
        } catch (RejectedExecutionException ex) {
            c.b.b.c.e.e.b_2.b("BillingClient", "Async task throws exception " + ex);
            return null;
        }
        if (onTimeout != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        c.b.b.c.e.e.b_2.b("BillingClient", "Async task is taking too long, cancel it!");
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMs * 0.95));
        }
        return future;
    }

    // The result when a request could not be scheduled.
    public g b() {
        return a == 0 || a == 3 ? y.m : y.a(6, "Internal error.");
    }

    public class a_2 implements ServiceConnection {

        final e listener;

        public a_2(e listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            c.b.b.c.e.e.b_2.a("BillingClient", "Billing service connected.");
            final g result;
            // The service binder is never used and every feature flag is set at once; the library
            // asks the service which API versions it supports.
            if (FakeStore.isInstalled()) {
                a = 2;
                h = true;
                i = true;
                j = true;
                l = true;
                o = true;
                result = y.l;
            } else {
                a = 0;
                result = y.c_4;
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    listener.a(result);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            c.b.b.c.e.e.b_2.b("BillingClient", "Billing service disconnected.");
            a = 0;
        }
    }
}
