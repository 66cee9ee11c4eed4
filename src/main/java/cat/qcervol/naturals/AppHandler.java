/*
 * Hands each Message this handler processes to the wrapped AppActivity by passing the message's
 * data Bundle to refresh.
 */
package cat.qcervol.naturals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class AppHandler extends Handler {
	private AppActivity activity;
	
	public AppHandler(AppActivity _activity) {
		activity = _activity;
	}
	
	public void handleMessage(Message msg){
		Bundle bundle = msg.getData();
		activity.refresh(bundle);
	}
}
