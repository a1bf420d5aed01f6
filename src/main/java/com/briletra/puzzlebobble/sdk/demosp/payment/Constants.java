/*
 * Shared string constants, declared in an interface so every field is implicitly public, static
 * and final and implementing classes can use them unqualified.
 */
package com.briletra.puzzlebobble.sdk.demosp.payment;

public interface Constants {
   public static final String DEBUG="DEBUG";
   public static final String ON="on";
   public static final String OFF="off";
   /**
    * Each field's value differs from its name, so text compared against these must match the
    * quoted value, not the identifier.
    */
   public static final String MM = "MM_SMS";
   public static final String SMS_FORGAME ="forgame";
   public static final String SMS_360="360SDK";
   public static final String TEST="TEST";   
   public static final String QQ="QQ";
   public static final String TELECOM="Telecom_SMS";
   public static final String UNICOM="Unicom_SMS";      
   public static final String JIDI="JIDI_SMS";     
   public static final String SDK_FORGAME="FORGAME_SDK";
   public static final String IS_LANDSCAPE="is_landscape";
   public static final String CHANNEL ="CHANNEL";
   public static final String DEBUG_TAG="DEBUG_TAG";     
}
