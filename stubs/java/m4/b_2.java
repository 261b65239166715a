// Stand-in for the analytics library's obfuscated start-up class (outside code; name kept as
// InnerAnalyzeProvider calls it): counts the app's starts.
package m4;

import android.content.Context;
import android.content.SharedPreferences;

public class b_2 {
    public static void c(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("inner_analyze", Context.MODE_PRIVATE);
        prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }
}
