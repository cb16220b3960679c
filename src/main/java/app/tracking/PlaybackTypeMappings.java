package app.tracking;

public abstract class PlaybackTypeMappings {
   public static final int[] $EnumSwitchMapping$0;

   static {
      // Switch branch index per MediaType ordinal; constants missing at runtime are skipped.
      int[] mapping = new int[MediaType.values().length];
      try {
         mapping[MediaType.Podcast.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[MediaType.Radio.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[MediaType.Live.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      // Unlisted ordinals stay 0 and fall to the switch's default branch. The values 1 to 3 must
      // match its case labels.
      $EnumSwitchMapping$0 = mapping;
   }
}
