/*
 * Builds posts of each network from JSON text, sorts them with the app's comparators and compares
 * the labels with the expected ascending order. The counts are chosen so that each sorter gives a
 * different order, which shows what it compares. Popular sorters add two counts; the others use
 * one. The time-slot test sorts twelve-hour start times and checks that unreadable text compares
 * equal.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import welnetro.co.accounts.scheduleslots.model.SlotBean;
import welnetro.co.accounts.scheduleslots.utils.TimeSlotsSorter;
import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;
import welnetro.co.analytics.facebook.utils.FbAnalyticsFavPostSorter;
import welnetro.co.analytics.facebook.utils.FbAnalyticsMostReshrPostSorter;
import welnetro.co.analytics.facebook.utils.FbAnalyticsPopularPostSorter;
import welnetro.co.analytics.gmb.model.GmbAnalyticsPostBean;
import welnetro.co.analytics.gmb.utils.GmbAnalyticsMostClickedSorter;
import welnetro.co.analytics.gmb.utils.GmbAnalyticsMostViewedSorter;
import welnetro.co.analytics.gmb.utils.GmbAnalyticsPopularSorter;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsPostBean;
import welnetro.co.analytics.linkedin.utils.LinkdInAnalyticsFavPostsSorter;
import welnetro.co.analytics.linkedin.utils.LinkdInAnalyticsPopularPostsSorter;
import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;
import welnetro.co.analytics.pinterest.utils.PntrstAnalyticsMostSvdPostSorter;
import welnetro.co.analytics.pinterest.utils.PntrstAnalyticsPopulrPostSorter;
import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;
import welnetro.co.analytics.twitter.utlis.TwtrAnalyticsFavPostSorter;
import welnetro.co.analytics.twitter.utlis.TwtrAnalyticsMostRetwtPostSorter;
import welnetro.co.analytics.twitter.utlis.TwtrAnalyticsPopulrPostSorter;

/**
 * The orders the analytics post tabs and the time-slot lists rest on. Posts are read from JSON as
 * the screens receive them; the screens sort ascending and then reverse.
 */
public class SortingRulesTest {

    private static final Gson GSON = new Gson();

