/*
 * Orders tweets by favorites plus retweets, lowest sum first, so two tweets compare equal whenever
 * their sums match.
 */
package welnetro.co.analytics.twitter.utlis;

import java.util.Comparator;

import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;

public class TwtrAnalyticsPopulrPostSorter implements Comparator<TwitterAnalyticsResponseBean.Tweet> {

    @Override
    public int compare(TwitterAnalyticsResponseBean.Tweet tweet1, TwitterAnalyticsResponseBean.Tweet tweet2) {

        // A tweet with 3 favorites and 4 retweets (sum 7) sorts before one with 2 and 6 (sum 8),
        // and ties with one with 5 and 2 (also 7).
        return tweet1.getFavoriteCount() + tweet1.getRetweetCount() < tweet2.getFavoriteCount() + tweet2.getRetweetCount() ? -1 : tweet1.getFavoriteCount() + tweet1.getRetweetCount() > tweet2.getFavoriteCount() + tweet2.getRetweetCount() ? 1 : 0;
    }
}
