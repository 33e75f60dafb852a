package c.b.a.p;

/** Stand-in for the gdx-pay Transaction: the identifier of an owned item. */
public class m {
    public final String a;

    public m(String identifier) {
        this.a = identifier;
    }
}
