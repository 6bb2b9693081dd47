package ev.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the player module: a plain screen that shows what it was asked to play. */
public class MyPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String name = intent.getStringExtra("dramaName");
        TextView view = new TextView(this);
        view.setText(intent.getStringExtra("title") + (name == null ? "" : ": " + name));
        setContentView(view);
    }
}
