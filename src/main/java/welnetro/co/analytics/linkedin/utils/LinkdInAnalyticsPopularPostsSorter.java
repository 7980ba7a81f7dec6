/*
 * Orders posts by likes plus comments, lowest first; for example a post with 4 likes and 1 comment
 * (5) sorts after one with 2 and 2 (4), because compare returns 1.
 */
package welnetro.co.analytics.linkedin.utils;

import java.util.Comparator;

import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsPostBean;

//comparator to sort posts in popular order
public class LinkdInAnalyticsPopularPostsSorter implements Comparator<LinkedInAnalyticsPostBean.Post> {

    @Override
    public int compare(LinkedInAnalyticsPostBean.Post o1, LinkedInAnalyticsPostBean.Post o2) {
        return (o1.getLikes()+o1.getComments() < o2.getLikes()+o2.getComments()  ? -1 : (o1.getLikes()+o1.getComments()  > o2.getLikes()+o2.getComments()  ? 1 : 0));
    }
}
