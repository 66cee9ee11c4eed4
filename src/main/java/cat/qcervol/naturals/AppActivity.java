/*
 * Callback that receives a message's data Bundle so a screen can redraw.
 */
package cat.qcervol.naturals;

import android.os.Bundle;

public interface AppActivity {
	public void refresh(Bundle bundle);
}
