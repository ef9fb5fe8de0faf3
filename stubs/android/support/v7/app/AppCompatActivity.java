// Stand-in for appcompat-v7's AppCompatActivity: a FragmentActivity (the framework draws its theme and bars).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
