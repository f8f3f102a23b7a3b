package base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's base activity: every screen extends it. */
public class BaseActivity extends AppCompatActivity {
}
