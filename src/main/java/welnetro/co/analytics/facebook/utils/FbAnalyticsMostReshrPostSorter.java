/*
 * Orders posts by their getShareComments value in ascending order, counting a null value as 0.
 */
package welnetro.co.analytics.facebook.utils;

import androidx.annotation.NonNull;

import java.util.Comparator;

import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;

public class FbAnalyticsMostReshrPostSorter implements Comparator<FbAnalyticsPostBean.Post> {

    @Override
    public int compare(@NonNull FbAnalyticsPostBean.Post lhs, @NonNull FbAnalyticsPostBean.Post rhs) {
        // Example: a post with null against one with 4 compares as 0 against 4, so compare returns
        // -1.
        int lhsReshr = lhs.getShareComments() != null ? lhs.getShareComments() : 0;
        int rhsReshr = rhs.getShareComments() != null ? rhs.getShareComments() : 0;
        if (lhsReshr < rhsReshr) {
            return -1;
        } else if (lhsReshr > rhsReshr) {
            return 1;
        }
        return 0;
    }

}
