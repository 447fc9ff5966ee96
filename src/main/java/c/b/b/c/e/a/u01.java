package c.b.b.c.e.a;

import com.google.android.gms.internal.ads.zzuw;

public final class u01 implements Runnable {
    public final s01 a;

    public u01(s01 owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        // Reports error code 6 with no message or error details.
        a.d_3.c.b(c.b.b.c.b.j.d.a(6, (String) null, (zzuw) null));
    }

}
