/*
 * Orders posts by likes plus getShareComments in ascending order, with each null count taken as 0.
 */
package welnetro.co.analytics.facebook.utils;

import androidx.annotation.NonNull;

import java.util.Comparator;

import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;

public class FbAnalyticsPopularPostSorter implements Comparator<FbAnalyticsPostBean.Post> {
    @Override
    public int compare(@NonNull FbAnalyticsPostBean.Post lhs, @NonNull FbAnalyticsPostBean.Post rhs) {
        int lhsReshr = lhs.getShareComments() != null ? lhs.getShareComments() : 0;
        int rhsReshr = rhs.getShareComments() != null ? rhs.getShareComments() : 0;

        int lhsLikes = lhs.getLikes() != null ? lhs.getLikes() : 0;
        int rhsLikes = rhs.getLikes() != null ? rhs.getLikes() : 0;

        // Example: 3 shares and 10 likes give 13, which outranks 5 and 5 giving 10, so compare
        // returns 1; equal sums return 0 whatever the split.
        int lhsLikeNRspr = lhsReshr + lhsLikes;
        int rhsLikeNRspr = rhsReshr + rhsLikes;

        if (lhsLikeNRspr < rhsLikeNRspr) {
            return -1;
        } else if (lhsLikeNRspr > rhsLikeNRspr) {
            return 1;
        }
        return 0;
    }
}
