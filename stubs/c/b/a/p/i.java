package c.b.a.p;

/** Stand-in for the gdx-pay PurchaseManager. */
public interface i {
    /** install(observer): the store answers through the observer */
    void a(k observer);

    /** purchase(identifier) */
    void b(String identifier);

    /** purchaseRestore */
    void d();
}
