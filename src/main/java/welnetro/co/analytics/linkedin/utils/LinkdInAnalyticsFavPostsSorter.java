/*
 * Orders posts by like count in ascending order, so a list sorted with it puts the least liked
 * post first; reverse it to put the most liked first.
 */
package welnetro.co.analytics.linkedin.utils;

import java.util.Comparator;

import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsPostBean;

//comparator to sort posts in favourite order
public class LinkdInAnalyticsFavPostsSorter implements Comparator<LinkedInAnalyticsPostBean.Post> {

    @Override
    public int compare(LinkedInAnalyticsPostBean.Post o1, LinkedInAnalyticsPostBean.Post o2) {
        return (o1.getLikes() < o2.getLikes() ? -1 : (o1.getLikes() > o2.getLikes() ? 1 : 0));
    }
}
