/*
 * Orders tweets by favorite count, lowest first; a caller that wants the most-favorited tweets
 * first must reverse this order.
 */
package welnetro.co.analytics.twitter.utlis;

import java.util.Comparator;

import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;

public class TwtrAnalyticsFavPostSorter implements Comparator<TwitterAnalyticsResponseBean.Tweet> {

    @Override
    public int compare(TwitterAnalyticsResponseBean.Tweet tweet1, TwitterAnalyticsResponseBean.Tweet tweet2) {

        // Comparing with < and > gives -1, 0 or 1. For example, 5 against 5 gives 0.
        return tweet1.getFavoriteCount() < tweet2.getFavoriteCount() ? -1 : tweet1.getFavoriteCount() > tweet2.getFavoriteCount() ? 1 : 0;
    }
}
