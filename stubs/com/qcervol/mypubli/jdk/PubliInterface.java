package com.qcervol.mypubli.jdk;

/**
 * Stand-in for the callback of the maker's publicity (ads) service, which no registry serves.
 */
public interface PubliInterface {
   public void onHandle(AppParams appParams, String action, String data);
}
