/*
 * Shows an update prompt and reports the user's choice to the launching activity as a result code.
 * The boolean extra "updateRequiered" decides the flow: when true, the cancel button is hidden and
 * accepting returns RETURN_NEW_PACKAGE; otherwise accepting returns RETURN_UPDATE and cancelling
 * returns RETURN_NONE. Each button sets its result before calling finish.
 */
package cat.qcervol.naturals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class UpdateActivity extends Activity {

    private Activity activity=null;
    private Button btnUpdate=null, btnCancel=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // sense barra de títol
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_new_version);

        activity=this;

        // redimensiona imatge de capçalera
        int amplada=getWindowManager().getDefaultDisplay().getWidth();

        ImageView imageHead=findViewById(R.id.imageHead);
        imageHead.getLayoutParams().width=amplada;
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 1080*200/320
        // = 675.
        imageHead.getLayoutParams().height=amplada*200/320; // proporció de la imatge 200 x 320

        // carrega paràmetres:
        Bundle extras=getIntent().getExtras();
        // The caller must supply extras, since getExtras returns null when the intent has none.
        final boolean updateRequiered=extras.getBoolean("updateRequiered"); // l'actualització és obligatòria

        // botó UpDATE
        btnUpdate=findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent=new Intent();
                if(updateRequiered)
                    setResult(MainActivity.RETURN_NEW_PACKAGE, intent); // actualització obligatòria
                else
                    setResult(MainActivity.RETURN_UPDATE, intent); // actualització
                activity.finish();
            }
        });

        // botó CANCEL
        btnCancel=findViewById(R.id.btnCancel);
        // With a required update, no cancel listener is attached, so the buttons only offer the
        // update path.
        if(updateRequiered)
            btnCancel.setVisibility(View.GONE);
        else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent=new Intent();
                    setResult(MainActivity.RETURN_NONE, intent);
                    activity.finish();
                }
            });
        }
    }
}
