/*
 * A single activity whose only content is a TextView reading "Example host app"; it makes no SDK
 * calls itself.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The example host's one plain screen; the SDK puts its floating button on it.
 */
public class ExampleHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Example host app");
        setContentView(text);
    }
}
