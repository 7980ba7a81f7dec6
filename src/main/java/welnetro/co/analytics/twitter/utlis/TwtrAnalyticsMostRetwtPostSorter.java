/*
 * Orders tweets by retweet count, lowest first; a caller that wants the most-retweeted tweets
 * first must reverse this order.
 */
package welnetro.co.analytics.twitter.utlis;

import java.util.Comparator;

import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;

public class TwtrAnalyticsMostRetwtPostSorter implements Comparator<TwitterAnalyticsResponseBean.Tweet> {

    @Override
    public int compare(TwitterAnalyticsResponseBean.Tweet tweet1, TwitterAnalyticsResponseBean.Tweet tweet2) {

        // Comparing with < and > gives -1, 0 or 1. For example, 2 against 9 gives -1.
        return tweet1.getRetweetCount() < tweet2.getRetweetCount() ? -1 : tweet1.getRetweetCount() > tweet2.getRetweetCount() ? 1 : 0;
    }
}
