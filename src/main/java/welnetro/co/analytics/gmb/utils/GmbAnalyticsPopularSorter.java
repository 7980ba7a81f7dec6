/*
 * Orders posts ascending by the sum of their parsed click and search counts, each null read as
 * zero. For example, clicks "3" and search "4" give 7, which sorts after a post with clicks "5"
 * and no search.
 */
package welnetro.co.analytics.gmb.utils;

import java.util.Comparator;

import welnetro.co.analytics.gmb.model.GmbAnalyticsPostBean;

public class GmbAnalyticsPopularSorter implements Comparator<GmbAnalyticsPostBean.Post> {

    @Override
    public int compare(GmbAnalyticsPostBean.Post o1, GmbAnalyticsPostBean.Post o2) {
        int val1 = (o1.getClick() != null) ? Integer.parseInt(o1.getClick()) : 0;
        int val2 = (o2.getClick() != null) ? Integer.parseInt(o2.getClick()) : 0;
        int val1sec = (o1.getSearch() != null) ? Integer.parseInt(o1.getSearch()) : 0;
        int val2sec = (o2.getSearch() != null) ? Integer.parseInt(o2.getSearch()) : 0;
        val1 = val1+val1sec;
        val2 = val2+val2sec;
        return (val1 < val2 ? -1 : (val1 > val2 ? 1 : 0));
    }
}
