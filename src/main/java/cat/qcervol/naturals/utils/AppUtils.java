package cat.qcervol.naturals.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AppUtils {

   /**
    * Offers the text to the apps that can share it, through the system chooser.
    */
   public static void shareToSocialApps(Activity activity, String subject, String text)
   {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      intent.putExtra(Intent.EXTRA_TEXT, text);
      activity.startActivity(Intent.createChooser(intent, subject));
   }

   /**
    * The id of the resource of the given type and name, or 0 when there is none.
    */
   public static int getResourceId(Context context, String type, String name)
   {
      return context.getResources().getIdentifier(name, type, context.getPackageName());
   }
}
