/*
 * Orders posts ascending by the number parsed from getSearch, with null read as zero; any other
 * non-numeric string makes Integer.parseInt throw NumberFormatException, which ends the sort.
 */
package welnetro.co.analytics.gmb.utils;

import java.util.Comparator;

import welnetro.co.analytics.gmb.model.GmbAnalyticsPostBean;

public class GmbAnalyticsMostViewedSorter implements Comparator<GmbAnalyticsPostBean.Post> {

    @Override
    public int compare(GmbAnalyticsPostBean.Post o1, GmbAnalyticsPostBean.Post o2) {
        int val1 = (o1.getSearch() != null) ? Integer.parseInt(o1.getSearch()) : 0;
        int val2 = (o2.getSearch() != null) ? Integer.parseInt(o2.getSearch()) : 0;
        return (val1 < val2 ? -1 : (val1 > val2 ? 1 : 0));
    }
}
