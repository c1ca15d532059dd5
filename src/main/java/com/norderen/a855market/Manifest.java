/*
 * Holds the app's GCM C2D_MESSAGE permission name as a string constant.
 */
package com.norderen.a855market;

   public final class Manifest 
   { 
      public Manifest() {} 
      public static final class permission 
      {
        public static final String C2D_MESSAGE = "com.norderen.a855market.gcm.permission.C2D_MESSAGE";
        
      } 
   }
