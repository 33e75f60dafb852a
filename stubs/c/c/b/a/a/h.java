package c.c.b.a.a;

import android.content.Context;
import android.view.View;

/** Stand-in for the Mobile Ads banner (AdView): a plain View that loads nothing. */
public class h extends View {
    public h(Context context) {
        super(context);
    }

    /** pause */
    public void b() {
    }
}
