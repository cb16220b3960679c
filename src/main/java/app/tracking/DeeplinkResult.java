/*
 * Value holder with final fields for a deep-link outcome: the link, whether it is a marketing deep
 * link, and extra marketing parameters keyed by name. Both link and map may be null, and
 * DeeplinkLambda builds one with both null.
 */
package app.tracking;

import java.util.Map;

public final class DeeplinkResult {
   public final Map<String, String> extraMarketingParams;
   public final String link;
   public final boolean marketingDeeplink;

   public DeeplinkResult(String link, boolean marketingDeeplink, Map<String, String> extraMarketingParams) {
      this.link = link;
      this.marketingDeeplink = marketingDeeplink;
      this.extraMarketingParams = extraMarketingParams;
   }

   public final Map<String, String> getExtraMarketingParams() {
      return this.extraMarketingParams;
   }

   public final String getLink() {
      return this.link;
   }

   public final boolean isMarketingDeeplink() {
      return this.marketingDeeplink;
   }
}
