/*
 * Settings screen: one button opens the system text-to-speech settings, the other closes the
 * screen and returns a result code to the caller through setResult. The code is RETURN_INIT_TTS if
 * the speech settings were opened, else RETURN_NONE.
 */
package cat.qcervol.naturals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ConfigActivity extends Activity {
	private Activity activity = null;
	/**
	 * Result code sent back on accept; it stays RETURN_NONE unless the speech settings button was
	 * pressed.
	 */
	private int returnValue = MainActivity.RETURN_NONE;
	
	private Button btnAccept = null;
	private Button btnTts = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_config);
        
        activity = this;
        
        btnAccept = findViewById(R.id.btnAccept);
        btnTts = findViewById(R.id.btnTts);

        btnAccept.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent returnIntent = new Intent();
  				// The Intent carries no extras; only the result code tells the caller anything.
  				activity.setResult(returnValue, returnIntent);
        		activity.finish();
        	}
        });
        btnTts.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		openTtsEngineConfig();
        	}
        });
    }

	private void openTtsEngineConfig()
	{
		Intent installIntent = new Intent();
		// The settings screen is launched by action string and in a new task.
		installIntent.setAction("com.android.settings.TTS_SETTINGS");
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity(installIntent);
		
		returnValue = MainActivity.RETURN_INIT_TTS;
	}
}