    /**
     * Parses each string with Gson into the given type, sorts the list in place and returns one
     * label per item in sorted order; Gson parses leniently here, which is why the tests can write
     * unquoted keys and single-quoted strings.
     */
    private static <T> List<String> sorted(Class<T> type, Comparator<T> sorter, Function<T, String> label, String... json) {
        List<T> items = new ArrayList<>();
        for (String item : json) {
            items.add(GSON.fromJson(item, type));
        }
        // List.sort is stable, so items that compare equal keep their input order.
        items.sort(sorter);
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            labels.add(label.apply(item));
        }
        return labels;
    }

    @Test
    public void facebookPostsSortByLikesAndResharesWithMissingCountsAsZero() {
        Class<FbAnalyticsPostBean.Post> post = FbAnalyticsPostBean.Post.class;
        Function<FbAnalyticsPostBean.Post, String> msg = FbAnalyticsPostBean.Post::getMessage;
        String a = "{message:'a', likes:5, shareComments:1}";
        String b = "{message:'b', likes:1}";
        String c = "{message:'c', shareComments:3}";
        // Popular adds likes and reshares: a is 5+1=6, b is 1+0=1, c is 0+3=3, giving b, c, a; a
        // missing count reads as zero.
        assertEquals(Arrays.asList("b", "c", "a"), sorted(post, new FbAnalyticsPopularPostSorter(), msg, a, b, c));
        // By reshares alone: b 0, a 1, c 3.
        assertEquals(Arrays.asList("b", "a", "c"), sorted(post, new FbAnalyticsMostReshrPostSorter(), msg, a, b, c));
        // By likes alone: b 1, a 5.
        assertEquals(Arrays.asList("b", "a"), sorted(post, new FbAnalyticsFavPostSorter(), msg, a, b));
    }

    @Test
    public void googleMyBusinessPostsSortByNumericClicksAndViews() {
        Class<GmbAnalyticsPostBean.Post> post = GmbAnalyticsPostBean.Post.class;
        Function<GmbAnalyticsPostBean.Post, String> msg = GmbAnalyticsPostBean.Post::getMessage;
        // counts arrive as text: "10" must sort after "9"
        String a = "{message:'a', click:'10', search:'1'}";
        String b = "{message:'b', click:'9', search:'5'}";
        String c = "{message:'c', search:'2'}";
        // By clicks: c has none and counts 0, b 9, a 10, so the text is compared as a number, not
        // character by character.
        assertEquals(Arrays.asList("c", "b", "a"), sorted(post, new GmbAnalyticsMostClickedSorter(), msg, a, b, c));
        // Views come from search: a 1, c 2, b 5.
        assertEquals(Arrays.asList("a", "c", "b"), sorted(post, new GmbAnalyticsMostViewedSorter(), msg, a, b, c));
        // Popular adds clicks and views: c 0+2=2, a 10+1=11, b 9+5=14.
        assertEquals(Arrays.asList("c", "a", "b"), sorted(post, new GmbAnalyticsPopularSorter(), msg, a, b, c));
    }

    @Test
    public void linkedInPinterestAndTwitterPostsSortByTheirCounts() {
        Function<LinkedInAnalyticsPostBean.Post, String> text = LinkedInAnalyticsPostBean.Post::getText;
        String l1 = "{text:'x', likes:4, comments:0}";
        String l2 = "{text:'y', likes:2, comments:3}";
        // Fav uses likes (y 2, x 4); popular adds comments (x 4+0=4, y 2+3=5).
        assertEquals(Arrays.asList("y", "x"), sorted(LinkedInAnalyticsPostBean.Post.class, new LinkdInAnalyticsFavPostsSorter(), text, l1, l2));
        assertEquals(Arrays.asList("x", "y"), sorted(LinkedInAnalyticsPostBean.Post.class, new LinkdInAnalyticsPopularPostsSorter(), text, l1, l2));

        Function<PinterestAnalyticsResponseBean.Pin, String> note = PinterestAnalyticsResponseBean.Pin::getNote;
        String p1 = "{note:'x', saves:7, comments:0}";
        String p2 = "{note:'y', saves:5, comments:4}";
        // Most saved: y 5, x 7; popular adds comments: x 7+0=7, y 5+4=9.
        assertEquals(Arrays.asList("y", "x"), sorted(PinterestAnalyticsResponseBean.Pin.class, new PntrstAnalyticsMostSvdPostSorter(), note, p1, p2));
        assertEquals(Arrays.asList("x", "y"), sorted(PinterestAnalyticsResponseBean.Pin.class, new PntrstAnalyticsPopulrPostSorter(), note, p1, p2));

        Function<TwitterAnalyticsResponseBean.Tweet, String> tweet = TwitterAnalyticsResponseBean.Tweet::getMessage;
        String t1 = "{message:'x', favoriteCount:6, retweetCount:0}";
        String t2 = "{message:'y', favoriteCount:1, retweetCount:2}";
        String t3 = "{message:'z', favoriteCount:3, retweetCount:5}";
        // By favorites: y 1, z 3, x 6.
        assertEquals(Arrays.asList("y", "z", "x"), sorted(TwitterAnalyticsResponseBean.Tweet.class, new TwtrAnalyticsFavPostSorter(), tweet, t1, t2, t3));
        // By retweets: x 0, y 2, z 5.
        assertEquals(Arrays.asList("x", "y", "z"), sorted(TwitterAnalyticsResponseBean.Tweet.class, new TwtrAnalyticsMostRetwtPostSorter(), tweet, t1, t2, t3));
        // Popular adds both: y 1+2=3, x 6+0=6, z 3+5=8.
        assertEquals(Arrays.asList("y", "x", "z"), sorted(TwitterAnalyticsResponseBean.Tweet.class, new TwtrAnalyticsPopulrPostSorter(), tweet, t1, t2, t3));
    }

    @Test
    public void timeSlotsSortOnTheTwelveHourClock() {
        List<SlotBean> slots = new ArrayList<>(Arrays.asList(
                new SlotBean(1, "09:30 PM"), new SlotBean(1, "11:00 AM"), new SlotBean(1, "12:15 AM"), new SlotBean(1, "01:00 PM")));
        slots.sort(new TimeSlotsSorter());
        List<String> order = new ArrayList<>();
        for (SlotBean slot : slots) {
            order.add(slot.getStartTime());
        }
        // 12:15 AM is a quarter past midnight, so it comes before 11:00 AM; 01:00 PM and 09:30 PM
        // follow as 13:00 and 21:30.
        assertEquals(Arrays.asList("12:15 AM", "11:00 AM", "01:00 PM", "09:30 PM"), order);
        // a start time that cannot be read compares equal, so it never throws
        assertEquals(0, new TimeSlotsSorter().compare(new SlotBean(1, "later"), new SlotBean(1, "10:00 AM")));
    }
}
