package welnetro.co.analytics.facebook.utils;

import androidx.annotation.NonNull;

import java.util.Comparator;

import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;

/**
 * Sorts posts by likes in ascending order, with null treated as 0. Reverse it to put the
 * most-liked posts first.
 */
public class FbAnalyticsFavPostSorter implements Comparator<FbAnalyticsPostBean.Post> {

    @Override
    public int compare(@NonNull FbAnalyticsPostBean.Post lhs, @NonNull FbAnalyticsPostBean.Post rhs) {
        int lhsLikes = lhs.getLikes() != null ? lhs.getLikes() : 0;
        int rhsLikes = rhs.getLikes() != null ? rhs.getLikes() : 0;
        if (lhsLikes < rhsLikes) {
            return -1;
        } else if (lhsLikes > rhsLikes) {
            return 1;
        }
        return 0;
    }

}
