/*
 * Privacy policy screen: a header image sized to the screen width, a link that opens the policy
 * document in a browser, and an accept button that closes the screen.
 */
package cat.qcervol.naturals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cat.lib.utils.StringUtils;

public class PoliciesActivity extends Activity {

	private Activity activity = null;
	private String POLICIES_URL = "https://app.example/publicitat2/privatePolicyNoAds.xml";

	private Button btnAccept = null;
	private TextView policiesLink = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_policies);

		activity = this;

		// ajustam la medida de les imatges segons l'amplada de pantalla del
		// dispositiu
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		ImageView imageHead = findViewById(R.id.imageHead);
		imageHead.getLayoutParams().width = screenWidth;
		// Keeps the image at a 320:200 ratio, so a 720-pixel-wide screen gives a height of
		// 720*200/320 = 450.
		imageHead.getLayoutParams().height = screenWidth * 200 / 320;

		btnAccept = findViewById(R.id.btnAccept);
		btnAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Accepting only closes the screen, with no result set for the caller.
				activity.finish();
			}
		});

		policiesLink = findViewById(R.id.policiesLink);
		policiesLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openUrl(POLICIES_URL);
			}
		});
	}

	/*
	 * Obri un document extern segons la seva URL.
	 */
	private void openUrl(String urlToOpen) {
		String url, start;
		
		// A null URL opens nothing.
		if (urlToOpen != null) {
			// aseguram disposar l'URL ben formatada.
			start = StringUtils.copy(urlToOpen, 0, 4);
			if (!start.equalsIgnoreCase("http"))
				url = "http://" + urlToOpen;
			else
				url = urlToOpen;

			// OBRIM EL LINK AL BROWSER
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(url)));
		}
	}

}
