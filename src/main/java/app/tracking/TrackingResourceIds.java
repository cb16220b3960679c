/*
 * Fixed int identifiers, one per named tracking event or deep-link setting. As compile-time
 * constants they are copied into every class that reads them, so a changed value takes effect in
 * such a class only after it is recompiled.
 */
package app.tracking;

public abstract class TrackingResourceIds {
   /**
    * Connexion through WebviewOpen are twenty consecutive values, ending at 2132017171.
    */
   public static final int Connexion = 2132017152;
   public static final int FirstOpen_Direct = 2132017153;
   public static final int Inscription = 2132017154;
   public static final int Lecture30s_Podcasts = 2132017155;
   public static final int Lecture30s_Premium = 2132017156;
   public static final int Lecture30s_Thematiques = 2132017157;
   public static final int Sess_CFM_Direct = 2132017158;
   public static final int Sess_CFM_Podcasts = 2132017159;
   public static final int Sess_CFM_Radios = 2132017160;
   public static final int Sess_Explorer = 2132017161;
   public static final int Sess_NOSTA_Direct = 2132017162;
   public static final int Sess_NOSTA_Podcasts = 2132017163;
   public static final int Sess_NOSTA_Radios = 2132017164;
   public static final int Sess_NRJ_Direct = 2132017165;
   public static final int Sess_NRJ_Podcasts = 2132017166;
   public static final int Sess_NRJ_Radios = 2132017167;
   public static final int Sess_RIRE_Direct = 2132017168;
   public static final int Sess_RIRE_Podcasts = 2132017169;
   public static final int Sess_RIRE_Radios = 2132017170;
   public static final int WebviewOpen = 2132017171;
   /**
    * The last four values are not contiguous with the block above or with each other.
    */
   public static final int adjust_key = 2132017209;
   public static final int host_deeplink_adjust = 2132017822;
   public static final int host_deeplink_shortio = 2132017823;
   public static final int shortio_key = 2132018300;
}
