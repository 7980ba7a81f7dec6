package welnetro.co.analytics.facebook.utils;

import androidx.annotation.NonNull;

import java.util.Comparator;

import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;

/**
 * Sorts posts by likes in ascending order. Reverse it to put the most-liked posts first.
 */
public class FbAnalyticsFavPostSorter implements Comparator<FbAnalyticsPostBean.Post> {

    @Override
    public int compare(@NonNull FbAnalyticsPostBean.Post lhs, @NonNull FbAnalyticsPostBean.Post rhs) {
        if (lhs.getLikes() < rhs.getLikes()) {
            return -1;
        } else if (lhs.getLikes() > rhs.getLikes()) {
            return 1;
        }
        return 0;
    }

}
