package c.b.a.p;

/** Stand-in for the gdx-pay PurchaseObserver. */
public interface k {
    /** handleInstall */
    void a();

    /** handlePurchase */
    void b(m transaction);

    /** handlePurchaseCanceled */
    void c();

    /** handleRestore */
    void d(m[] transactions);
}
