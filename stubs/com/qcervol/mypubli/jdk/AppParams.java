/*
 * Keeps its settings only for showVariables and the store search, and reports to the activity,
 * which must implement PubliInterface or the casts throw: init posts INIT_PUBLICITAT to the main
 * thread, exit sends FINISH at once on the caller's thread, and destroy drops a pending post.
 */
package com.qcervol.mypubli.jdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Plain stand-in for the maker's publicity (ads) service, which no registry serves: it shows no
 * ads. What the service's server would answer about updates comes from the system properties
 * mypubli.newVersion (a versionName) and mypubli.newPackage (a package name); unset, there is no
 * update.
 */
public class AppParams {
   private final Activity activity;
   private final String packageName;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private int defaultBannerNetwork;
   private String developer;
   private LinearLayout surface;
   private int showPolicies;

   public AppParams(Activity activity, String packageName)
   {
      this.activity = activity;
      this.packageName = packageName;
   }

   public void setDefaultBannerNetwork(int defaultBannerNetwork) { this.defaultBannerNetwork = defaultBannerNetwork; }
   public void setDeveloper(String developer) { this.developer = developer; }
   public void setSurface(LinearLayout surface) { this.surface = surface; }
   public void setShowPolicies(int showPolicies) { this.showPolicies = showPolicies; }

   /**
    * The service answers later, on the main thread, as INIT_PUBLICITAT.
    */
   public void init()
   {
      handler.post(new Runnable()
      {
         public void run()
         {
            ((PubliInterface)activity).onHandle(AppParams.this, "INIT_PUBLICITAT", null);
         }
      });
   }

   public void initPublicitat() {}

   public void showPopup() {}

   public void exit()
   {
      ((PubliInterface)activity).onHandle(this, "FINISH", null);
   }

   public void destroy()
   {
      handler.removeCallbacksAndMessages(null);
   }

   public String getAppVersionName()
   {
      try
      {
         return activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
      }
      catch (PackageManager.NameNotFoundException e)
      {
         return "";
      }
   }

   public boolean getShowPolicies() { return true; }

   public boolean getNeedUpgrade()
   {
      String newVersion = System.getProperty("mypubli.newVersion");
      return newVersion != null && !newVersion.equals(getAppVersionName());
   }

   public boolean getNeedNewPackage() { return getNewPackage() != null; }

   public String getNewPackage() { return System.getProperty("mypubli.newPackage"); }

   public void openUrl(String url)
   {
      activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
   }

   public void showNotyxApps()
   {
      openUrl("market://search?q=pub:" + developer);
   }

   public void showVariables()
   {
      Toast.makeText(activity, "package=" + packageName + " version=" + getAppVersionName()
            + " developer=" + developer + " bannerNetwork=" + defaultBannerNetwork
            + " showPolicies=" + showPolicies + " surface=" + (surface != null)
            + " newVersion=" + System.getProperty("mypubli.newVersion")
            + " newPackage=" + getNewPackage(), Toast.LENGTH_LONG).show();
   }
}
