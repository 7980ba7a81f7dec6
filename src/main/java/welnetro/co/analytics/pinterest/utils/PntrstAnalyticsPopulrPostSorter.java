/*
 * Orders pins by ascending popularity, meaning saves plus comments; equal sums return 0, and a
 * null saves or comments value throws when it is unboxed.
 */
package welnetro.co.analytics.pinterest.utils;

import java.util.Comparator;

import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;

public class PntrstAnalyticsPopulrPostSorter implements Comparator<PinterestAnalyticsResponseBean.Pin> {
    @Override
    public int compare(PinterestAnalyticsResponseBean.Pin one, PinterestAnalyticsResponseBean.Pin another) {
        // Both sides are summed before comparing: saves 3 with comments 4 gives 7, saves 6 with
        // comments 0 gives 6, so the first pin returns 1 and sorts after the second.
        return (one.getSaves().intValue() + one.getComments().intValue() <
                another.getSaves().intValue() + another.getComments().intValue())
                ? -1 :
                (one.getSaves().intValue() + one.getComments().intValue() >
                        another.getSaves().intValue() + another.getComments().intValue())
                        ? 1 : 0;
    }
}
