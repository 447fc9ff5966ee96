package c.b.b.c.e.a;

/**
 * Groups seven ad-related objects into one holder. All fields are final and are set once in the
 * constructor. They keep the references as passed, so later changes to those objects show through.
 */
public final class u10 {
  public final vd1 a;
  public final id1 b;
  public final d60 c;
  public final u60 d;
  public final lb1 e;
  public final d50 f;
  public final y70 g;

  public u10(
          vd1 adRequest,
          id1 adSlot,
          d60 adConfig,
          u60 adSettings,
          lb1 adTracker,
          d50 adListener,
          y70 adMetrics) {
    this.a = adRequest;
    this.b = adSlot;
    this.c = adConfig;
    this.d = adSettings;
    this.e = adTracker;
    this.f = adListener;
    this.g = adMetrics;
  }

}
