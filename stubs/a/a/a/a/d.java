// Stand-in for the outside compat toast class that the API 25 path calls: a plain toast.
package a.a.a.a;

import android.content.Context;
import android.widget.Toast;

public class d {

    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
