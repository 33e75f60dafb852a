package c.b.a.p.l.a;

import c.b.a.p.i;
import c.b.a.p.k;
import c.b.a.p.m;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the gdx-pay Google Play billing PurchaseManager. It answers unpaid: a purchase is
 * cancelled and a restore returns nothing, unless a test has put the item in {@link #owned}.
 */
public class d_2 implements i {
    /** Items owned in this store; only a test adds to it. */
    public static final Set<String> owned = new LinkedHashSet<>();

    public k observer;

    @Override
    public void a(k observer) {
        this.observer = observer;
        // Reports install done at once, before any store connection, unlike the billing manager.
        observer.a();
    }

    @Override
    public void b(String identifier) {
        if (owned.contains(identifier)) observer.b(new m(identifier));
        else observer.c();
    }

    @Override
    public void d() {
        m[] transactions = new m[owned.size()];
        int n = 0;
        for (String identifier : owned) transactions[n++] = new m(identifier);
        observer.d(transactions);
    }
}
