// Stand-in for the IronSource mediation SDK's RewardedVideoListener (obfuscated c.d.d.d2.q; not the
// real SDK).
package c.d.d.d2;

public interface q {

    /** The user earned the reward of this placement. */
    void a(c.d.d.c2.l placement);

    /** The video could not be shown. */
    void c(c.d.d.b2.c_2 error);

    void onRewardedVideoAdClosed();

    /** The video was clicked. */
    void b(c.d.d.c2.l placement);

    /** The availability of a video changed. */
    void a(boolean available);

    void onRewardedVideoAdOpened();
}
