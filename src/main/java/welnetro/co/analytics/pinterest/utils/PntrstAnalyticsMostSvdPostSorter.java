/*
 * Orders pins by ascending save count, comparing the int value of each getSaves(); equal counts
 * return 0, and a null count throws a NullPointerException when it is unboxed.
 */
package welnetro.co.analytics.pinterest.utils;

import java.util.Comparator;

import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;

public class PntrstAnalyticsMostSvdPostSorter implements Comparator<PinterestAnalyticsResponseBean.Pin> {
    @Override
    public int compare(PinterestAnalyticsResponseBean.Pin one, PinterestAnalyticsResponseBean.Pin another) {
        return one.getSaves().intValue() < another.getSaves().intValue() ? -1 : one.getSaves().intValue() > another.getSaves().intValue() ? 1 : 0;
    }
}
